/*
 * A shared base for download observers. Each progress update replaces the kept DownloadInfo, and
 * errors are only logged. Subclasses write onComplete and can read the last state from
 * downloadInfo.
 */
package com.apps.voicechat.client.manager.down;

import com.apps.voicechat.client.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Keeps a download's latest DownloadInfo in downloadInfo; callers override onComplete, which
 * runs when the file is there.
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {

    private static final String TAG = "DownLoadObserver";

    protected DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(TAG, "download error=" + e);
    }
}
