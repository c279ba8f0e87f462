/*
 * A web view that turns on JavaScript in its own constructor, before any page loads.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
