/*
 * Gives Rx Singles one thread policy for the reading page.
 */
package com.apps.voicechat.client.activity.readActivity.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for Rx work: done on the io threads, answered on the main thread.
 */
public class RxUtils {

    public static <T> SingleSource<T> toSimpleSingle(Single<T> upstream) {
        // subscribeOn sets where the upstream runs; observeOn delivers both success and error on
        // the main thread, where views may be touched.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
