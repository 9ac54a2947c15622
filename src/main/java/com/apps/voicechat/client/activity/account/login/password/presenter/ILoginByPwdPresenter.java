/*
 * Declares the single call a password login screen makes to start a login.
 */
package com.apps.voicechat.client.activity.account.login.password.presenter;

/**
 * Contract for a presenter that starts a login from a phone number and a password.
 */
public interface ILoginByPwdPresenter {
    void doLogin(String phone, String password);
}
