// Stand-in for the Tencent GDT ad SDK (replacement written for this build): a template ad's view; this build never produces one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty, unlike GDT, which renders the ad.
     */
    public void render() {
    }
}
