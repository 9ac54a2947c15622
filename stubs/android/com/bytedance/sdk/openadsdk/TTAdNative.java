// Stand-in for the Pangle ad SDK (replacement written for this build): every load answers onError(20001, "no ad") on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    /** Pangle's "no ad to return" error code. */
    static final int ERROR_NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad: ads are not loaded in this build";

    TTAdNative() {
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    /**
     * The adSlot is ignored in this stub, whereas Pangle requests ads for its settings; all three
     * loaders here behave alike.
     */
    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                }
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                }
            }
        });
    }

    public void loadDrawFeedAd(AdSlot adSlot, final DrawFeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ERROR_NO_AD, NO_AD_MESSAGE);
                }
            }
        });
    }
}
