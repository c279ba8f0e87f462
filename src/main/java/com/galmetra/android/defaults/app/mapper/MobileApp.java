package com.galmetra.android.defaults.app.mapper;

/**
 * One of the user's apps: its code, name, page url and icon url.
 */
public class MobileApp {
    private String appCode;
    private String appName;
    private String url;
    private String icon;

    public String getAppCode() {
        return appCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
