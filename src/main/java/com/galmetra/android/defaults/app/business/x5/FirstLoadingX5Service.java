/*
 * A started service whose only work is to call QbSdk.preInit with the application context when it
 * is created.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Preloads the X5 core in the background.
 */
public class FirstLoadingX5Service extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.preInit(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start it but not bind to it.
        return null;
    }
}
