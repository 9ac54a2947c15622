/*
 * Edits the VIP coupon stored on the server as dictionary entry type 45, the same VipCouponInfo
 * shape that OpenVipActivity subtracts from plan prices. On start, refreshAdInfo loads that entry,
 * parses its content with Gson and fills the switch and three text fields. The save button
 * serializes the form back to JSON with FastJsonHelper and writes it to the same type. The record
 * the server returns is then shown again through refreshAppUpdateInfo.
 */
package com.apps.voicechat.client.activity.main.my.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.bean.VipCouponInfo;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.net.DictinonaryController;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class ReviewVipCouponActivity extends BaseProxyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Shows and sets couponIsOpenOn; the three edit fields hold the coupon value, tips and
     * content.
     */
    private SwitchButton checkSwitchButtonAll;
    private EditText tv_vip_num;
    private EditText tv_vip_tips;
    private EditText edit_key_vip_content;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.button1:
                excuteAddUpdate();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_vip_coupon);
        ((TextView) findViewById(R.id.tv_title)).setText("Vip优惠");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        checkSwitchButtonAll = (SwitchButton) findViewById(R.id.checkBox_all);
        tv_vip_num = (EditText) findViewById(R.id.tv_vip_num);
        tv_vip_tips = (EditText) findViewById(R.id.tv_vip_tips);
        edit_key_vip_content = (EditText) findViewById(R.id.edit_key_vip_content);


        refreshAdInfo();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        excuteAddUpdate();
    }

    private void refreshAdInfo() {
        // Type 45 is used for both reading and writing, so the two numbers must stay equal.
        int orderType = 45;
        DictinonaryController.getInstance().excuteGetDictionaryInfo(orderType, new DictinonaryController.DictinonaryGetListener() {
            @Override
            public void onGetDictinonaryOK(int ordertype, List<DictionaryInfo> items, int recordNumInfo) {
                // Only the first entry is used; a null or empty list just logs, leaving the fields
                // as they are.
                if (items != null && items.size() > 0) {
                    LogUtils.e(TAG, "refreshAppUpdateInfo() size=" + items.size());
                    DictionaryInfo appUpdateInfo = items.get(0);
                    if (appUpdateInfo != null) {
                        refreshAppUpdateInfo(appUpdateInfo);
                    }
                } else {
                    LogUtils.e(TAG, "refreshAppUpdateInfo() size=0");
                }
            }

            @Override
            public void onGetDictinonaryError(String info) {
                ToastUtil.showError(info, "error");
            }
        }, 0);
    }

    private void refreshAppUpdateInfo(DictionaryInfo appUpdateInfo) {
        LogUtils.e(TAG, "refreshAppUpdateInfo() content=" + appUpdateInfo.getDictionaryContent());
        // Fields are filled only when the content is non-null and non-empty; a JSON parse failure
        // is caught and printed, keeping whatever the form showed before.
        if (appUpdateInfo != null && appUpdateInfo.getDictionaryContent() != null
                && !TextUtils.isEmpty(appUpdateInfo.getDictionaryContent().toString())
                && appUpdateInfo.getDictionaryContent() != null) {
            try {
                VipCouponInfo vipCouponInfo = JsonParserManager.parserByGson(appUpdateInfo.getDictionaryContent(), VipCouponInfo.class);
                if (vipCouponInfo != null) {
                    LogUtils.e(TAG, "refreshAppUpdateInfo() isOpenOn=" + vipCouponInfo.isCouponIsOpenOn());
                    checkSwitchButtonAll.setChecked(vipCouponInfo.isCouponIsOpenOn());
                    // Concatenating with an empty string turns the int into text, for example 1000
                    // becomes "1000".
                    tv_vip_num.setText(vipCouponInfo.getCouponValue() + "");
                    tv_vip_tips.setText(vipCouponInfo.getCouponTips());
                    edit_key_vip_content.setText(vipCouponInfo.getCouponContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the whole form as one content string, so every field replaces the stored value; the
     * error callback is empty, so a failed save shows nothing.
     */
    private void excuteAddUpdate() {
        String dictionaryContent = getAppAdContent();
        DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(45,
                dictionaryContent, new DictinonaryController.DictinonaryAddListener() {
                    @Override
                    public void onGetDictinonaryOK(int addUpdateType, DictionaryInfo task) {

                        // Refilling from the returned record shows what the server stored rather
                        // than what was typed.
                        refreshAppUpdateInfo(task);
                        ToastUtil.show("更新成功");
                    }

                    @Override
                    public void onGetDictinonaryError(String error) {

                    }
                });
    }

    private String getAppAdContent() {
        VipCouponInfo vipCouponInfo = new VipCouponInfo();
        vipCouponInfo.setCouponIsOpenOn(checkSwitchButtonAll.isChecked());
        // The value field must hold a decimal int; empty or non-numeric text makes parseInt throw
        // NumberFormatException, uncaught here, before any request is made.
        vipCouponInfo.setCouponValue(Integer.parseInt(tv_vip_num.getText().toString()));
        vipCouponInfo.setCouponTips(tv_vip_tips.getText().toString());
        vipCouponInfo.setCouponContent(edit_key_vip_content.getText().toString());
        return FastJsonHelper.parserObjectToJson(vipCouponInfo);
    }
}
