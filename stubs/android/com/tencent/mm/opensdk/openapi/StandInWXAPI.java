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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.security.SecureRandom;

final class StandInWXAPI implements IWXAPI {

    private static final String TAG = "WXAPI";
    static final String EXTRA_TYPE = "_wxapi_standin_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_standin_errcode";
    static final String EXTRA_ERR_STR = "_wxapi_standin_errstr";
    static final String EXTRA_TRANSACTION = "_wxapi_standin_transaction";
    static final String EXTRA_AUTH_CODE = "_wxapi_standin_auth_code";
    static final String EXTRA_AUTH_STATE = "_wxapi_standin_auth_state";
    static final String EXTRA_PREPAY_ID = "_wxapi_standin_prepay_id";
    static final String EXTRA_EXT_DATA = "_wxapi_standin_ext_data";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null) {
            this.appId = appId;
        }
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            Intent intent = entryIntent("WXEntryActivity", ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK,
                    null, req.transaction);
            intent.putExtra(EXTRA_AUTH_CODE, randomCode());
            intent.putExtra(EXTRA_AUTH_STATE, auth.state);
            return start(intent);
        }
        if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            String payEntry = context.getPackageName() + ".wxapi.WXPayEntryActivity";
            if (!classExists(payEntry)) {
                Log.i(TAG, "pay request not answered: " + payEntry + " does not exist");
                return true;
            }
            Intent intent = entryIntent("WXPayEntryActivity", ConstantsAPI.COMMAND_PAY_BY_WX,
                    BaseResp.ErrCode.ERR_USER_CANCEL, "WeChat Pay is not available in this build", req.transaction);
            intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            intent.putExtra(EXTRA_EXT_DATA, pay.extData);
            return start(intent);
        }
        if (req instanceof SendMessageToWX.Req) {
            return share(((SendMessageToWX.Req) req).message);
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp resp;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
            auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp pay = new PayResp();
            pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            pay.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            resp = pay;
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        if (handler != null) {
            handler.onResp(resp);
        }
        return true;
    }

    private Intent entryIntent(String activityName, int type, int errCode, String errStr, String transaction) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + ".wxapi." + activityName));
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_ERR_STR, errStr);
        intent.putExtra(EXTRA_TRANSACTION, transaction);
        return intent;
    }

    private boolean share(WXMediaMessage message) {
        if (message == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        if (message.title != null && message.title.length() > 0) {
            text.append(message.title);
        }
        if (message.description != null && message.description.length() > 0) {
            appendLine(text, message.description);
        }
        if (message.mediaObject instanceof WXTextObject) {
            appendLine(text, ((WXTextObject) message.mediaObject).text);
        } else if (message.mediaObject instanceof WXWebpageObject) {
            appendLine(text, ((WXWebpageObject) message.mediaObject).webpageUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (message.title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, message.title);
        }
        return start(Intent.createChooser(send, message.title));
    }

    private static void appendLine(StringBuilder sb, String line) {
        if (line == null || line.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(line);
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

    private boolean classExists(String className) {
        try {
            Class.forName(className, false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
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
