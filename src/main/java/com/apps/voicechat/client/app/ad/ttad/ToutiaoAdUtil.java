/*
 * Wraps the ad SDK behind one lazily created shared instance whose constructor initializes the SDK
 * with a fixed config. Each loader builds a native-ad client from the activity's application
 * context, asks for permissions, describes the request in an AdSlot and forwards the SDK's
 * callbacks. The feed loaders share mHandler. Each one posts a what-0 message holding the
 * listener, delayed 3.5 seconds, and if that message is delivered before the SDK answers, the
 * listener gets onError(0, ""). Banner ads render into the caller's container, and draw ads are
 * set up before being handed back.
 */
package com.apps.voicechat.client.app.ad.ttad;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ToutiaoAdUtil {
    private static final String TAG = "ToutiaoAdUtil";
    public static ToutiaoAdUtil mInstance;

    /**
     * A no-argument Handler, so it runs on the Looper of the thread that first calls getmInstance,
     * and that thread needs a Looper or construction throws. Its what-0 messages are the feed
     * timeouts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                // This is the listener a fetchADs call put in msg.obj. A null obj means nobody is
                // waiting and nothing happens.
                TTAdNative.FeedAdListener listener = (TTAdNative.FeedAdListener) msg.obj;
                if (listener != null) {
                    // Clears any other pending timeout so this error is raised once.
                    mHandler.removeMessages(0);
                    listener.onError(0, "");
                }
            }
        }
    };

    /**
     * Runs from getmInstance, so the SDK is initialized before any loader below asks it for its ad
     * manager.
     */
    private ToutiaoAdUtil() {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(false)
                .appName("语音聊天")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(VoiceChatApplication.getInstance(), config);
    }

    /**
     * The first call builds the instance, which initializes the SDK and binds mHandler to the
     * calling thread.
     */
    public static ToutiaoAdUtil getmInstance() {
        if (mInstance == null) {
            mInstance = new ToutiaoAdUtil();
        }
        return mInstance;
    }

    /**
     * Does nothing when either argument is null. Otherwise it requests one banner ad for layout.
     */
    public void showBannerAD(Activity activity, ViewGroup layout) {
        if (activity == null || layout == null) {
            return;
        }
        loadExpressAd(activity, layout, "YOUR_BANNER_CODE_ID");
    }

    /**
     * fetchADs2 and fetchADs1 differ only in the fixed code id they pass to the timed fetchADs
     * below.
     */
    public void fetchADs2(Activity activity, int count, TTAdNative.FeedAdListener listener) {
        fetchADs(activity, "YOUR_FEED_CODE_ID_2", count, listener);
    }

    public void fetchADs1(Activity activity, int count, TTAdNative.FeedAdListener listener) {
        fetchADs(activity, "YOUR_FEED_CODE_ID_1", count, listener);
    }

    /**
     * Requests count feed ads for codeid and reports one outcome to listener: the ad list, an SDK
     * error, onError(0, "") for an empty list, or the same error when 3.5 seconds pass first. SDK
     * callbacks that arrive after the timeout are dropped through timedOut.
     */
    public void fetchADs(Activity activity, String codeid, int count, TTAdNative.FeedAdListener listener) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        ttAdManager.requestPermissionIfNecessary(activity);

        // Drops an earlier request's pending timeout, and that request then gets no timeout error,
        // since only one what-0 message is kept.
        mHandler.removeMessages(0);
        Message msg = mHandler.obtainMessage(0);
        // A one-element array, so the anonymous listeners can share and change the flag.
        final boolean[] timedOut = {false};
        // The handler calls only this wrapper's onError. It marks the request as timed out before
        // forwarding, so the SDK callbacks below then stay silent.
        msg.obj = listener == null ? null : new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String s) {
                timedOut[0] = true;
                listener.onError(errorCode, s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                listener.onFeedAdLoad(list);
            }
        };
        msg.what = 0;
        // A 3500 ms deadline. For example, an SDK answer at 4000 ms arrives after the listener
        // already got onError(0, "") and is ignored.
        mHandler.sendMessageDelayed(msg, 3500);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String s) {
                // Errors after the timeout are dropped. Otherwise the pending timeout is cancelled
                // first so it cannot fire a second error.
                if (listener != null && !timedOut[0]) {
                    mHandler.removeMessages(0);
                    listener.onError(errorCode, s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty or null list is reported as onError(0, ""), the same code and message
                // the timeout uses.
                if (list == null || list.isEmpty()) {
                    if (listener != null && !timedOut[0]) {
                        mHandler.removeMessages(0);
                        listener.onError(0, "");
                    }
                    return;
                }
                if (listener != null && !timedOut[0]) {
                    listener.onFeedAdLoad(list);
                }
                // Cancelled even when listener is null or the ads came too late, so no stale
                // timeout stays queued.
                mHandler.removeMessages(0);
            }
        }
        );
    }

    /**
     * Same flow with the default feed code id, but the raw listener goes into the timeout message
     * and there is no timedOut flag. After a timeout, a late SDK answer therefore still reaches
     * the listener as well.
     */
    public void fetchADs(Activity activity, int count, TTAdNative.FeedAdListener listener) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        ttAdManager.requestPermissionIfNecessary(activity);

        mHandler.removeMessages(0);
        Message msg = mHandler.obtainMessage(0);
        msg.obj = listener;
        msg.what = 0;
        mHandler.sendMessageDelayed(msg, 3500);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FEED_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String s) {
                if (listener != null) {
                    mHandler.removeMessages(0);
                    listener.onError(errorCode, s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    if (listener != null) {
                        mHandler.removeMessages(0);
                        listener.onError(0, "");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onFeedAdLoad(list);
                }
                mHandler.removeMessages(0);
            }
        }
        );
    }

    /**
     * Loads one express banner. Nothing is returned to the caller: success shows only as vg being
     * filled, and failures are only logged.
     */
    private void loadExpressAd(final Activity activity, final ViewGroup vg, final String codeId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        ttAdManager.requestPermissionIfNecessary(activity);
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(640, 55)
                .setImageAcceptedSize(640, 55)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.e(TAG, "loadExpressAd() load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                // The listener is bound before render() so the render result is not missed.
                bindAdListener(mTTAd, vg);
                mTTAd.render();
            }
        });
    }


    /**
     * Only onRenderSuccess acts. Clicks, shows and render failures are ignored, so a failed render
     * leaves the container as it was.
     */
    private void bindAdListener(TTNativeExpressAd ad, final ViewGroup mExpressContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                //设置广告高度
                int heightAd = CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 55);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heightAd);
                // Cleared first so each successful render replaces the previous banner rather than
                // stacking beside it.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view, params);
                // The container becomes visible only once an ad has rendered.
                mExpressContainer.setVisibility(View.VISIBLE);
                LogUtils.e(TAG, "onRenderSuccess() load height : " + height + ",heightAd= " + heightAd);
            }
        });

    }

    /**
     * Requests two draw feed ads at 1080 by 1920 and hands them to the listener after setting each
     * one up. A null or empty result produces no callback at all, while errors are logged and
     * forwarded.
     */
    public void loadDrawNativeAd(Activity activity, final TTAdNative.DrawFeedAdListener drawFeedAdListener) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        ttAdManager.requestPermissionIfNecessary(activity);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_DRAW_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(2)
                .build();

        //请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, message);
                if (drawFeedAdListener != null) {
                    drawFeedAdListener.onError(code, message);
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    // Each ad in the list gets the activity for app downloads and a video listener
                    // that only logs retries and clicks.
                    for (TTDrawFeedAd ttAppDownloadListener : ads) {

                        ttAppDownloadListener.setActivityForDownloadApp(activity);
                        ttAppDownloadListener.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                            @Override
                            public void onClickRetry() {
                                LogUtils.d("drawss", "onClickRetry!");
                            }

                            @Override
                            public void onClick() {
                                LogUtils.d("drawss", "onClick download or view detail page ! !");
                            }
                        });
                        //考虑到有视频广告，如果用户从详情页返回，不销毁当前activity，就需要暂停当前正在播放的视频,适配小窗
                        ttAppDownloadListener.setCanInterruptVideoPlay(true);
                        // The pause icon is decoded from resources again for each ad in the loop.
                        Resources r = activity.getResources();
                        //当前默认使用的是本地的暂停图标，用户也可自定义
                        ttAppDownloadListener.setPauseIcon(BitmapFactory.decodeResource(r, R.mipmap.afr),
                                60);//设置暂停视频播放按钮图标，默认不设置
                    }
                    // Reached only for a non-empty list, after every ad has been set up.
                    if (drawFeedAdListener != null) {
                        drawFeedAdListener.onDrawFeedAdLoad(ads);
                    }
                }
            }
        });
    }
}
