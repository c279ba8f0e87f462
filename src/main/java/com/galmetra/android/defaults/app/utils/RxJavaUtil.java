/*
 * One reusable RxJava transformer, applied with compose.
 */
package com.galmetra.android.defaults.app.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxJavaUtil {

    /**
     * Work on the io threads, results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the source's work, such as a fromCallable request, onto the io
                // pool. observeOn then delivers onNext, onError and onCompleted on the main
                // thread.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
