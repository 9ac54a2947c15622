/*
 * Fetches remote configuration by dictionary type and turns it into ad switches, an update notice
 * and a coupon offer for a single listener. getMainData stores the listener and requests types 43,
 * 34 and 45, while appUpdateAds requests only 43 and reuses whichever listener was stored last.
 * Answers arrive through onGetDictinonaryOK one type per call. Type 43 updates AdsMangers and may
 * forward a MainDataInfo, 34 yields an UpdateAppBean and 45 a VipCouponInfo. Errors are ignored,
 * so a failed request produces no callback.
 */
package com.apps.voicechat.client.activity.main.main.maindata;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.bean.MainDataInfo;
import com.apps.voicechat.client.bean.UpdateAppBean;
import com.apps.voicechat.client.bean.VipCouponInfo;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.net.DictinonaryController;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.google.gson.Gson;

import java.util.List;

public class MainDataTool implements DictinonaryController.DictinonaryGetListener {

    private static MainDataTool Instance;
    private static String TAG = "MainDataTool";

    /**
     * Created on first call and reused afterwards, so every caller also shares the stored
     * listener.
     */
    public static MainDataTool getInstance() {
        if (Instance == null) {
            Instance = new MainDataTool();
        }
        return Instance;
    }

    private MainDataToolListener mMainDataToolListener;

    public void getMainData(MainDataToolListener listener) {
        // Stored even when the network is off, in which case nothing is requested and no callback
        // follows.
        mMainDataToolListener = listener;
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            DictinonaryController.getInstance().excuteGetDictionaryInfo(43, this, 0);
            DictinonaryController.getInstance().excuteGetDictionaryInfo(34, this, 0);
            DictinonaryController.getInstance().excuteGetDictionaryInfo(45, this, 0);
        }
        LogUtils.e(TAG, "getMainNewData()");
    }

    public void appUpdateAds(){
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            DictinonaryController.getInstance().excuteGetDictionaryInfo(43, this, 0);
        }
        LogUtils.e(TAG, "appUpdateAds()");
    }

    @Override
    public void onGetDictinonaryOK(int dictionaryType, List<DictionaryInfo> results, int actionFlag) {
        // Only the first entry of a non-empty result list is used.
        if (null == results || results.size() <= 0) {
            return;
        }
        DictionaryInfo dictionaryInfo = results.get(0);
        if (null == dictionaryInfo) {
            return;
        }
        if (43 == dictionaryType) {
            try {
                // The channel code comes from the UMENG_CHANNEL meta-data in the app manifest. A
                // NameNotFoundException here is printed, and the whole type 43 result is dropped.
                ApplicationInfo app = VoiceChatApplication.getInstance().getPackageManager().getApplicationInfo(VoiceChatApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = app.metaData;
                String channelCode = bundle.getString("UMENG_CHANNEL");
                LogUtils.e(TAG, "getMainNewData() UMENG_CHANNEL=" + channelCode);
                if (dictionaryInfo.getDictionaryContent() != null) {
                    LogUtils.e(TAG, "getMainNewData() content=" + dictionaryInfo.getDictionaryContent());
                    Gson gson = new Gson();
                    // The content object is written back to a JSON string with Gson so that
                    // MainDataParser can read it with org.json.
                    String allJson = gson.toJson(dictionaryInfo.getDictionaryContent());
                    LogUtils.e(TAG, "getMainNewData() allJson=" + allJson);
                    MainDataInfo mainDataInfo = MainDataParser.parserMainDataInfo(allJson, channelCode);
                    if (mainDataInfo != null) {
                        LogUtils.d(TAG, "UMENG_CHANNEL=" + channelCode);
                        // Server switches govern ads only when their version code matches the
                        // installed one. With server 12 and app 12, total true and channel false
                        // turn ads off, while app 13 turns them on regardless.
                        if (mainDataInfo.app_ad_version_code == PhoneManager.getInstance().getMyAppVersionCode()) {
                            AdsMangers.setADIsOn(mainDataInfo.total_switch_ad && mainDataInfo.channel_ad_is_on);
                        } else {
                            AdsMangers.setADIsOn(true);
                        }
                        AdsMangers.setTTADIsMainOn(mainDataInfo.is_tt_ad_main_on);
                        AdsMangers.setAdWeight(mainDataInfo.total_ads_weight_value);
                        AdsMangers.setChatADIsOn(mainDataInfo.total_switch_ad_chat);
                        // Called after setADIsOn, so the general switch has already been updated
                        // when it is combined with the FM switch.
                        AdsMangers.setFMADIsOn(mainDataInfo.total_switch_ad_fm && AdsMangers.isAdOn(true));
                        LogUtils.d(TAG, "total_switch_ad_fm=" + mainDataInfo.total_switch_ad_fm + "  ad_is_on=" + AdsMangers.isAdOn(true));
                        // The ad settings above are applied either way; the listener hears about
                        // the data only when tuiOneApp_is_on is true.
                        if (mainDataInfo.tuiOneApp_is_on) {
                            if (mMainDataToolListener != null) {
                                mMainDataToolListener.onGetMainDataInfo(mainDataInfo);
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else if (34 == dictionaryType) {
            if (dictionaryInfo == null || dictionaryInfo.getDictionaryContent() == null) {
                return;
            }
            try {
                // Any parsing failure is printed and swallowed, leaving the listener uncalled.
                UpdateAppBean updateAppBean = JsonParserManager.parserByGson(dictionaryInfo.getDictionaryContent(), UpdateAppBean.class);
                if (mMainDataToolListener != null && updateAppBean != null) {
                    mMainDataToolListener.onGetUpdateAppBean(updateAppBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (45 == dictionaryInfo.getDictionaryType()) {
            Gson gson = new Gson();
            String json1 = gson.toJson(dictionaryInfo.getDictionaryContent());
            VipCouponInfo vipCouponInfo = FastJsonHelper.parserJsonToObject(json1, VipCouponInfo.class);
            // A coupon is forwarded only when it is switched on and the current user is not a VIP.
            if(vipCouponInfo != null && vipCouponInfo.isCouponIsOpenOn() && !AppAcountCache.isVip()){
                if (mMainDataToolListener != null) {
                    mMainDataToolListener.onGetMainVipCouponInfo(vipCouponInfo);
                }
            }
        }
    }

    @Override
    public void onGetDictinonaryError(String errorDesc) {

    }

    /**
     * Each method matches one dictionary type: 43, 45 and 34 in declaration order.
     */
    public interface MainDataToolListener {
        void onGetMainDataInfo(MainDataInfo mainDataInfo);

        void onGetMainVipCouponInfo(VipCouponInfo vipCouponInfo);

        void onGetUpdateAppBean(UpdateAppBean updateAppBean);
    }
}
