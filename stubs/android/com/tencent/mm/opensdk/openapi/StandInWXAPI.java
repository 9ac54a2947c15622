// Stand-in for the WeChat OpenSDK (replacement written for this build): the IWXAPI given by WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.security.SecureRandom;

final class StandInWXAPI implements IWXAPI {

    private static final String TAG = "WXAPI";
    static final String EXTRA_TYPE = "_wxapi_standin_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_standin_errcode";
    static final String EXTRA_AUTH_CODE = "_wxapi_standin_auth_code";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always true without contacting WeChat, unlike the SDK, which registers the app with the
        // installed WeChat client.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // The SDK opens WeChat so the user can approve; here approval is immediate, with ERR_OK
        // and a 32-character hex code made from 16 random bytes.
        if (req instanceof SendAuth.Req) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity"));
            intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_AUTH_CODE, randomCode());
            return start(intent);
        }
        if (req instanceof PayReq) {
            Log.i(TAG, "pay request not answered: " + context.getPackageName()
                    + ".wxapi.WXPayEntryActivity does not exist");
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        if (handler != null) {
            handler.onResp(resp);
        }
        return true;
    }

    private boolean start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot start " + intent, e);
            return false;
        }
    }

    private static String randomCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
