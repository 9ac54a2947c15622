/*
 * Sends product status changes, quality-flag updates and single-product lookups to the app server,
 * and hands the replies back through listener interfaces. Each request starts from
 * OKHttpManager.buildRequstParamJson and adds its own fields. The result of
 * RequRespUtil.encryptReqJson is then wrapped as a form body and enqueued on a Retrofit call, so
 * every method returns before the reply arrives. A reply counts as success only when the HTTP call
 * succeeded and retCode equals "0000". The three status methods share one listener field, while
 * getProductById takes its listener per call.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductController {
    private static final String TAG = "ProductController";
    private static ProductController mInstance;
    /**
     * Each status method sets this just before its request, and the callbacks read it when the
     * reply arrives. A reply therefore goes to whichever listener was set last, even if that
     * listener came with a later request.
     */
    private ProductInfoListener musicControllerListener;
    /**
     * Creates the instance on first use; the second null check inside the lock keeps two threads
     * that both saw null from building two instances.
     */
    public static ProductController getInstance() {
        if (mInstance == null) {
            synchronized (ProductController.class) {
                if (mInstance == null) {
                    mInstance = new ProductController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks the server to set productStatus 1. For example, productId 12 at postion 3 leads, on
     * success, to onUpdateProductSuccess(3, 1); postion is never sent, only echoed back.
     */
    public void excuteProductInfoStatus(final int productId,final int postion, ProductInfoListener listener){
        musicControllerListener =listener;
        excuteUpdateMusicStatusInfo(productId,postion,1);
    }
    /**
     * Same path with productStatus 4; excuteProductInfoStatusToDelete below sends 5.
     */
    public void excuteProductInfoStatusToDown(final int productId,final int postion, ProductInfoListener listener){
        musicControllerListener =listener;
        excuteUpdateMusicStatusInfo(productId,postion,4);
    }

    public void excuteProductInfoStatusToDelete(final int productId,final int postion, ProductInfoListener listener){
        musicControllerListener =listener;
        excuteUpdateMusicStatusInfo(productId,postion,5);
    }

    /**
     * Shared request path for the three status methods. The callback captures postion and
     * productStatus so the success call can report them without the server returning them.
     */
    private void excuteUpdateMusicStatusInfo(final int productId,final int postion, final int productStatus){
        OKHttpManager instance=OKHttpManager.getInstance();
        JSONObject jsonObject=instance.buildRequstParamJson();
        // A failed put is only printed, and the request still goes out with whatever fields were
        // set.
        try {
            jsonObject.put("productId",productId);
            jsonObject.put("productStatus",productStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback=new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Non-2xx HTTP replies are only logged; no listener method runs, so the caller
                // gets neither success nor error.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> responseBody = response.body();
                if ("0000".equals(responseBody.retCode)) {
                    if(musicControllerListener !=null){
                        // The status passed back is the productStatus that was sent.
                        musicControllerListener.onUpdateProductSuccess(postion,productStatus);
                    }
                } else {
                    // Any retCode other than "0000" passes the server's retMsg to the listener.
                    if(musicControllerListener !=null){
                        musicControllerListener.onUpdateProductError(responseBody.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure shows a toast with the throwable text and also reaches the
                // listener as an error.
                ToastUtil.show("网络出错" + t.toString());
                if(musicControllerListener !=null){
                    musicControllerListener.onUpdateProductError(t.toString());
                }
            }
        };

        // The body sent is the string form of the object returned by encryptReqJson, not
        // jsonObject itself.
        JSONObject postJson= RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call=instance.getAppActionsApi().updateProductStatus(instance.buildRequestFormBody(postJson.toString()));
        // If the API returns no call, nothing is sent and neither callback ever runs.
        if(call!=null){
            call.enqueue(callback);
        }
    }

    /**
     * Sends productId, productUseId and productQualityFlagValue. It takes no listener, so the
     * outcome shows only through the log line on HTTP errors or the toast on a transport failure.
     */
    public void updateProductQualityFlags(final int productId, int productUseId, int productQualityFlagValue){
        OKHttpManager instance=OKHttpManager.getInstance();
        JSONObject jsonObject=instance.buildRequstParamJson();
        try {
            jsonObject.put("productId",productId);
            jsonObject.put("productUseId",productUseId);
            jsonObject.put("productQualityFlagValue",productQualityFlagValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback=new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> responseBody = response.body();
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        JSONObject postJson= RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call=instance.getAppActionsApi().updateProductQualityFlags(instance.buildRequestFormBody(postJson.toString()));
        if(call!=null){
            call.enqueue(callback);
        }
    }

    /**
     * Fetches one product. The listener is a parameter captured by this call's callback, so each
     * lookup reaches its own listener and the shared field is untouched.
     */
    public void getProductById(final int productId, final ProductInfoGetListener musicControllerListener){
        OKHttpManager instance=OKHttpManager.getInstance();
        JSONObject jsonObject=instance.buildRequstParamJson();
        try {
            jsonObject.put("productId",productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback=new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> responseBody = response.body();
                if ("0000".equals(responseBody.retCode)) {
                    // With retCode "0000" but no data, neither listener method runs.
                    if(responseBody.data!=null){
                        AppDataDe de = RequRespUtil.excuteRepsAppBean(responseBody.data,false);
                        LogUtils.e(TAG, "data content =" +de.app_service_resp_de);
                        // The decoded service reply is JSON text; only its "productInfo" part is
                        // taken and mapped onto ProductUserInfo by Gson.
                        ProductUserInfo topicInfo=JsonParserManager.parserByGson(JsonParserManager.getContentFromJson(de.app_service_resp_de,"productInfo"), ProductUserInfo.class);
                        if (musicControllerListener != null) {
                            musicControllerListener.onGetProductSuccess(topicInfo);
                        }
                    }
                } else {
                    if(musicControllerListener !=null){
                        musicControllerListener.onGetProductError(responseBody.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Unlike the status path, a transport failure here only shows the toast and does
                // not call onGetProductError.
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        JSONObject postJson= RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call=instance.getAppActionsApi().getProductById(instance.buildRequestFormBody(postJson.toString()));
        if(call!=null){
            call.enqueue(callback);
        }
    }


    /**
     * Receives the results of the three status methods; str is either the server's retMsg or the
     * throwable's text.
     */
    public interface ProductInfoListener{
        void onUpdateProductSuccess(int postion,int productStatus);
        void onUpdateProductError(String str);
    }


    /**
     * Receives the result of getProductById; str carries retMsg when the code is not "0000".
     */
    public interface ProductInfoGetListener{
        void onGetProductSuccess(ProductUserInfo productInfo);
        void onGetProductError(String str);
    }
}
