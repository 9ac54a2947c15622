/*
 * Static helpers that load ads with the com.qq.e SDK into a ViewGroup the caller supplies: banners
 * through UnifiedBannerView and list ads through NativeExpressAD. Each call builds a new ad object
 * and clears the container's existing views before the new ad is added. Loading is asynchronous
 * and results come back on listener callbacks, most of which do nothing.
 */
package com.apps.voicechat.client.app.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.view.ScreenViewUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class QQAdUtil {
    private static final String TAG = "QQAdUtil";
    /**
     * The three list position IDs match the layout styles that showThreeImage, showTwoImage and
     * showImageText select.
     */
    private static final String LIST_VIEW_THREE_IMAGES = "YOUR_LIST_VIEW_THREE_IMAGES_POS_ID";//列表页3小图样式
    private static final String LIST_VIEW_TWO_IMAGES = "YOUR_LIST_VIEW_TWO_IMAGES_POS_ID";//列表页1大图2小图样式
    private static final String LIST_VIEW_IMAGE_TEXT = "YOUR_LIST_VIEW_IMAGE_TEXT_POS_ID";//列表页图文样式


    //banner2.0
    private static final String BannerPosId2 = "YOUR_BANNER_POS_ID_2";


    //banner1.0
    private static final String BannerPosId = "YOUR_BANNER_POS_ID";


    public static final String APP_ID = "YOUR_GDT_APP_ID";

    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";

    public static void showBannerAD202(Activity activity, ViewGroup container) {
        // Unlike showUnifiedBannerAD, this leaves the container's height and visibility as they
        // are, so a container hidden earlier stays hidden.
        LogUtils.e(TAG, "showBannerAD20");
        final UnifiedBannerView bv = new UnifiedBannerView(activity, BannerPosId2,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                    }

                    @Override
                    public void onADReceive() {
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClosed() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }
                });

        // 设置广告轮播时间
        bv.setRefresh(30);
        // Clearing first means a repeat call replaces the earlier banner instead of stacking a
        // second one.
        container.removeAllViews();
        container.addView(bv);
        bv.loadAD();
    }

    public static void showUnifiedBannerAD(Activity activity, ViewGroup container) {
        final UnifiedBannerView bv = new UnifiedBannerView(activity, BannerPosId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                    }

                    @Override
                    public void onADReceive() {
                        // Sets the container to 55dp high and makes it visible only once an ad
                        // arrives, which undoes the GONE set by AdsMangers. On onNoAD the
                        // container is left as it was.
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        layoutParams.height = ScreenViewUtil.dp2px(activity,55);
                        container.setLayoutParams(layoutParams);
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClosed() {
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }
                });

        // 设置广告轮播时间
        bv.setRefresh(30);
        container.removeAllViews();
        container.addView(bv);
        bv.loadAD();
    }

    public static void showTwoImage(Activity activity, ViewGroup insertAdContainer) {
        showAD(activity, insertAdContainer, LIST_VIEW_TWO_IMAGES);
    }

    public static void showThreeImage(Activity activity, ViewGroup insertAdContainer) {
        showAD(activity, insertAdContainer, LIST_VIEW_THREE_IMAGES);
    }

    public static void showImageText(Activity activity, ViewGroup insertAdContainer) {
        showAD(activity, insertAdContainer, LIST_VIEW_IMAGE_TEXT);
    }

    public static NativeExpressAD showAD(Activity activity, ViewGroup insertAdContainer, String splashPosID) {
        // Full width and content height for whatever position ID is passed in. The three list
        // helpers pass theirs through the parameter named splashPosID.
        NativeExpressAD adManager = new NativeExpressAD(activity,
                new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                splashPosID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e(TAG, adError.getErrorCode() + "onNoAD() adError=" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Shows and empties the container before adding, so repeated loads replace the ad
                // rather than adding to it.
                if (insertAdContainer.getVisibility() != View.VISIBLE) {
                    insertAdContainer.setVisibility(View.VISIBLE);
                }
                if (insertAdContainer.getChildCount() > 0) {
                    insertAdContainer.removeAllViews();
                }
                // Only the first ad returned is used. It is stored in a static field that holds
                // the most recently loaded ad across all calls.
                nativeExpressADView = list.get(0);
                insertAdContainer.addView(nativeExpressADView);
                // The ad view draws nothing until render is called. The outcome comes back on
                // onRenderSuccess or onRenderFail.
                nativeExpressADView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.e(TAG, "onRenderFail() adError=");

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.e(TAG, "onRenderSuccess() adError=");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.e(TAG, "onADExposure() adError=");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
        adManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true) // 设置自动播放视频时，是否静音
                .build());
        // Requests a single ad, matching the one view used in onADLoaded.
        adManager.loadAD(1);
        return adManager;
    }

    /**
     * Shared across all showAD calls. Each load overwrites it.
     */
    private static NativeExpressADView nativeExpressADView;

    /**
     * Every video event handler here is empty.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };
}
