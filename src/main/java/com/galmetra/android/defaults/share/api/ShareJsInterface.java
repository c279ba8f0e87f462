/*
 * Bridges JavaScript in the web page to the app: each @JavascriptInterface method posts a message
 * with a fixed what code to the static AppWebViewActivity.handler, which does the work on that
 * handler's thread. Android WebView runs bridge calls off the UI thread, so the handler is the
 * route back to it. Two-argument calls pack their arguments into a Pair.
 */
package com.galmetra.android.defaults.share.api;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;

/**
 * The page's calls into the app; each one is handed to AppWebViewActivity.handler.
 */
public class ShareJsInterface {

    public ShareJsInterface(Activity activity, X5WebView webView) {
    }

    @JavascriptInterface
    public void downloadKnowledge(String knowledgeId) {
        // obtainMessage puts knowledgeId in msg.obj, so the handler reads it as a String;
        // downloadCourse uses a different what code.
        AppWebViewActivity.handler.obtainMessage(AppWebViewActivity.DOWNLOAD_KNOWLEDGE, knowledgeId).sendToTarget();
    }

    @JavascriptInterface
    public void downloadCourse(String courseId) {
        AppWebViewActivity.handler.obtainMessage(AppWebViewActivity.DOWNLOAD_MESSAGEWHAT, courseId).sendToTarget();
    }

    @JavascriptInterface
    public void playSco(String courseId, String scoId) {
        // Pair.first is courseId and Pair.second is scoId; the handler must read them in that
        // order.
        AppWebViewActivity.handler.obtainMessage(AppWebViewActivity.PLAY_MESSAGEWHAT,
                new Pair<String, String>(courseId, scoId)).sendToTarget();
    }

    @JavascriptInterface
    public void goToTms(String optType, String signId) {
        AppWebViewActivity.handler.obtainMessage(AppWebViewActivity.GO_TO_TMS,
                new Pair<String, String>(optType, signId)).sendToTarget();
    }
}
