/*
 * Contract for WeChat login with the authorized user's profile fields.
 */
package com.apps.voicechat.client.activity.account.login.weichat.presenter;

public interface ILoginByWXPresenter {
    void doLogin(String openId, String nickName, int sex, String headImageUrl, String unionId);
}
