/*
 * Hosts three login forms (password, phone number and WeChat) as fragments stacked in one
 * container and shows one at a time. An int extra can reopen the screen in a phone-binding or
 * WeChat-binding mode. The activity implements both ILoginView and the Retrofit callback for login
 * replies, and it is handed to each presenter it creates. A successful reply is decoded, parsed
 * into a UserInfo, stored in the account cache and announced through a static observable. The
 * user's WeChat id then decides whether the screen closes after posting home-refresh events or
 * switches to the WeChat binding form.
 */
package com.apps.voicechat.client.activity.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.password.LoginByPwdFragment;
import com.apps.voicechat.client.activity.account.login.password.presenter.LoginByPwdPresenterCompl;
import com.apps.voicechat.client.activity.account.login.phone.LoginByPhoneFragment;
import com.apps.voicechat.client.activity.account.login.phone.presenter.LoginByPhonePresenterCompl;
import com.apps.voicechat.client.activity.account.login.weichat.LoginByWeichatFragment;
import com.apps.voicechat.client.activity.account.login.weichat.presenter.LoginByWXPresenterCompl;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseObservable;
import com.apps.voicechat.client.util.FragmentUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements ILoginView, Callback<AppBean<AppData>>{
	private static final String TAG = "LoginActivity";
	private TextView tv_title;
	//手机号登录/注册
	private LoginByPhoneFragment mLoginBySmsFragment;
	//密码登录／注册
	private LoginByPwdFragment mLoginByPwdFragment;
	//微信登录
	private LoginByWeichatFragment mLoginByWeichatFragment;

	/**
	 * Intent extra key that carries the mode code. A value of 0, or any value other than the two
	 * bind codes below, gives ordinary login on the WeChat form.
	 */
	public static final String PARAM_INT_CODE = "PARAM_INT_CODE";
	public static final int INT_CODE_BIND_PHONE = 0x1;
	public static final int INT_CODE_BIND_WX = 0x2;

	/**
	 * Returns the cached login flag. When the flag is false, it also opens this screen with code
	 * 0, so the caller gets false and the user lands on the default WeChat form.
	 */
	public static boolean checkLogined(Activity activity) {
		boolean islogin = AppAcountCache.getLoginIsLogined();
		if(!islogin){
			LoginActivity.startLoginActivity(activity, 0);
		}
		return islogin;
	}

	/**
	 * The code is always stored in the extras, so onResume finds a non-null bundle for screens
	 * started this way.
	 */
	public static void startLoginActivity(Activity activity, int ccode) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra(PARAM_INT_CODE, ccode);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTranslucentForImageViewInFragment(LoginActivity.this, 0, null);
		setContentView(R.layout.activity_login);
		StatusBarUtil.setLightMode(this);

		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("登录");

		//手机号登录
		LoginByPhonePresenterCompl phonePresenter = new LoginByPhonePresenterCompl(this);
		//密码登录
		LoginByPwdPresenterCompl pwdPresenter = new LoginByPwdPresenterCompl(this);
		//微信登录
		LoginByWXPresenterCompl wxPresenter = new LoginByWXPresenterCompl(this);

		//登录／注册
		mLoginByPwdFragment = new LoginByPwdFragment();
		//快速注册 or 手机号登录
		mLoginBySmsFragment = new LoginByPhoneFragment();
		//微信登录
		mLoginByWeichatFragment = new LoginByWeichatFragment();

		mLoginByPwdFragment.setLoginByPwdPresenter(pwdPresenter);
		mLoginBySmsFragment.setLoginByPhonePresenter(phonePresenter);
		mLoginByWeichatFragment.setLoginByWXPresenter(wxPresenter);

		// All three fragments share home_container, so they are added once here and then hidden.
		// The show methods below only toggle visibility and never replace fragments.
		FragmentUtil.addFragment(getSupportFragmentManager(), mLoginByPwdFragment, R.id.home_container);
		FragmentUtil.addFragment(getSupportFragmentManager(), mLoginBySmsFragment, R.id.home_container);
		FragmentUtil.addFragment(getSupportFragmentManager(), mLoginByWeichatFragment, R.id.home_container);
		FragmentUtil.hideFragments(getSupportFragmentManager());
		// WeChat login is the initial form; onResume may switch it for a bind mode.
		showLoginByWeichatFragment();

		// Initialises the Mob SDK and reports the privacy policy as granted. Both result callbacks
		// are empty, so the outcome has no effect on this screen.
		MobSDK.init(this);
		MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void aVoid) {
			}

			@Override
			public void onFailure(Throwable t) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only on creation, so returning to the screen re-applies
		// the mode from the launching intent. getInt yields 0 when the key is absent.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			int ccode = bundle.getInt(PARAM_INT_CODE);
			LogUtils.e(TAG,"ccode="+ccode);
			// Example: a start with code 0x1 retitles the screen, passes the whole extras bundle
			// to the phone fragment and puts that fragment in bind mode.
			if(ccode == INT_CODE_BIND_PHONE){
				tv_title.setText("绑定手机号");
				mLoginBySmsFragment.setArguments(bundle);
				showLoginBySmsFragment();
				mLoginBySmsFragment.setIsBind(true);
			}else if(ccode == INT_CODE_BIND_WX){
				tv_title.setText("绑定微信");
				mLoginByWeichatFragment.setArguments(bundle);
				showLoginByWeichatFragment();
				mLoginByWeichatFragment.setIsBind(true);
			}else{
				showLoginByWeichatFragment();
			}
		}

	}

	public void showLoginByPwdFragment(){
		FragmentUtil.hideFragments(getSupportFragmentManager());
		FragmentUtil.showFragment(mLoginByPwdFragment);
	}

	public void showLoginBySmsFragment(){
		// Guards against callers such as a late network reply that arrives while the activity is
		// finishing or before the fragment exists.
		if(getSupportFragmentManager()==null || isFinishing()){return;}
		if(mLoginBySmsFragment==null){return;}
		FragmentUtil.hideFragments(getSupportFragmentManager());
		FragmentUtil.showFragment(mLoginBySmsFragment);
	}

	public void showLoginByWeichatFragment(){
		FragmentUtil.hideFragments(getSupportFragmentManager());
		FragmentUtil.showFragment(mLoginByWeichatFragment);
	}


	/**
	 * Static and shared across the app. Every observer registered here is notified each time a
	 * login reply yields a UserInfo, whatever the later check decides.
	 */
	public static EaseObservable mEaseObservableLogineded = new EaseObservable();

	@Override
	public void onNetworkError(String errorMsg) {
		ToastUtil.show("登录出错：" + errorMsg);
	}

	@Override
	public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
		LogUtils.e(TAG, "onResponse()");
		// Non-2xx HTTP replies are only logged; the user sees no message for them.
		if(!response.isSuccessful()){
			LogUtils.e(TAG, "onResponse error code=" + response.code() +response.errorBody());
			return;
		}
		AppBean appDataAppBean = response.body();
		if(appDataAppBean==null)return;
		// Only a retCode of "0000" continues. Any other code shows its retMsg through
		// onNetworkError and stops handling.
		if("0000".equals(appDataAppBean.retCode)){
			LogUtils.e(TAG, "userType=");
		}else{
			onNetworkError(appDataAppBean.retMsg);
			LogUtils.e(TAG,"retMsg="+appDataAppBean.retMsg+" retCode="+appDataAppBean.retCode);
			return;
		}
		if(appDataAppBean.data!=null){
			// The raw AppData payload is turned into a decoded response string. The "userInfo"
			// JSON member is extracted from it and parsed with Gson, and a parse that yields null
			// ends the handling without a message.
			AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean((AppData) appDataAppBean.data , false);
			LogUtils.e(TAG, appDataDe.app_service_sign_check + "app_service_resp_de=" + appDataDe.app_service_resp_de);
			String userInfoString = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "userInfo");
			UserInfo userInfo = JsonParserManager.parserByGson(userInfoString, UserInfo.class);
			if(userInfo != null ) {
				// Both the parsed object and its raw JSON are cached before observers are
				// notified, so listeners that read the cache see the new account.
				AppAcountCache.login(userInfo, userInfoString);
				//通知全局监听
				mEaseObservableLogineded.notifyObservers();
				int loginResult = checkUserInfo(userInfo);
				LogUtils.d(TAG, "loginResult=" + loginResult);
				// Four refresh events, differing in product type (2, 8, 1 and 256), are posted
				// before the toast and the MiChatManager login check, and then the screen closes.
				// Only the first event also sets the main-account data flag.
				if (loginResult == 0) {
					MyHomeDataEvent event2 = new MyHomeDataEvent();
					event2.setMainAcountDataChange(true);//余额刷新
					event2.setFragmentChange(true);
					event2.setProductType(2);
					EventBus.getDefault().post(event2);

					MyHomeDataEvent eventSet = new MyHomeDataEvent();
					eventSet.setFragmentChange(true);
					eventSet.setProductType(8);
					EventBus.getDefault().post(eventSet);

					MyHomeDataEvent eventSet1 = new MyHomeDataEvent();
					eventSet1.setFragmentChange(true);
					eventSet1.setProductType(1);
					EventBus.getDefault().post(eventSet1);

					MyHomeDataEvent eventSetOpenServer = new MyHomeDataEvent();
					eventSetOpenServer.setFragmentChange(true);
					eventSetOpenServer.setProductType(256);
					EventBus.getDefault().post(eventSetOpenServer);
					ToastUtil.show("登录成功");
					MiChatManager.getInstance().checkLogin();
					finish();
				} else if (loginResult == 1) {
					//手机号未绑定
					Bundle bundle = mLoginBySmsFragment.getArguments();
					if(bundle==null){
						bundle = new Bundle();
					}
					bundle.putInt(PARAM_INT_CODE,INT_CODE_BIND_PHONE);
					// A reply after the screen stopped cannot set arguments; setIsBind below still marks it.
					if(!mLoginBySmsFragment.isStateSaved()){
						mLoginBySmsFragment.setArguments(bundle);
					}
					showLoginBySmsFragment();
					mLoginBySmsFragment.setIsBind(true);
				} else if (loginResult == 2) {
					//微信未绑定
					Bundle bundle = new Bundle();
					bundle.putInt(PARAM_INT_CODE,INT_CODE_BIND_WX);
					if(!mLoginByWeichatFragment.isStateSaved()){
						mLoginByWeichatFragment.setArguments(bundle);
					}
					showLoginByWeichatFragment();
					mLoginByWeichatFragment.setIsBind(true);
				}
				LogUtils.d(TAG, "login is true");
			}
		}
	}

	@Override
	public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
		// Transport failures are only logged; no message reaches the user.
		LogUtils.e(TAG, "onFailure t="+t.toString());
	}

	@Override
	public void onLoginResultSuccess() {
	}

	/**
	 * 0：登录成功
	 * 2：微信号没有绑定
	 * -1：登录错误
	 * @param userInfo
	 * @return
	 */
	private int checkUserInfo(UserInfo userInfo) {
		// Example: a UserInfo whose WeChat id is null or empty gives 2, which onResponse turns
		// into the WeChat binding form. Any non-empty id gives 0, and the screen closes.
		int result = -1;
		if(userInfo==null){
			return result;
		}
		if(TextUtils.isEmpty(userInfo.getUserWxId())){
			return 2;
		}
		return 0;
	}
}
