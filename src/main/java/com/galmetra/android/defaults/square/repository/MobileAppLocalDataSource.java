package com.galmetra.android.defaults.square.repository;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The user's apps kept on the device, as JSON in the preferences.
 */
public class MobileAppLocalDataSource {

    private static final String KEY_MOBILE_APPS = "MOBILE_APPS";

    public static void saveMobileApps(List<MobileApp> apps) {
        TbcSharedpreferences.put(KEY_MOBILE_APPS, new Gson().toJson(apps));
    }

    /**
     * The kept app with this code, or null.
     */
    public static MobileApp getMobileAppByAppCode(String appCode) {
        List<MobileApp> apps = new Gson().fromJson(TbcSharedpreferences.get(KEY_MOBILE_APPS, "[]"),
                new TypeToken<List<MobileApp>>() {}.getType());
        for (MobileApp app : apps) {
            if (appCode.equals(app.getAppCode())) {
                return app;
            }
        }
        return null;
    }
}
