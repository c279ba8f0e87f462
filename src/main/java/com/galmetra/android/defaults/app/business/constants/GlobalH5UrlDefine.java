/*
 * A static setup step for an X5WebView before it loads pages.
 */
package com.galmetra.android.defaults.app.business.constants;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GlobalH5UrlDefine {

    /**
     * Keeps the page's links in the same web view.
     */
    public static void setWebViewClient(X5WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true tells the web view the navigation is
                // handled, so it is not passed to any other handler.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
