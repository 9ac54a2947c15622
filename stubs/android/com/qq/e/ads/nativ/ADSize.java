// Stand-in for the Tencent GDT ad SDK (replacement written for this build): the requested size of a template ad.
package com.qq.e.ads.nativ;

public class ADSize {

    /**
     * Width and height are not kept, unlike the GDT ADSize.
     */
    public ADSize(int width, int height) {
    }
}
