/*
 * Signs the app into another account chosen by phone number. When the typed number passes
 * CMStringFormat.isChinaPhoneNo, the current account is logged out and LoginByPhonePresenterCompl
 * is asked to log in with that number and a fixed password. onResponse handles a Retrofit reply
 * carrying AppBean<AppData>. When retCode is "0000" it processes the payload, extracts the
 * userInfo JSON and stores that user as the logged-in account. It then re-checks the chat login
 * and closes the screen once the user has both a name and a head image.
 */
package com.apps.voicechat.client.activity.main.my.review.manager;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.ILoginView;
import com.apps.voicechat.client.activity.account.login.phone.presenter.ILoginByPhonePresenter;
import com.apps.voicechat.client.activity.account.login.phone.presenter.LoginByPhonePresenterCompl;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchAccountActivity extends BaseProxyActivity implements
		View.OnClickListener, ILoginView, Callback<AppBean<AppData>> {
	/**
	 * Holds the phone number that is typed in.
	 */
	private EditText edit_key_update_code;
	private ILoginByPhonePresenter loginByPhonePresenter;
	private Dialog mDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.button1: {
			LogUtils.e(TAG, "button1");
			String phone = edit_key_update_code.getText().toString();
			// Empty or rejected numbers return silently, without a logout or a toast.
			if (TextUtils.isEmpty(phone) || !CMStringFormat.isChinaPhoneNo(phone)) {
				return;
			}
			// The current account is logged out before the request is sent, not after a successful
			// reply.
			AppAcountCache.logout();
			loginByPhonePresenter.doLogin(phone,"123456");
			LogUtils.e(TAG, "doLogin");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_review_switch_account);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("切换账号");
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_praise).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		loginByPhonePresenter = new LoginByPhonePresenterCompl(this);
		edit_key_update_code = (EditText) findViewById(R.id.edit_key_update_code);
	}

	@Override
	public void onResponse(Call<AppBean<AppData>> call,
			Response<AppBean<AppData>> response) {
		LogUtils.e(TAG, "onResponse()");
		EaseDialogUtil.destoryDialog(mDialog);
		if (response.isSuccessful()) {
			AppBean<AppData> bean = response.body();
			if (bean == null) {
				return;
			}
			if ("0000".equals(bean.retCode)) {
				if (bean.data != null) {
					// app_service_resp_de of the processed data is the JSON text that holds the
					// userInfo object read below.
					AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(
							bean.data, true);
					LogUtils.e(TAG, "app_service_resp_de="
							+ appDataDe.app_service_resp_de);
					UserInfo user = JsonParserManager.parserByGson(
							JsonParserManager.getContentFromJson(
									appDataDe.app_service_resp_de, "userInfo"),
							UserInfo.class);
					LogUtils.e(TAG, "userType=0");
					if (user != null) {
						// The previous account is cleared again before the parsed user and its raw
						// userInfo JSON are stored.
						AppAcountCache.logout();
						AppAcountCache.login(user, JsonParserManager.getContentFromJson(
								appDataDe.app_service_resp_de, "userInfo"));
						MiChatManager.getInstance().checkLogin();
						LogUtils.e(TAG, "userType=1");
						LogUtils.e(TAG, "username=1" + user.getUserName());
						// If the name or head image is missing, the screen stays open and no
						// success toast shows, although the account has already been switched.
						if (!TextUtils.isEmpty(user.getUserName())
								&& !TextUtils.isEmpty(user.getUserHeadImage())) {
							finish();
							ToastUtil.show("账号登录成功");
							
							LogUtils.e(TAG, "userType=2");
						}
						LogUtils.d(TAG, "login is true");
					}
				}
			} else {
				// Any retCode other than "0000" shows retMsg through ToastUtil.showError.
				ToastUtil.showError(bean.retMsg, "网络错误");
				LogUtils.e(TAG, "retMsg=" + bean.retMsg);

			}
		} else {
			LogUtils.e(TAG, "onResponse error code=" + response.code()
					+ response.errorBody());
		}
	}

	@Override
	public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
		LogUtils.e(TAG, "onFailure t=" + t.toString());
		ToastUtil.showNetError();
		EaseDialogUtil.destoryDialog(mDialog);
	}

	@Override
	public void onNetworkError(String errorMsg) {

	}

	@Override
	public void onLoginResultSuccess() {
	}

}
