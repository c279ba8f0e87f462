package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

public class LinkUtil {

    /**
     * A url with a scheme stays as it is; a relative one is put on the platform server.
     */
    public static String getLinkUrl(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return "http://" + AppEnvConstants.host + (url.startsWith("/") ? "" : "/") + url;
    }
}
