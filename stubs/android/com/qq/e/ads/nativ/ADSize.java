// Stand-in for the Tencent GDT ad SDK (replacement written for this build): the requested size of a template ad.
package com.qq.e.ads.nativ;

public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
