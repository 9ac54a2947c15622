/*
 * Contract for phone-number login: takes a phone number and an SMS code.
 */
package com.apps.voicechat.client.activity.account.login.phone.presenter;

public interface ILoginByPhonePresenter {
    void doLogin(String phone, String smsCode);
}
