/*
 * Static helpers that save ad switches and a weight through PersistTool and decide whether ads may
 * appear: switch on, user not VIP, network up. They pick between QQAdUtil and ToutiaoAdUtil at
 * random according to the stored weight. The banner methods either load an ad into the given
 * container or hide it. The list methods insert one ad entry after every five products. This
 * happens either at once, as empty type-501 entries, or after an asynchronous feed-ad fetch, as
 * type-601 entries that hold a TTFeedAd. checkFetchAddRecyclerViewADForProduct reports to its
 * listener on every path.
 */
package com.apps.voicechat.client.app.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.app.ad.ttad.ToutiaoAdUtil;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;
import java.util.Random;

public class AdsMangers {

    private static final String TAG = "AdsMangers";

    /**
     * Milliseconds in one day, 86,400,000. Only getToday uses it.
     */
    private static final long oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * Spacing for list ads: one ad for every five items in the product list.
     */
    private static final int newsAdSizeDefault = 5;

    private static final long AD_BRANDS_NUM = 4;

    //总广告开关
    public static void setADIsOn(boolean isChecked) {
        PersistTool.saveBoolean("is_ad_on", isChecked);
    }

    //总广告开关
    public static boolean isAdOn(boolean def) {
        // True only when the stored switch (or def, if it was never saved) is on and the current
        // user is not VIP. isAdOnOnly leaves out the VIP check.
        return PersistTool.getBoolean("is_ad_on", def) && !AppAcountCache.isVip();
    }

    //总广告开关
    public static boolean isAdOnOnly(boolean def) {
        return PersistTool.getBoolean("is_ad_on", def);
    }


    //头条广告总开关
    public static void setTTADIsMainOn(boolean isChecked) {
        PersistTool.saveBoolean("is_tt_ad_main_on", isChecked);
    }

    //头条广告开关
    public static void setTTADIsOn(boolean isChecked) {
        PersistTool.saveBoolean("total_switch_ad_tt", isChecked);
    }

    //腾讯广告开关
    public static void setTXADIsOn(boolean isChecked) {
        PersistTool.saveBoolean("total_switch_ad_tx", isChecked);
    }

    //FM开关
    public static void setFMADIsOn(boolean isChecked) {
        PersistTool.saveBoolean("total_switch_fm", isChecked);
    }

    //FM开关
    public static boolean isFMOn(boolean def) {
        return PersistTool.getBoolean("total_switch_fm", def);
    }

    //广告权重
    public static void setAdWeight(int total_ad_weight) {
        PersistTool.saveInt("total_ad_weight", total_ad_weight);
    }

    //广告权重
    public static int getADWeight(){
        // Defaults to 50 when never saved. isRandomShowQQAD reads it as a percentage.
        return PersistTool.getInt("total_ad_weight",50);
    }


    //聊天界面信息流广告总开关
    public static boolean isChatAdOn(boolean isDef) {
        return PersistTool.getBoolean("total_switch_ad_chat", isDef);
    }

    //聊天界面信息流广告
    public static void setChatADIsOn(boolean isChecked) {
        PersistTool.saveBoolean("total_switch_ad_chat", isChecked);
    }

    public static void setIsShowMyApps(boolean isShowMyApps) {
        PersistTool.saveBoolean("is_show_my_apps", isShowMyApps);
    }

    public static boolean getIsShowMyApps() {
        return PersistTool.getBoolean("is_show_my_apps", false);
    }

    //批量控制是否显示游戏
    public static void setIsShowGames(boolean isShowGames) {
        PersistTool.saveBoolean("is_show_games", isShowGames);
    }


    //随机显示广告
    public static boolean isRandomShowQQAD() {
        // nextInt(100) gives 0 to 99, so a weight of 50 picks QQAdUtil 50 times in 100. A weight
        // of 0 or less never picks it, and 100 or more always does.
        int i = new Random().nextInt(100);
        int adWeight = getADWeight();
        if (i < adWeight) {
            return true;
        } else {
            return false;
        }
    }

    public static void showBannerAD(Activity activity, ViewGroup container) {
        LogUtils.d(TAG, "showBannerAD() isAdOn=" + isAdOn(true));
        // Without a network, or with ads off, the container is hidden. Otherwise a banner from one
        // of the two providers is loaded into it.
        if (isNetworkConnected() && isAdOn(true)) {
            if (isRandomShowQQAD()) {
                QQAdUtil.showUnifiedBannerAD(activity, container);
            } else {
                ToutiaoAdUtil.getmInstance().showBannerAD(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }


    /**
     * Same choice as showBannerAD, but the QQAdUtil side uses the second banner, which does not
     * resize the container when the ad arrives.
     */
    public static void showBannerAD2(Activity activity, ViewGroup container) {

        LogUtils.d(TAG, "showBannerAD() isAdOn=" + isAdOn(true));
        if (isNetworkConnected() && isAdOn(true)) {
            if (isRandomShowQQAD()) {
                QQAdUtil.showBannerAD202(activity, container);
            } else {
                ToutiaoAdUtil.getmInstance().showBannerAD(activity, container);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }


    /**
     * 把头条广告添加到list里，使之显示在recyclerview中
     *
     * @param list
     * @param productType
     */
    public static void checkAddTouTiaoAd2(List<ProductUserInfo> list, List<TTFeedAd> ttFeedAds, int productType) {
        // Defaults to on when the switch was never saved. checkFetchAddRecyclerViewADForProduct
        // defaults to off.
        if (!isAdOn(true)) {
            return;
        }
        // Inserts up to list size / 5 feed ads, and no more than the number of feed ads given.
        if (list != null && ttFeedAds != null && list.size() > 0 && ttFeedAds.size() > 0) {
            // For example, 12 products and 5 fetched ads give min(12 / 5, 5) = min(2, 5) = 2 ads.
            int addAdNum = Math.min(list.size() / newsAdSizeDefault, ttFeedAds.size());
            LogUtils.e(TAG, "list size=" + list.size() + "   addAdNum=" + addAdNum);
            for (int i = 0; i < addAdNum; i++) {
                ProductUserInfo productTemp = new ProductUserInfo();
                productTemp.setTtFeedAd(ttFeedAds.get(i));
                productTemp.setProductType(productType);
                productTemp.setProductDate(System.currentTimeMillis());
                int j = i + 1;
                // Gives 6i + 5. With 10 products, i = 0 inserts at 5, after items 0 to 4. Then i =
                // 1 inserts at 11, the end of the list, which is now 11 long. Each ad therefore
                // follows five original items, and the step is six because every earlier insert
                // shifts the list by one.
                int realAddIndex = i + (j) * newsAdSizeDefault;
                if (realAddIndex <= list.size() + 1) {
                    list.add(realAddIndex, productTemp);
                }
            }
        }
    }

    /**
     * 检查并添加广告
     *
     * @param activity
     * @param list
     * @param listener
     */
    public static void checkFetchAddRecyclerViewADForProduct(Activity activity, List<ProductUserInfo> list, CheckFetchAddRecyclerViewAdListener listener) {
        // Defaults to off when the switch was never saved.
        boolean isadOn = isAdOn(false);
        LogUtils.e(TAG, "checkFetchAddRecyclerViewADForProduct() ->   isadOn="+isadOn);
        if (isadOn && list != null) {
            // Called later from the SDK. It changes the caller's list in place and then passes
            // that same list to the listener, so callers should wait for onAddAdFinish before
            // using the list.
            TTAdNative.FeedAdListener newsAdslistener = new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogUtils.e(TAG, "fetchADs onError s=" + s);
                    if (listener != null) {
                        listener.onAddAdFinish(list);
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> listADs) {
                    if (listADs != null && listADs.size() > 0) {
                        checkAddTouTiaoAd2(list, listADs, 601);
                    }
                    if (listener != null) {
                        listener.onAddAdFinish(list);
                    }
                }
            };
            // QQAdUtil branch: inserts type-501 entries that carry no ad object, using the same 6i
            // + 5 positions, and calls the listener before returning.
            if (isRandomShowQQAD()) {
                int adNum = list.size() / newsAdSizeDefault;
                for (int i = 0; i < adNum; i++) {
                    ProductUserInfo productTemp = new ProductUserInfo();
                    productTemp.setProductDate(System.currentTimeMillis());
                    productTemp.setProductType(501);
                    int j = i + 1;
                    int realAddIndex = i + (j) * newsAdSizeDefault;
                    if (realAddIndex <= list.size() + 1) {
                        list.add(realAddIndex, productTemp);
                    }
                }
                if (listener != null) {
                    listener.onAddAdFinish(list);
                }
            } else {
                // Asks for one ad per five products, which is zero for lists shorter than five.
                // The list is only filled once onFeedAdLoad runs.
                int adNum = list.size() / newsAdSizeDefault;
                ToutiaoAdUtil.getmInstance().fetchADs1(activity, adNum, newsAdslistener);
            }
        } else if (listener != null) {
            listener.onAddAdFinish(list);
        }

    }


    public interface CheckFetchAddRecyclerViewAdListener<T> {
        void onAddAdFinish(List<T> list);
    }

    public interface AdShowListener {
        void onAdShowSuccess();

        void onAdShowError();

        void onAdShowClick();

        void onAdShowClicked();
    }

    public static boolean isNetworkConnected() {
        // Needs the application instance set in onCreate. A network that is still connecting
        // counts as connected.
        ConnectivityManager cm = (ConnectivityManager) VoiceChatApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }


    private static long getToday() {
        // Whole days since the epoch in UTC, not local days. For example, 1.5 days' worth of
        // milliseconds gives 1.
        return System.currentTimeMillis() / oneDayMillis;
    }


}
