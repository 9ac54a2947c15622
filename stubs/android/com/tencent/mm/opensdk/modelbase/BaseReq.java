// Stand-in for the WeChat OpenSDK (replacement written for this build): a request sent through IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
