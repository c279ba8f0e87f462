package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;

public class MobileAppUtil {

    public static boolean appIsExistByAppCode(String appCode) {
        return MobileAppLocalDataSource.getMobileAppByAppCode(appCode) != null;
    }

    /**
     * The name of the kept app with this code, or null.
     */
    public static String getAppName(String appCode) {
        MobileApp app = MobileAppLocalDataSource.getMobileAppByAppCode(appCode);
        return app == null ? null : app.getAppName();
    }

    /**
     * Opens the kept app's page in AppWebViewActivity; an app that is not kept opens nothing.
     */
    public static void openDefaultApp(Activity activity, String appCode, String appName, String from) {
        MobileApp app = MobileAppLocalDataSource.getMobileAppByAppCode(appCode);
        if (app == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, AppWebViewActivity.class);
        intent.putExtra("title", appName);
        intent.putExtra("url", app.getUrl());
        activity.startActivity(intent);
    }
}
