/*
 * Base model holding one RxJava subscription, which detachModel unsubscribes when a subclass has
 * set it.
 */
package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

public class BaseMVPModel {

    protected Subscription mSubscription;

    protected void detachModel() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
