// Stand-in for the WeChat OpenSDK (replacement written for this build): creates the stand-in WeChat bridge. Sign-in
// (SendAuth.Req) is answered by starting <packageName>.wxapi.WXEntryActivity with the response in the intent extras
// (errCode 0, a fresh random code), which IWXAPI.handleIntent turns back into a SendAuth.Resp.
// Pay (PayReq) is not answered: the app has no <packageName>.wxapi.WXPayEntryActivity to take the answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Here appId and checkSignature are ignored; the SDK uses them when talking to WeChat.
        return new StandInWXAPI(context);
    }
}
