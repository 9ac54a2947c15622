// Stand-in for the WeChat OpenSDK (replacement written for this build): the WeChat bridge (see WXAPIFactory for what it does).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Turns an intent started by sendReq back into a response for handler.onResp; false for other intents. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
