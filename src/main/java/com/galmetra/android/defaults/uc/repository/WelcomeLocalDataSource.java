package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class WelcomeLocalDataSource {

    /**
     * Whether the home banners play by themselves (pref banner_auto_scroll, on by default).
     */
    public static boolean getBannerAutoScroll() {
        return TbcSharedpreferences.get("banner_auto_scroll", true);
    }
}
