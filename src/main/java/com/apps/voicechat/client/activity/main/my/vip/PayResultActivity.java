/*
 * Confirms a completed payment. It reads the order type that OpenVipActivity passed as its intent
 * code and queries the order status with it. Both query callbacks are empty, so the screen's
 * content does not depend on the reply. Closing it posts an OpenVipEvent so the VIP screen
 * refreshes.
 */
package com.apps.voicechat.client.activity.main.my.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.manager.net.OrderPayController;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseProxyActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_result);
        ((TextView) findViewById(R.id.tv_title)).setText("支付成功");
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tv_content = (TextView) findViewById(R.id.pay_result_about);
        // getIntentCode returns the code given to ProxyActivityManager.startActivity, which is 2
        // when this screen is opened from OpenVipActivity.
        int orderType = ProxyActivityManager.getInstance().getIntentCode(PayResultActivity.this.getActivity());

        OrderPayController.getInstance().excuteQueryPayUOrderStatus(orderType, new OrderPayController.PayUnifiedOrderInfoListener() {
            @Override
            public void onGetPayUnifiedOrderInfoSuccess(int orderStatus, String orderStatusInfo) {

            }

            @Override
            public void onGetPayUnifiedOrderInfoError(String info) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Posted on every close, whatever the status query returned.
        EventBus.getDefault().post(new OpenVipEvent());
        super.onDestroy();
    }
}
