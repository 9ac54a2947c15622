/*
 * Account deletion screen. The checkbox listener enables the confirm button when the agreement box
 * is ticked and disables it when unticked. Tapping the button asks for a second confirmation, and
 * accepting sends an encrypted logout request with the cached user id. On a success code the local
 * account cache is cleared, observers and the EventBus are told that account data changed, and the
 * screen closes. A server error code shows the server's message instead, and the agreement link
 * opens a web page.
 */
package com.apps.voicechat.client.activity.account.logout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.webview.WebViewActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注销账户界面。
 */
public class LogoutActivity extends BaseProxyActivity implements View.OnClickListener {

    /**
     * Kept as a field so the checkbox listener can toggle it.
     */
    private Button mButtonOk;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.text_view_agreement:
                WebViewActivity.startActivity(getActivity(), "https://app.sample-host.example/logout_agreement.html");
                break;
            case R.id.button_OK:
                // Second guard: the request starts only from this dialog's accept action.
                EaseDialogUtil.showConfirmDialog(getActivity(), "请谨慎操作，确实后，无法找回此账号。你仍然确定申请注销吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        excuteLogout();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("申请注销账号");

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.text_view_agreement).setOnClickListener(this);
        findViewById(R.id.button_OK).setOnClickListener(this);

        CheckBox checkBox = findViewById(R.id.checkBox_id_agreement);
        mButtonOk = findViewById(R.id.button_OK);

        // The button's initial enabled state comes from the layout; the listener reacts only to
        // later changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mButtonOk.setEnabled(isChecked);
            }
        });
    }

    private void excuteLogout(){
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("id", AppAcountCache.getLoginUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Retrofit on Android runs callbacks on the main thread by default, so UI calls and finish
        // are allowed here.
        Callback callback = new Callback<AppBean<AppData>> (){
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Non-2xx HTTP replies are only logged; the user sees nothing and stays on this
                // screen.
                if(!response.isSuccessful()){
                    LogUtils.e(TAG, "onResponse error code="+response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();
                // "0000" is the success code; any other code, including null, goes to the error
                // dialog.
                if("0000".equals(appBean.retCode)){
                    // The cached login is cleared first so that observers and event listeners read
                    // the logged-out state.
                    AppAcountCache.logout();
                    UserNetController.mEaseObservable.notifyObservers();
                    MyHomeDataEvent event = new MyHomeDataEvent();
                    event.setMainAcountDataChange(true);
                    EventBus.getDefault().post(event);
                    LogoutActivity.this.finish();
                }else{
                    // The dialog's button does nothing, so the user stays here and may retry.
                    EaseDialogUtil.showConfirmDialog(LogoutActivity.this.getActivity(), appBean.retMsg,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Transport failures, such as no connection, a timeout or a parse error, only show
                // a toast with the exception text.
                ToastUtil.show("网络出错"+t.toString());
            }
        };
        JSONObject jsonObjEncry = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi()
                .logout(okHttpManager.buildRequestFormBody(jsonObjEncry.toString()));
        // A null call means no request is sent and neither callback runs.
        if(call != null){
            call.enqueue(callback);
        }
    }
}
