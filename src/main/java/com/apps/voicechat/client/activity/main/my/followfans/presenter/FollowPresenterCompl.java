/*
 * Loads paged lists of fans users and changes a follow status through encrypted form requests, and
 * reports every outcome to an IFollowView. doGetFollowList checks the page and the network,
 * records the busy flag and the page number, and then sends the list request with this object as
 * its Retrofit callback. onResponse and onFailure clear the flag and hand the parsed list, tagged
 * with the stored page number, or an error text to the view. doUpdateFollowStatus uses its own
 * anonymous callback, so status updates never touch the list state.
 */
package com.apps.voicechat.client.activity.main.my.followfans.presenter;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.FansInfo;
import com.apps.voicechat.client.bean.FansUserInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.net.FansNetController;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Retrofit callback for list requests only; follow-status requests get a separate
 * callback.
 */
public class FollowPresenterCompl implements IFollowPresenter,Callback<AppBean<AppData>> {

    private static final String TAG="FollowPresenterCompl";
    private IFollowView iLoginView;
    /**
     * Set just before a list request is sent and cleared in both callbacks, so callers can poll
     * isGettingData to avoid overlapping loads.
     */
    private boolean mIsGettingData;
    /**
     * Holds the page of the latest list request and is echoed to onGetResultSuccess, so the view
     * receives the page of the last call, not of the reply.
     */
    private int mPageNum;

    public FollowPresenterCompl(IFollowView iLoginView){
        this.iLoginView=iLoginView;
    }

    @Override
    public boolean isGettingData() {
        return mIsGettingData;
    }

    @Override
    public void doGetFollowList(int fromUserId,int fansType,int pageNum) {
        LogUtils.e(TAG,"doGetFollowList() fansType="+fansType);
        // A negative page is dropped silently: no request, no view callback, and the busy flag
        // stays unchanged.
        if(pageNum<0){
            return;
        }
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            mIsGettingData=true;
            mPageNum=pageNum;
            excuteGetFansList(fromUserId,fansType,pageNum);
        }else {
            iLoginView.onNetworkError("网络错误");
        }
    }

    @Override
    public void doUpdateFollowStatus(int status, int fromUserId, int toUserId, int pos) {
        // A status of 1 records true for toUserId locally before the request is even sent.
        FansNetController.getInstance().setFollowProductUserId(status==1,toUserId);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonobject = okHttpManager.buildRequstParamJson();
        try {
            jsonobject.put("fansFromUserId", fromUserId);
            jsonobject.put("fansToUserId", toUserId);
            jsonobject.put("fansStatus", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> mCall=new Callback<AppBean<AppData>>(){
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // HTTP errors are only logged here, and the view gets no callback.
                if(!response.isSuccessful()){
                    LogUtils.e(TAG,"onResponse error code="+response.code()+response.errorBody());
                    return;
                }
                AppBean<AppData> body = response.body();
                // Only retCode "0000" is parsed; any other code or a null body ends silently.
                if(body!=null&&"0000".equals(body.retCode)){
                    AppDataDe beanJsonData = RequRespUtil.excuteRepsAppBean(body.data,false);
                    String content=JsonParserManager.getContentFromJson(beanJsonData.app_service_resp_de,"fansInfo");
                    FansInfo fansInfo = JsonParserManager.parserByGson(content,FansInfo.class);
                    if(iLoginView!=null) {
                        // A reply without a "fansInfo" object is reported to the view as an error
                        // rather than a success.
                        if(fansInfo!=null) {
                            iLoginView.onUpdateStatusSuccess(fansInfo.getFansStatus(), pos);
                        }else{
                            iLoginView.onNetworkError("更新状态出错");
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错"+t.toString());
            }
        };


        JSONObject jsonObject = RequRespUtil.encryptReqJson(jsonobject);
        Call<AppBean<AppData>> mRequest = okHttpManager.getAppActionsApi().addOrUpdateFansInfo(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (mRequest != null) {
            mRequest.enqueue(mCall);
        }
    }

    private void excuteGetFansList(int fromUserId,int fansType,int pageNum) {
        LogUtils.e(TAG,"excuteGetFansList() fansType="+fansType);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonobject = okHttpManager.buildRequstParamJson();
        try {
            jsonobject.put("id", fromUserId);
            jsonobject.put("fansType",fansType);
            // pageIndex is an item offset rather than a page number, so page 2 is sent as 20 with
            // pageSize 10.
            jsonobject.put("pageIndex",pageNum*10);
            jsonobject.put("pageSize",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = RequRespUtil.encryptReqJson(jsonobject);
        Call<AppBean<AppData>> mRequest = okHttpManager.getAppActionsApi().getFansUserInfos(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (mRequest != null) {
            mRequest.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The flag is cleared before the view check, so it resets even when no view is attached.
        mIsGettingData=false;
        if(iLoginView==null) return;
        if(!response.isSuccessful()){
            iLoginView.onNetworkError("网络错误");
            return;
        }
        AppBean<AppData> body = response.body();
        if(body==null){
            iLoginView.onNetworkError("服务返回为空");
            return;
        }
        if("0000".equals(body.retCode)) {
           // A success code with no data ends without any view callback.
           if(body.data==null)return;
            AppDataDe beanJsonData = RequRespUtil.excuteRepsAppBean(body.data,false);
            LogUtils.e(TAG,"data content ="+beanJsonData.app_service_resp_de);

            List<FansUserInfo> list =  FastJsonHelper.parserJsonToList(beanJsonData.app_service_resp_de,FansUserInfo.class,"fansList");
           // The list is parsed from the "fansList" field of the unpacked response.
           iLoginView.onGetResultSuccess(list,mPageNum);

        }else{
            // The server's retMsg is passed to the view as the error text.
            iLoginView.onNetworkError(body.retMsg);
            LogUtils.d(TAG,"retMsg="+body.retMsg);
            LogUtils.d(TAG,"retCode="+body.retCode);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

        LogUtils.d(TAG,"onFailure t="+t.toString());
        mIsGettingData=false;
        if(iLoginView==null) return;
        iLoginView.onNetworkError("网络错误");
    }
}
