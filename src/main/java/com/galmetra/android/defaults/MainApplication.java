/*
 * Keeps the running Application in a static field set during onCreate, sets up the preference
 * store with it, and decodes the saved user from that store as JSON.
 */
package com.galmetra.android.defaults;

import android.app.Application;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate; static helpers such as ResourcesUtils read it, and
        // getInstance returns null until this runs.
        instance = this;
        TbcSharedpreferences.init(this);
    }

    /**
     * The corp code of the saved user (pref CURRENTUSER), or null when none is saved.
     */
    public static String getCorpCode() {
        UserInfo userInfo = new Gson().fromJson(TbcSharedpreferences.get("CURRENTUSER", ""), UserInfo.class);
        return userInfo == null ? null : userInfo.getCorpCode();
    }
}
