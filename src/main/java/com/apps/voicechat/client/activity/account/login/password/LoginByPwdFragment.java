/*
 * Password login form shown inside LoginActivity. One onClick routes all clicks by view id. Two
 * rows switch the host to the phone or WeChat form, while the forgot-password link and the confirm
 * button first require the agreement checkbox to be ticked. The confirm path checks the network,
 * the phone number and the password in a fixed order, and only then hands the pair to the
 * presenter that LoginActivity sets right after constructing this fragment. A second checkbox
 * toggles whether the password is displayed as plain text.
 */
package com.apps.voicechat.client.activity.account.login.password;

import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.forget.ForgetPasswordActivity;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.account.login.password.presenter.ILoginByPwdPresenter;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.manager.RichTextManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;

public class LoginByPwdFragment extends BaseFragment implements View.OnClickListener {
	private EditText et_login_name;
    private View iv_login_name_clear;
	private EditText et_password;
	private View iv_login_password_clear;
	private CheckBox checkBox_agreement;
	private TextView tv_agreement;
	/**
	 * Set by LoginActivity; while it is null, a confirm tap that passes every check does nothing.
	 */
	private ILoginByPwdPresenter loginByPwdPresenter;

	private Dialog mDialog;
	public void setLoginByPwdPresenter(ILoginByPwdPresenter loginByPwdPresenter) {
		this.loginByPwdPresenter = loginByPwdPresenter;
	}

	/**
	 * Layout inflated for this fragment; every id looked up in initView must exist in it.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.fragment_login_pwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId() ) {
			case R.id.rl_login_by_sms:
				FragmentActivity activity = getActivity();
				// The instanceof test means the form is switched only when this fragment is hosted
				// by LoginActivity.
				if(activity!=null && activity instanceof LoginActivity){
					((LoginActivity) activity).showLoginBySmsFragment();
				}
				break;
			case R.id.rl_login_by_weichat:
				FragmentActivity activity2 = getActivity();
				if(activity2!=null && activity2 instanceof LoginActivity){
					((LoginActivity) activity2).showLoginByWeichatFragment();
				}
                break;
			case R.id.tv_forget_password:
				if (!checkBox_agreement.isChecked()) {
					// The dialog's accept button only ticks the checkbox. The return below means
					// the user must tap the link again to proceed.
					EaseDialogUtil.showConfirmDialog(getActivity(), "请确认阅读了隐私保护和服务协议。", "拒绝", "同意", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							checkBox_agreement.setChecked(true);
						}
					}, true);
					return;
				}
				ForgetPasswordActivity.startForgetPasswordActivity(getActivity(),ForgetPasswordActivity.CODE_FORGET_PWD);
				break;
			case R.id.tv_button_ok:
				if (!checkBox_agreement.isChecked()) {
					EaseDialogUtil.showConfirmDialog(getActivity(), "请确认阅读了隐私保护和服务协议。", "拒绝", "同意", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							checkBox_agreement.setChecked(true);
						}
					}, true);
					return;
				}
				String phoneNo = et_login_name.getText().toString();
				String password = et_password.getText().toString();
				// Checks stop at the first failure, each with its own toast, in this order:
				// network, empty phone, empty password, phone format, then password format.
				// Example: with an empty phone field and no network, the network error is reported
				// first.
				if(!PhoneManager.getInstance().checkNetworkEnable()){
					ToastUtil.show("网络错误，请检查网络");
					return;
				}
				if(TextUtils.isEmpty(phoneNo)){
					ToastUtil.show("请输入手机号码");
					return;
				}
				if(TextUtils.isEmpty(password)){
					ToastUtil.show("请输入密码");
					return;
				}
				if(!CMStringFormat.isChinaPhoneNo(phoneNo)){
					ToastUtil.show("请输入正确的手机号码");
					return;
				}
				if(!CMStringFormat.isCorrectPWD(password)){
					ToastUtil.show("请输入6到18位包含英文和数字的密码");
					return;
				}
				if (loginByPwdPresenter != null) {
					loginByPwdPresenter.doLogin(phoneNo, password);
				}
				break;
		}
	}

	@Override
	public void initView(View contentView) {
		contentView.findViewById(R.id.rl_login_by_sms).setOnClickListener(this);
		contentView.findViewById(R.id.rl_login_by_weichat).setOnClickListener(this);
		contentView.findViewById(R.id.tv_forget_password).setOnClickListener(this);
        contentView.findViewById(R.id.tv_button_ok).setOnClickListener(this);

		tv_agreement = contentView.findViewById(R.id.tv_agreement_content);
		// The agreement text holds two HTML anchors that the rich-text helper renders into the
		// TextView.
		RichTextManager.getInstance().setText(getActivity(), tv_agreement,
				"已阅读并同意以下协议：<a href='https://app.login-portal.example/privacy_policy.html'>《隐私保护指引》</a>" 
				+ "和<a href='https://app.login-portal.example/privacy_agreement.html'>《服务许可协议》</a>，未注册的账号将自动完成账号的注册。");
		checkBox_agreement = contentView.findViewById(R.id.checkBox_agreement);

		et_login_name = contentView.findViewById(R.id.edit_text_phone_no);
		et_password = contentView.findViewById(R.id.edit_text_password);
        iv_login_name_clear = contentView.findViewById(R.id.textview_text_phone_no_delete);
        iv_login_password_clear = contentView.findViewById(R.id.textview_text_password_delete);

        // Each input field is paired with its clear view through the shared helper.
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(et_login_name, iv_login_name_clear);
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(et_password, iv_login_password_clear);

		CheckBox cbox_password = contentView.findViewById(R.id.cbox_password);
		cbox_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// A ticked box shows the password as typed; unticking it masks the password again.
				if (b) {
					//选择状态 显示明文--设置为可见的密码
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//默认状态 隐藏密码
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Swapping the transformation method can reset the cursor, so the cursor is moved
				// back to the end of the text.
				et_password.setSelection(et_password.getText().toString().length());
			}
		});
	}

	/**
	 * Nothing is loaded lazily; all setup happens in initView.
	 */
	@Override
	public void onLazyLoad() {
	}
}
