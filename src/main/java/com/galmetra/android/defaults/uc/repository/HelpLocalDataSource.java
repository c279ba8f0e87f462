/*
 * Writes the first_login boolean through TbcSharedpreferences, which must already be initialised.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class HelpLocalDataSource {

    public static void updateFirstLoginSp(boolean firstLogin) {
        TbcSharedpreferences.put("first_login", firstLogin);
    }
}
