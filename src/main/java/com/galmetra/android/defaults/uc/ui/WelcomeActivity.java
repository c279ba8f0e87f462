/*
 * On the activity's first creation, fetches the user's app list from /home/apps and saves each
 * emitted list with MobileAppLocalDataSource. It then adds HomeFragment as the content, whether
 * the request completes or fails, so the home page appears even without the list. The Subscription
 * is kept in a field so onDestroy can cancel a request that is still running.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.home.model.HomeModel;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * Stands in for signing in: it keeps the user's apps on the device, then shows the home page.
 */
public class WelcomeActivity extends BaseAppCompatActivity {

    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment manager has restored a fragment into the content view, the request and
        // the second add are skipped and mSubscription stays null.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            mSubscription = HomeModel.request("GET", "/home/apps", new TypeToken<List<MobileApp>>() {})
                    .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<MobileApp>>() {
                @Override
                public void onCompleted() {
                    showHome();
                }

                @Override
                public void onError(Throwable e) {
                    showHome();
                }

                @Override
                public void onNext(List<MobileApp> apps) {
                    MobileAppLocalDataSource.saveMobileApps(apps);
                }
            });
        }
    }

    /**
     * commitAllowingStateLoss lets the add go through even if the result arrives after the
     * activity saved its state; in that case the add is missing from the saved state.
     */
    private void showHome() {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the callbacks from reaching a destroyed activity and calling
        // showHome on it.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
