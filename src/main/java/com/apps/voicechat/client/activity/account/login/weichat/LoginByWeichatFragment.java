/*
 * Screen for signing in, or binding an account, through WeChat authorization. Tapping the main
 * button checks the agreement box (outside bind mode) and the network, sends a SendAuth request
 * through the shared IWXAPI, and shows a progress dialog. The result arrives asynchronously
 * through AppWXApi.onWXObservable, which this fragment joins in initView and leaves in onDestroy.
 * update closes the dialog and hands the WeChat user fields to the injected presenter. Side links
 * switch the hosting LoginActivity to the SMS or password screens.
 */
package com.apps.voicechat.client.activity.account.login.weichat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.account.login.weichat.presenter.ILoginByWXPresenter;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.manager.RichTextManager;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.wxapi.AppWXApi;
import com.apps.voicechat.client.wxapi.WXInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Observable;
import java.util.Observer;

/**
 * 微信方式登录界面。
 */
public class LoginByWeichatFragment extends BaseFragment implements View.OnClickListener, Observer {

    private TextView tv_agreement;

    /**
     * Progress dialog shown while WeChat is open; update closes it when the authorization result
     * arrives.
     */
    private Dialog mDialog;

    /**
     * Set from outside through setLoginByWXPresenter; if it is still null when the result arrives,
     * the result is dropped.
     */
    private ILoginByWXPresenter loginByWXPresenter;

    /**
     * True in bind mode, which also lets the main button skip the agreement check.
     */
    private boolean mIsBind = false;

    private CheckBox checkBox_agreement;

    public void setIsBind(boolean isBind){
        this.mIsBind = isBind;
        // The view changes need the inflated layout and the checkBox_agreement set in initView;
        // before that, only the flag is stored.
        if(isBind && mMainView != null){
            mMainView.findViewById(R.id.ll_switch_login_channel).setVisibility(View.INVISIBLE);
            TextView tv_chat_tips = mMainView.findViewById(R.id.tv_chat_tips);
            tv_chat_tips.setText("绑定微信完成登录");
            Button tv_button_ok = mMainView.findViewById(R.id.tv_button_ok);
            tv_button_ok.setText(" 绑定微信");

            checkBox_agreement.setVisibility(View.GONE);
            tv_agreement.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_weichat;
    }

    public void setLoginByWXPresenter(ILoginByWXPresenter loginByWXPresenter) {
        this.loginByWXPresenter = loginByWXPresenter;
    }

    @Override
    public void onLazyLoad() {
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key reads as 0 from getInt, so the fragment stays in normal login mode.
            int paramInt = bundle.getInt("PARAM_INT_CODE");
            if(paramInt == 2){
                // code 2 means the fragment is opened for binding.
                setIsBind(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_login_by_sms:{
                FragmentActivity activity = getActivity();
                // Only a LoginActivity host can switch screens; under any other host the tap does
                // nothing.
                if(activity != null && activity instanceof LoginActivity){
                    ((LoginActivity)activity).showLoginBySmsFragment();
                }
            }
            break;
            case R.id.rl_login_by_pwd:{
                FragmentActivity activity = getActivity();
                if(activity != null && activity instanceof LoginActivity){
                    ((LoginActivity)activity).showLoginByPwdFragment();
                }
            }
                break;
            case R.id.tv_button_ok:{
                // The dialog's accept button only ticks the box, and this branch returns first, so
                // the user must tap again to start authorization.
                if(!mIsBind && !checkBox_agreement.isChecked()){
                    EaseDialogUtil. showConfirmDialog(getActivity(), "请确认阅读了隐私保护和服务协议。",
                                    "拒绝", "同意", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkBox_agreement.setChecked(true);
                                }
                            }, true);
                    return;
                }

                // Without a network, no request is sent and no progress dialog is shown.
                if(!PhoneManager.getInstance().checkNetworkEnable()){
                    ToastUtil.show("网络错误，请检查网络");
                    break;
                }
                SendAuth.Req req = new SendAuth.Req();
                // Requests the WeChat scope that grants access to the user's profile data.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                IWXAPI wxApi = AppWXApi.getWXAPI();
                wxApi.sendReq(req);

                // Kept in mDialog so update can dismiss it once the observable reports back.
                mDialog = EaseDialogUtil.showProgressDialog(getActivity(), "跳转微信…", true);
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(View mainView) {
        mainView.findViewById(R.id.rl_login_by_sms).setOnClickListener(this);
        mainView.findViewById(R.id.rl_login_by_pwd).setOnClickListener(this);
        mainView.findViewById(R.id.tv_button_ok).setOnClickListener(this);

        // Registers on a static observable. It must be matched by deleteObserver in onDestroy;
        // otherwise the observable keeps this fragment alive and keeps calling it after it is
        // gone.
        AppWXApi.onWXObservable.addObserver(this);

        tv_agreement = mainView.findViewById(R.id.tv_agreement_content);
        RichTextManager.getInstance().setText(getActivity(),
                tv_agreement, "已阅读并同意以下协议："
                        + "<a href='https://app.sample-host.example/privacy_policy.html'>《隐私保护指引》</a>和<a href='https://app.sample-host.example/privacy_agreement.html'>《服务许可协议》</a>，未注册的账号将自动完成账号的注册。");

        checkBox_agreement = mainView.findViewById(R.id.checkBox_agreement);
    }

    /**
     * Called by AppWXApi.onWXObservable. The dialog is closed for any argument, but login starts
     * only when the argument is a WXInfo.
     */
    @Override
    public void update(Observable o, Object arg) {
        //微信回调
        EaseDialogUtil.destoryDialog(mDialog);
        if(arg != null && arg instanceof WXInfo){
            WXInfo wxInfo = (WXInfo)arg;
            if(loginByWXPresenter != null) {
                loginByWXPresenter.doLogin(wxInfo.openid, wxInfo.nickname, wxInfo.sex, wxInfo.headimgurl, wxInfo.unionid);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no WeChat result reaches a destroyed fragment.
        AppWXApi.onWXObservable.deleteObserver(this);
        super.onDestroy();
    }
}
