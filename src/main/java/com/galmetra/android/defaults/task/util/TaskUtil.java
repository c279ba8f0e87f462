/*
 * Builds an explicit intent for AppWebViewActivity with a title and a path-only url; the web
 * screen adds the host, as WebViewActivityTest shows for such paths.
 */
package com.galmetra.android.defaults.task.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

public class TaskUtil {

    /**
     * Opens the task's page, /task/TYPE/RESOURCE_ID on the platform server, in AppWebViewActivity.
     */
    public static void navigateToTaskDetail(String type, String resourceId, String from, String title, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AppWebViewActivity.class);
        intent.putExtra("title", title);
        // The parts are joined unescaped, so type "exam" and resourceId "12" give /task/exam/12.
        intent.putExtra("url", "/task/" + type + "/" + resourceId);
        context.startActivity(intent);
    }
}
