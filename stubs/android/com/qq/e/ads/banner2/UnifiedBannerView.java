// Stand-in for the Tencent GDT ad SDK (replacement written for this build): an empty banner view; loadAD answers onNoAD on the main thread.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    /**
     * posId is ignored here, whereas the real GDT view requests that placement's ad.
     */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** Refresh interval in seconds; nothing refreshes since no ad is shown. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(5004, "no ad: ads are not loaded in this build"));
                }
            }
        });
    }
}
