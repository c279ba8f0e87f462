/*
 * Builds the screen in code. A vertical layout holds the subclass's title view on top and a web
 * view below it. It hooks title updates, then hands the web view to the subclass.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * A title view above an X5WebView. The page's title is kept in webView_title and shown in the
 * view that showPageTitle returns, when it returns one.
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

    protected String webView_title;

    protected abstract View initTitleLayout();

    protected abstract TextView showPageTitle();

    protected abstract void initWebView(@NonNull X5WebView webView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(initTitleLayout());
        X5WebView webView = new X5WebView(this);
        // A height of 0 with weight 1 gives the web view all the vertical space the title view
        // leaves.
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        // This chrome client is set before initWebView runs. A subclass that sets its own chrome
        // client there replaces this one, and title tracking stops.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webView_title = title;
                // Asked again on every title, so a subclass may return null to skip display while
                // webView_title still updates.
                TextView titleView = showPageTitle();
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        initWebView(webView);
    }
}
