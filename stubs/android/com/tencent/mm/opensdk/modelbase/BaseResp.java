// Stand-in for the WeChat OpenSDK (replacement written for this build): a response handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
