// Stand-in for the Tencent GDT ad SDK (replacement written for this build): video ad options, not used since no ad is loaded.
package com.qq.e.ads.cfg;

public class VideoOption {

    private VideoOption() {
    }

    /**
     * Setters drop their values, unlike the GDT builder.
     */
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
