// Stand-in for the Pangle ad SDK (replacement written for this build): a feed ad; this build never produces one.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
