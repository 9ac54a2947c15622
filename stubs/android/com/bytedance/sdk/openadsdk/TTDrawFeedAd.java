// Stand-in for the Pangle ad SDK (replacement written for this build): a full-screen draw feed ad; this build never produces one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {

    void setActivityForDownloadApp(Activity activity);

    void setDrawVideoListener(DrawVideoListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setPauseIcon(Bitmap bitmap, int size);

    interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
