/*
 * Passes two web page calls to TamWebViewActivity: each method posts a message with its what code
 * and arguments to that activity's static handler. playSco packs courseId and scoId into a Pair,
 * in that order.
 */
package com.galmetra.android.defaults.tam.api;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.tam.ui.TamWebViewActivity;

/**
 * The page's calls into the app; each one is handed to TamWebViewActivity.handler.
 */
public class TamWebViewActivityJsInterface {

    public TamWebViewActivityJsInterface(Activity activity, X5WebView webView) {
    }

    @JavascriptInterface
    public void downloadCourse(String courseId) {
        // obtainMessage puts courseId in msg.obj, so the handler reads it as a String.
        TamWebViewActivity.handler.obtainMessage(TamWebViewActivity.DOWNLOAD_MESSAGEWHAT, courseId).sendToTarget();
    }

    @JavascriptInterface
    public void playSco(String courseId, String scoId) {
        TamWebViewActivity.handler.obtainMessage(TamWebViewActivity.PLAY_MESSAGEWHAT,
                new Pair<String, String>(courseId, scoId)).sendToTarget();
    }
}
