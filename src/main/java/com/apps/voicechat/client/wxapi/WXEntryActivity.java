/*
 * Passes every incoming WeChat intent, first or redelivered, to the shared IWXAPI, which calls
 * back onReq or onResp; every path ends in finish().
 */
package com.apps.voicechat.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.apps.voicechat.client.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this screen with its answer; a sign-in answer goes to AppWXApi, and the screen
 * closes at once (it shows nothing).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not a WeChat callback; nothing will call
        // back then, so the screen closes here.
        if (!AppWXApi.getWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current after a redelivery.
        setIntent(intent);
        if (!AppWXApi.getWXAPI().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(TAG, "onResp() type=" + resp.getType() + " errCode=" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            AppWXApi.onAuthResp((SendAuth.Resp) resp);
        }
        finish();
    }
}
