/*
 * Stand-in for the audio platform SDK's request entry (not served by any registry here): it keeps
 * the app's credentials and reaches no server.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;

public class CommonRequest {

    private static CommonRequest instance;
    private Context context;
    private String appSecret;
    private String appKey;
    private String packId;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) {
            instance = new CommonRequest();
        }
        return instance;
    }

    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
    }

    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackid(String packId) {
        this.packId = packId;
    }
}
