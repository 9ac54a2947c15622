/*
 * Lets the signed-in user buy or renew a VIP plan by picking one of four plan rows and one of two
 * payment rows, then paying through WeChat or Alipay. onCreate binds the views, preselects the
 * first plan and the WeChat row, applies an optional coupon from the Intent, shows cached account
 * state through initUI and requests fresh user info. onClick turns the selections into a plan
 * code, amount and description for tryPay. tryPay asks OrderPayController for a unified order and
 * hands it to the chosen SDK. A successful Alipay result opens PayResultActivity, whose closing
 * posts an OpenVipEvent that makes this screen reload user info and redraw.
 */
package com.apps.voicechat.client.activity.main.my.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.webview.WebViewActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.PayResult;
import com.apps.voicechat.client.bean.PayWXUnifiedOrderInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.bean.VipCouponInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.net.OrderPayController;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.view.AvatarImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenVipActivity extends BaseActivity implements View.OnClickListener, UserNetController.UserNetListener {

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, OpenVipActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The coupon travels as a Parcelable extra under PARAM_COUPONINFO and is read back in
     * onCreate; the other overload opens the screen with no discount.
     */
    public static void startActivity(Activity activity, VipCouponInfo vipCouponInfo) {
        Intent intent = new Intent(activity, OpenVipActivity.class);
        intent.putExtra(PARAM_COUPONINFO, vipCouponInfo);
        activity.startActivity(intent);
    }

    /**
     * Message code used to mark Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    // Views below are bound by OpenVipActivity$$ViewBinder
    public AvatarImageView mImageViewPerson;

    public TextView mTextViewName;
    public TextView mTextViewAbout;
    public TextView mTextViewOpenVip;

    public static final String PARAM_DIALOG_CONTENT = "PARAM_DIALOG_CONTENT";
    private static final String PARAM_COUPONINFO = "PARAM_COUPONINFO";

    public TextView mTextViewButtonOK;

    /**
     * The four plan rows; their selected state is the only record of which plan is chosen, kept
     * exclusive by setItemsNoSeleted.
     */
    public View mRelativeLayout1;

    public View mRelativeLayout2;

    public View mRelativeLayout3;
    public View mRelativeLayout4;

    public CheckBox checkBox_agreement;

    /**
     * Payment method rows: the first one selected means payType 1, anything else means 2.
     */
    public View mLinearLayout1;
    public View mLinearLayout2;

    /**
     * Null unless the screen was opened with the coupon overload of startActivity.
     */
    private VipCouponInfo mVipCouponInfo;

    /**
     * Clears all four plan rows so the caller can then select exactly one.
     */
    private void setItemsNoSeleted() {
        mRelativeLayout1.setSelected(false);
        mRelativeLayout2.setSelected(false);
        mRelativeLayout3.setSelected(false);
        mRelativeLayout4.setSelected(false);
    }

    @Override
    public void onClick(final View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.text_view_agreement:
                WebViewActivity.startActivity(this, "https://www.site.example/vip_agreement.html");
                break;
            case R.id.tv_back:
                finish();
                break;
            // With the agreement unchecked no order is created; the dialog's confirm handler
            // checks the box and replays this method with the same view, which then passes the
            // check and goes on to payment.
            case R.id.tv_button_ok: {
                if (checkBox_agreement.isChecked()) {
                    // These defaults describe the first plan and stay in force if no other row is
                    // selected, including when no row is selected at all.
                    int payType = 1;//wx
                    int openType = 1024;
                    String payNameDesc = "语音聊天-开通永久会员";
                    int openNumber = 18800;
                    if (!mRelativeLayout1.isSelected()) {
                        if (mRelativeLayout2.isSelected()) {
                            openType = 16;
                            payNameDesc = "语音聊天-开通会员两年";
                            openNumber = 16800;
                        } else if (mRelativeLayout3.isSelected()) {
                            openType = 1;
                            payNameDesc = "语音聊天-开通会员一年";
                            openNumber = 11800;
                        } else if (mRelativeLayout4.isSelected()) {
                            openType = 4;
                            payNameDesc = "语音聊天-开通会员半年";
                            openNumber = 9800;
                        }
                    }
                    // A coupon is applied only when it is smaller than the price: with plan 3 and
                    // a coupon of 1000, 11800 becomes 10800, while a coupon of 20000 leaves plan 1
                    // at 18800.
                    if (mVipCouponInfo != null && openNumber > mVipCouponInfo.getCouponValue()) {
                        openNumber = openNumber - mVipCouponInfo.getCouponValue();
                    }
                    // Any state other than the first payment row being selected falls through to
                    // payType 2, so one of the two values is always sent.
                    if (mLinearLayout1.isSelected()) {
                        payType = 1;
                    } else {
                        payType = 2;
                    }
                    tryPay(payType, openType, openNumber, payNameDesc);
                } else {
                    EaseDialogUtil.showConfirmDialog(OpenVipActivity.this, "请确认阅读了会员服务协议。", "拒绝", "同意", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            checkBox_agreement.setChecked(true);
                            OpenVipActivity.this.onClick(v);
                        }
                    }, true);
                }
            }
            break;
            case R.id.layout_item_1:
                setItemsNoSeleted();
                mRelativeLayout1.setSelected(true);
                break;
            case R.id.layout_item_2:
                setItemsNoSeleted();
                mRelativeLayout2.setSelected(true);
                break;
            case R.id.layout_item_3:
                setItemsNoSeleted();
                mRelativeLayout3.setSelected(true);
                break;
            case R.id.layout_item_4:
                setItemsNoSeleted();
                mRelativeLayout4.setSelected(true);
                break;
            // The two payment rows behave as a radio pair: each click sets one and clears the
            // other.
            case R.id.layout_pay_wx:
                mLinearLayout1.setSelected(true);
                mLinearLayout2.setSelected(false);
                break;
            case R.id.layout_pay_ali:
                mLinearLayout1.setSelected(false);
                mLinearLayout2.setSelected(true);
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        StatusBarUtil.setLightMode(this);
        // ButterKnife.bind must follow setContentView so the binder finds the inflated views, and
        // must precede every use of the bound fields below.
        ButterKnife.bind(this);

        // The isRegistered check avoids registering the same subscriber twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ((TextView) findViewById(R.id.tv_title)).setText("会员中心");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);
        findViewById(R.id.text_view_agreement).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Extras are null when the activity is started without any, so the coupon stays null and
        // its panel stays hidden.
        if (bundle != null) {
            mVipCouponInfo = bundle.getParcelable(PARAM_COUPONINFO);
        }

        if (mVipCouponInfo != null) {
            findViewById(R.id.layout_coupon).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_coupon_content)).setText(mVipCouponInfo.getCouponContent());
        }

        mRelativeLayout1.setOnClickListener(this);
        mRelativeLayout2.setOnClickListener(this);
        mRelativeLayout3.setOnClickListener(this);
        mRelativeLayout4.setOnClickListener(this);
        mLinearLayout1.setOnClickListener(this);
        mLinearLayout2.setOnClickListener(this);
        // The first plan and first payment method start selected, matching the values onClick
        // falls back to.
        mRelativeLayout1.setSelected(true);
        mLinearLayout1.setSelected(true);
        // Not being logged in only shows a toast; the screen still loads and the user info request
        // still runs with the id the cache returns.
        if (!AppAcountCache.getLoginIsLogined()) {
            ToastUtil.show("请登录");
        }
        initUI();
        // The reply arrives in onGetUserInfoSuccess, which redraws through initUI; initUI is also
        // called above so cached values show at once.
        UserNetController.getInstance().excuteGetUserInfoById(AppAcountCache.getLoginUserId(), this);
    }

    /**
     * All texts come from AppAcountCache, so a redraw shows new values only if the cache has been
     * updated first.
     */
    private void initUI() {
        mImageViewPerson.setImageUrlAddV(AppAcountCache.getUserInfo());
        mTextViewName.setText(AppAcountCache.getLoginUserName());
        // A VIP date of 0 keeps the layout's default texts and button label.
        if (AppAcountCache.getUserVipDate() != 0) {
            if (AppAcountCache.getUserVipDate() > System.currentTimeMillis()) {
                // Integer division truncates to whole days: 36 hours remaining gives 1, and
                // anything under 24 hours gives 0.
                long between_days = (AppAcountCache.getUserVipDate() - System.currentTimeMillis()) / (1000 * 3600 * 24);
                mTextViewAbout.setText("你已经是会员，距离会员到期还有" + between_days + "天");
                mTextViewOpenVip.setText("你也可以续费尊享会员特权");
                mTextViewButtonOK.setText("确定续费");
            } else {
                mTextViewAbout.setText("你的会员已经过期");
                mTextViewOpenVip.setText("请续费尊享会员特权");
                mTextViewButtonOK.setText("再次开通");
            }
        }
    }

    /**
     * Posted by PayResultActivity.onDestroy and delivered on the main thread; it requests user
     * info again so the expiry text reflects the purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenVipEventThread(OpenVipEvent openVipEvent) {
        UserNetController.getInstance().excuteGetUserInfoById(AppAcountCache.getLoginUserId(), this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the plan code, amount and description to OrderPayController; the payType in the reply
     * chooses the SDK. The error callback is empty, so a failed order request leaves the screen
     * unchanged with no message.
     */
    private void tryPay(int payType, int openType, int openNumber, String payNamedesc) {

        OrderPayController.getInstance().excuteGetPayUnifiedorder(payType, openType, openNumber, payNamedesc, new OrderPayController.PayUnifiedOrderInfoListener() {
            @Override
            public void onGetPayUnifiedOrderInfoError(String info) {

            }

            @Override
            public void onGetPayUnifiedOrderInfoSuccess(int payType, final String payUnifiedOrderInfoStr) {
                // For payType 1 the reply is parsed as PayWXUnifiedOrderInfo, and nothing is sent
                // unless it parses and carries a non-empty prepay id. The app is registered with
                // the reply's appid before sendReq, and no result of that request is handled in
                // this class.
                if (payType == 1) {
                    PayWXUnifiedOrderInfo payWXUnifiedOrderInfo = JsonParserManager.parserByGson(payUnifiedOrderInfoStr, PayWXUnifiedOrderInfo.class);
                    if (payWXUnifiedOrderInfo != null && !TextUtils.isEmpty(payWXUnifiedOrderInfo.getPrepay_id())) {
                        LogUtils.e(TAG, "wx try go pay sdk 1");
                        final IWXAPI msgApi = WXAPIFactory.createWXAPI(OpenVipActivity.this, null);
                        msgApi.registerApp(payWXUnifiedOrderInfo.getAppid());
                        PayReq request = new PayReq();
                        request.appId = payWXUnifiedOrderInfo.getAppid();
                        request.partnerId = payWXUnifiedOrderInfo.getMch_id();
                        request.prepayId = payWXUnifiedOrderInfo.getPrepay_id();
                        request.packageValue = payWXUnifiedOrderInfo.getPackageValue();
                        request.nonceStr = payWXUnifiedOrderInfo.getNonce_str();
                        request.timeStamp = payWXUnifiedOrderInfo.getTimeStamp();
                        request.sign = payWXUnifiedOrderInfo.getSign();
                        msgApi.sendReq(request);
                    }
                } else {
                    // Any other payType treats the reply string as an Alipay order string. payV2
                    // blocks until the user finishes, so it runs on a new thread and hands the
                    // result map to mHandler.
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(OpenVipActivity.this);
                            Map<String, String> result = alipay.payV2(payUnifiedOrderInfoStr, true);
                            if (result != null && result.size() > 0) {
                                for (Map.Entry<String, String> entry : result.entrySet()) {
                                    LogUtils.e(TAG, "alipay try go pay result Key = " + entry.getKey() + ", Value = " + entry.getValue());
                                }
                            } else {
                                LogUtils.e(TAG, "alipay try go pay sdk size=0");
                            }
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    /**
     * The UserInfo argument and the type are unused; the redraw reads only from the cache.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo ui, int type) {
        initUI();
    }

    @Override
    public void onGetUserInfoError(String error) {

    }

    /**
     * Created while the activity is constructed on the main thread, so this Handler processes its
     * messages on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the map returned by payV2; only resultStatus decides the
                    // outcome, and every other status shows nothing.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus "9000" means the payment succeeded
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Passes 2 as the intent code, which PayResultActivity reads back as the
                        // order type for its status query.
                        ProxyActivityManager.getInstance().startActivity(OpenVipActivity.this, PayResultActivity.class, 2);
                    }
                    break;
                }
            }
        }
    };
}
