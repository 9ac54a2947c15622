// Stand-in for the Pangle ad SDK (replacement written for this build): an ad request's settings; no ad is ever loaded.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private AdSlot() {
    }

    /**
     * These setters ignore their arguments, unlike Pangle's builder, which keeps them on the slot.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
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
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
