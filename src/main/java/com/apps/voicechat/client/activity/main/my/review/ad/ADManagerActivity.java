/*
 * Admin screen that edits the app's ad configuration, which is kept on the server as the
 * dictionary entry of type 43. onCreate binds the master, chat, FM and per-channel switches and
 * the weight seek bar, then refreshAdInfo fetches the entry, and showAdsButtonSwitch parses its
 * JSON into ADDataInfo to set the controls. Saving is triggered by the confirm button or by
 * releasing the seek bar, and both go through excuteAddUpdate. It serialises every control with
 * getAppAdContent, sends the whole object, and shows the server's reply through
 * showAdsButtonSwitch again. mAdInfoLoaded makes a save before the first successful fetch trigger
 * a fetch instead.
 */
package com.apps.voicechat.client.activity.main.my.review.ad;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.net.DictinonaryController;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告开关管理
 */
public class ADManagerActivity extends BaseProxyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each switch maps to one key in getAppAdContent: this one to total_switch_ad, and each
     * channel switch to channel_ad_is_on inside its channel object (Office to a_Official).
     */
    private SwitchButton checkSwitchButtonAll;
    private SwitchButton checkSwitchButtonOffice;
    private SwitchButton checkSwitchButtonOppo;
    private SwitchButton checkSwitchButtonVivo;
    private SwitchButton checkSwitchButtonHuawei;
    private SwitchButton checkSwitchButtonYingyongbao;
    private SwitchButton checkSwitchButtonAlibaba;
    private SwitchButton checkSwitchButtonAnzhi;
    private SwitchButton checkSwitchButtonBaidu;
    private SwitchButton checkSwitchButtonLenovo;
    /**
     * Written under a_xiaomi.
     */
    private SwitchButton checkSwitchButtonMi;
    /**
     * Written under b_qh360.
     */
    private SwitchButton checkSwitchButton360;
    private SwitchButton checkSwitchButtonMeizu;
    private SwitchButton checkSwitchButtonSougou;
    /**
     * Written as total_switch_ad_chat and total_switch_ad_fm.
     */
    private SwitchButton checkSwitchButtonChat;
    private SwitchButton checkSwitchButtonFM;

    /**
     * Its progress is saved as total_ads_weight_value.
     */
    private IndicatorSeekBar mIndicatorSeekBar;

    // Set once the stored config has been read, so a save never replaces it with layout defaults.
    private boolean mAdInfoLoaded = false;


    @Override
    public void onClick(View arg0) {

        // tv_back closes the screen without saving, and tv_right (labelled 确定) saves the current
        // state of all controls.
        switch (arg0.getId()) {
            case R.id.tv_back: {
                finish();
            }
            break;
            case R.id.tv_right: {
                excuteAddUpdate();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be bound before refreshAdInfo is called at the end, because its callback
        // writes into these fields.
        setContentView(R.layout.activity_review_app_ad);
        ((TextView) findViewById(R.id.tv_title)).setText("广告管理");
        ((TextView) findViewById(R.id.tv_right)).setText("确定");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_right).setVisibility(View.VISIBLE);

        mIndicatorSeekBar = findViewById(R.id.seekbar);

        checkSwitchButtonAll = findViewById(R.id.checkBox_all);
        checkSwitchButtonChat = findViewById(R.id.checkBox_chat);
        checkSwitchButtonFM = findViewById(R.id.checkBox_fm);
        checkSwitchButtonOffice = findViewById(R.id.checkBox_official);
        checkSwitchButtonOppo = findViewById(R.id.checkBox_oppo);
        checkSwitchButtonVivo = findViewById(R.id.checkBox_vivo);
        checkSwitchButtonHuawei = findViewById(R.id.checkBox_huawei);
        checkSwitchButtonYingyongbao = findViewById(R.id.checkBox_yingyongbao);
        checkSwitchButtonAlibaba = findViewById(R.id.checkBox_alibaba);
        checkSwitchButtonAnzhi = findViewById(R.id.checkBox_anzhi);
        checkSwitchButtonBaidu = findViewById(R.id.checkBox_baidu);
        checkSwitchButtonLenovo = findViewById(R.id.checkBox_lenovo);
        checkSwitchButtonMi = findViewById(R.id.checkBox_xiaomi);
        checkSwitchButton360 = findViewById(R.id.checkBox_qh360);
        checkSwitchButtonMeizu = findViewById(R.id.checkBox_meizu);
        checkSwitchButtonSougou = findViewById(R.id.checkBox_sougou);

        // This listener only logs, so switch changes reach the server only when confirm is pressed
        // or the seek bar is released.
        checkSwitchButtonAll.setOnCheckedChangeListener(this);
        checkSwitchButtonChat.setOnCheckedChangeListener(this);
        checkSwitchButtonFM.setOnCheckedChangeListener(this);
        checkSwitchButtonOffice.setOnCheckedChangeListener(this);
        checkSwitchButtonOppo.setOnCheckedChangeListener(this);
        checkSwitchButtonVivo.setOnCheckedChangeListener(this);
        checkSwitchButtonHuawei.setOnCheckedChangeListener(this);
        checkSwitchButtonYingyongbao.setOnCheckedChangeListener(this);
        checkSwitchButtonAlibaba.setOnCheckedChangeListener(this);
        checkSwitchButtonAnzhi.setOnCheckedChangeListener(this);
        checkSwitchButtonBaidu.setOnCheckedChangeListener(this);
        checkSwitchButtonLenovo.setOnCheckedChangeListener(this);
        checkSwitchButtonMi.setOnCheckedChangeListener(this);
        checkSwitchButton360.setOnCheckedChangeListener(this);
        checkSwitchButtonMeizu.setOnCheckedChangeListener(this);
        checkSwitchButtonSougou.setOnCheckedChangeListener(this);

        LogUtils.e(TAG, "onCreate()");

        mIndicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            // Releasing the thumb saves the entire config, including any switch changes not yet
            // confirmed, not just the weight.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                excuteAddUpdate();
            }
        });
        // The fetch is started last so that every control field is already assigned when its
        // result is handled.
        refreshAdInfo();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChanged) {
        // The isPressed check tells taps apart from programmatic setChecked calls, but neither
        // path does anything beyond the log.
        LogUtils.e(TAG, "onCheckedChanged() buttonView.isPressed()=" + buttonView.isPressed());
        if (!buttonView.isPressed()) {
            return;
        }
    }

    private void refreshAdInfo() {
        LogUtils.e(TAG, "refreshAdInfo()=");
        // The success callback uses only the first entry. An empty or null list leaves the
        // controls in their layout state, yet still sets mAdInfoLoaded. On error a toast is shown
        // and the flag stays false, so the next save attempt fetches again.
        DictinonaryController.getInstance().excuteGetDictionaryInfo(43, new DictinonaryController.DictinonaryGetListener() {
            @Override
            public void onGetDictinonaryOK(int dictionaryType, List<DictionaryInfo> dictionaryInfos, int countCount) {
                // Set on any successful fetch, including one that returns no entries, and never
                // cleared afterwards.
                mAdInfoLoaded = true;
                if (dictionaryInfos != null && dictionaryInfos.size() > 0) {
                    DictionaryInfo dictionaryInfo = dictionaryInfos.get(0);
                    showAdsButtonSwitch(dictionaryInfo);
                }
            }

            @Override
            public void onGetDictinonaryError(String error) {
                ToastUtil.showError(error, "error");
            }
        }, 0);
    }

    /**
     * Copies each parsed flag onto its control. The weight goes straight to setProgress, so the
     * seek bar's own range applies to it. Every channel object except c_chuizi has its getter
     * called without a null check, so all of them must be present in the content.
     */
    private void showAdsButtonSwitch(DictionaryInfo info) {
        if (info != null) {
            LogUtils.e(TAG, "content=" + info.getDictionaryContent().toString());
            ADDataInfo adDataInfo = JsonParserManager.parserByGson2(info.getDictionaryContent().toString(), ADDataInfo.class);
            if (adDataInfo != null) {
                // setChecked here fires onCheckedChanged, which only logs because the button is
                // not pressed.
                checkSwitchButtonAll.setChecked(adDataInfo.total_switch_ad);
                mIndicatorSeekBar.setProgress(adDataInfo.total_ads_weight_value);
                checkSwitchButtonChat.setChecked(adDataInfo.total_switch_ad_chat);
                checkSwitchButtonFM.setChecked(adDataInfo.total_switch_ad_fm);
                checkSwitchButtonOffice.setChecked(adDataInfo.a_Official.isChannel_ad_is_on());
                checkSwitchButtonOppo.setChecked(adDataInfo.a_oppo.isChannel_ad_is_on());
                checkSwitchButtonVivo.setChecked(adDataInfo.a_vivo.isChannel_ad_is_on());
                checkSwitchButtonMi.setChecked(adDataInfo.a_xiaomi.isChannel_ad_is_on());
                checkSwitchButtonHuawei.setChecked(adDataInfo.a_huawei.isChannel_ad_is_on());
                checkSwitchButtonYingyongbao.setChecked(adDataInfo.b_yingyongbao.isChannel_ad_is_on());
                checkSwitchButtonAlibaba.setChecked(adDataInfo.b_alibaba.isChannel_ad_is_on());
                checkSwitchButton360.setChecked(adDataInfo.b_qh360.isChannel_ad_is_on());
                checkSwitchButtonAnzhi.setChecked(adDataInfo.b_anzhi.isChannel_ad_is_on());
                checkSwitchButtonBaidu.setChecked(adDataInfo.b_baidu.isChannel_ad_is_on());
                checkSwitchButtonLenovo.setChecked(adDataInfo.c_lenovo.isChannel_ad_is_on());
                checkSwitchButtonMeizu.setChecked(adDataInfo.c_meizu.isChannel_ad_is_on());
                checkSwitchButtonSougou.setChecked(adDataInfo.c_sougou.isChannel_ad_is_on());

            }
        }
    }

    private void excuteAddUpdate() {
        LogUtils.e(TAG, "excuteAddUpdate()");
        // Until a fetch has succeeded, a save only retries the fetch and returns, so the user must
        // press confirm again once the stored values are shown.
        if (!mAdInfoLoaded) {
            refreshAdInfo();
            return;
        }
        try {
            // The whole config is rebuilt from the controls and sent each time, not just the
            // fields that changed.
            String content = getAppAdContent();
            DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(43, content, new DictinonaryController.DictinonaryAddListener() {
                @Override
                public void onGetDictinonaryOK(int dictionaryType, DictionaryInfo dictionaryInfo) {

                    // Redisplays the entry the server returns, so the controls match what was
                    // stored.
                    showAdsButtonSwitch(dictionaryInfo);

                }

                // A failed save leaves the screen unchanged. The catch below only handles failures
                // raised while building or sending the content.
                @Override
                public void onGetDictinonaryError(String error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON that ADDataInfo reads back. is_tt_ad_main_on, total_switch_ad_tt,
     * total_switch_ad_tx, is_show_my_apps and ad_is_for_disco are always written as true. Every
     * channel has channel_my_apps_is_on false and channel_games_is_on true, so each save replaces
     * whatever the stored entry held for those keys.
     */
    private String getAppAdContent() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("total_switch_ad", checkSwitchButtonAll.isChecked());

        data.put("total_ads_weight_value", mIndicatorSeekBar.getProgress());

        data.put("is_tt_ad_main_on", true);
        data.put("total_switch_ad_tt", true);
        data.put("total_switch_ad_tx", true);
        data.put("total_switch_ad_chat", checkSwitchButtonChat.isChecked());
        data.put("total_switch_ad_fm", checkSwitchButtonFM.isChecked());

        data.put("is_show_my_apps", true);
        data.put("ad_is_for_disco", true);

        // adVivo is reassigned to a fresh JSONObject before each channel, so no two channel keys
        // share one object.
        JSONObject adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonOffice.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("a_Official", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonOppo.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("a_oppo", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonVivo.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("a_vivo", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonHuawei.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("a_huawei", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonYingyongbao.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("b_yingyongbao", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonAlibaba.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("b_alibaba", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonAnzhi.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("b_anzhi", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonBaidu.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("b_baidu", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonLenovo.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("c_lenovo", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonMi.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("a_xiaomi", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButton360.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("b_qh360", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonMeizu.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("c_meizu", adVivo);

        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", checkSwitchButtonSougou.isChecked());
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("c_sougou", adVivo);

        // c_chuizi has no switch on this screen, and its ad flag is always written as true.
        adVivo = new JSONObject();
        adVivo.put("channel_ad_is_on", true);
        adVivo.put("channel_my_apps_is_on", false);
        adVivo.put("channel_games_is_on", true);
        data.put("c_chuizi", adVivo);

        // Stamps the saved entry with the saving app's version code from PhoneManager. ADDataInfo
        // has no field for this key.
        data.put("app_ad_version_code", PhoneManager.getInstance().getMyAppVersionCode());
        return data.toString();
    }

}
