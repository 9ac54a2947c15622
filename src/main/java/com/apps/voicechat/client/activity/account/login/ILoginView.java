/*
 * Callbacks that login work uses to report success or a request error to its screen.
 */
package com.apps.voicechat.client.activity.account.login;

public interface ILoginView{
	/**
	 * 手机号、密码登陆成功
	 */
	public void onLoginResultSuccess();
	/**
	 * 请求出错
	 * @param errorMsg
	 */
	public void onNetworkError(String errorMsg);
}
