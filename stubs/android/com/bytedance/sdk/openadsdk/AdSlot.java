// Stand-in for the Pangle ad SDK (replacement written for this build): an ad request's settings; no ad is ever loaded.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final String codeId;
    final int adCount;

    private AdSlot(Builder b) {
        this.codeId = b.codeId;
        this.adCount = b.adCount;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
