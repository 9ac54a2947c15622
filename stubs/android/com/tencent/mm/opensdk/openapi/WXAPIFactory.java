// Stand-in for the WeChat OpenSDK (replacement written for this build): creates the stand-in WeChat bridge. Sign-in
// (SendAuth.Req) is answered by starting <packageName>.wxapi.WXEntryActivity with the response in the intent extras
// (errCode 0, a fresh random code, the request's state), which IWXAPI.handleIntent turns back into a SendAuth.Resp.
// Pay (PayReq) is answered "user cancelled" (-2) the same way through <packageName>.wxapi.WXPayEntryActivity when the app
// has that class, otherwise not at all. Shares (SendMessageToWX.Req) open the system share sheet.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }
}
