/*
 * Creates a payment order on the server, later queries its status, and passes both results to a
 * PayUnifiedOrderInfoListener. On a "0000" reply with data, excuteGetPayUnifiedorder decodes the
 * data and saves orderOutTradeNo in PersistTool under current_orderOutTradeNo. It then hands the
 * orderInfo JSON to the listener. excuteQueryPayUOrderStatus reads that saved number back, so it
 * must run after a successful order call, and it always queries the most recently saved number.
 * Both requests are encrypted with RequRespUtil and sent asynchronously through OKHttpManager's
 * Retrofit API.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述： 统一下单控制类  的网络请求管理类
 */
public class OrderPayController {
    private static final String TAG = "OrderPayController";
    private static OrderPayController mInstance;

    /**
     * Lazily creates the single shared instance under the class lock. It holds no per-order
     * fields, because the order number is kept in PersistTool instead.
     */
    public static OrderPayController getInstance() {
        if (mInstance == null) {
            synchronized (OrderPayController.class) {
                if (mInstance == null) {
                    mInstance = new OrderPayController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 统一下单
     *
     * @param orderType            订单类型
     * @param orderOutTradeSubType 商品明细小类型
     * @param orderTotalAmount     总价
     * @param orderBody            订单描述
     * @param l                    结果回调接口
     */
    public void excuteGetPayUnifiedorder(int orderType, int orderOutTradeSubType, int orderTotalAmount, String orderBody, final PayUnifiedOrderInfoListener l) {
        OKHttpManager okHttp = OKHttpManager.getInstance();
        JSONObject reqJson = okHttp.buildRequstParamJson();
        try {
            reqJson.put("orderType", orderType);
            // The sub-type argument is sent under the key orderOutTradeTargetType, not under a key
            // matching the parameter name.
            reqJson.put("orderOutTradeTargetType", orderOutTradeSubType);
            reqJson.put("orderBody", orderBody);
            // The caller's int amount goes out unchanged; no unit conversion happens here.
            reqJson.put("orderTotalAmount", orderTotalAmount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Non-2xx replies are only logged here, so the listener hears nothing. The status
                // query below reports them instead.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> result = response.body();
                if ("0000".equals(result.retCode)) {
                    // If the reply has "0000" but no data, neither listener method is called.
                    if (result.data != null) {
                        AppDataDe appDataDe = com.apps.voicechat.client.net.RequRespUtil.excuteRepsAppBean(result.data, false);
                        LogUtils.e(TAG, "excuteGetPayUnifiedorder() data content =" + appDataDe.app_service_resp_de);
                        // orderInfo is handed on as raw JSON text for the caller to parse.
                        // getContentFromJson pulls a single field out of the decoded response
                        // string.
                        String orderInfoJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "orderInfo");
                        //保存到本地
                        PersistTool.saveString("current_orderOutTradeNo", JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "orderOutTradeNo"));
                        // The order number is saved before this call, so a status query started
                        // from the success callback will find it.
                        if (l != null) {
                            // payType is this request's own orderType argument echoed back, not a
                            // value read from the reply.
                            l.onGetPayUnifiedOrderInfoSuccess(orderType, orderInfoJson);
                        }
                    }
                } else {
                    if (l != null) {
                        l.onGetPayUnifiedOrderInfoError(result.retMsg);
                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure shows a toast and reports the throwable's text to the
                // listener.
                ToastUtil.show("网络出错" + t.toString());
                if (l != null) {
                    l.onGetPayUnifiedOrderInfoError(t.toString());
                }
            }
        };
        //加密
        JSONObject reqEncryptParJson = com.apps.voicechat.client.net.RequRespUtil.encryptReqJson(reqJson);
        Call<AppBean<AppData>> call = okHttp.getAppActionsApi().getPayUnifiedorder(okHttp.buildRequestFormBody(reqEncryptParJson.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }

    /**
     * 查询订单支付的结果
     *
     * @param type 订单类型
     * @param l    结果回调接口
     */
    public void excuteQueryPayUOrderStatus(int type, final PayUnifiedOrderInfoListener l) {
        OKHttpManager okHttp = OKHttpManager.getInstance();
        JSONObject reqJson = okHttp.buildRequstParamJson();
        try {
            reqJson.put("orderType", type);
            // Reads the number saved by excuteGetPayUnifiedorder. If none was saved, the default
            // null is passed, and org.json's put with a null value leaves the key out of the
            // request.
            reqJson.put("orderOutTradeNo", PersistTool.getString("current_orderOutTradeNo", null));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Unlike the order call, a non-2xx reply here is reported to the listener with its
                // status code, for example "onResponse error code=500".
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if (l != null) {
                        l.onGetPayUnifiedOrderInfoError("onResponse error code=" + response.code());
                    }
                    return;
                }
                AppBean<AppData> result = response.body();
                if ("0000".equals(result.retCode)) {
                    if (result.data != null) {
                        AppDataDe appDataDe = com.apps.voicechat.client.net.RequRespUtil.excuteRepsAppBean(result.data, false);
                        LogUtils.e(TAG, "excuteGetPayUnifiedorder() data content =" + appDataDe.app_service_resp_de);
                        // The status reply is read the same way as an order reply, through its
                        // orderInfo field. It reaches the same success method, which is passed the
                        // queried type.
                        String orderInfoJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "orderInfo");
                        if (l != null) {
                            l.onGetPayUnifiedOrderInfoSuccess(type, orderInfoJson);
                        }
                    }
                } else {
                    if (l != null) {
                        l.onGetPayUnifiedOrderInfoError(result.retMsg);
                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (l != null) {
                    l.onGetPayUnifiedOrderInfoError(t.toString());
                }
            }
        };
        //加密
        JSONObject reqEncryptParJson = com.apps.voicechat.client.net.RequRespUtil.encryptReqJson(reqJson);
        // Uses the same encryption and form wrapping as the order call, but sends to
        // queryPayOrderStatus.
        Call<AppBean<AppData>> call = okHttp.getAppActionsApi().queryPayOrderStatus(okHttp.buildRequestFormBody(reqEncryptParJson.toString()));
        if (call != null) {
            call.enqueue(callback);
        }

    }

    /**
     * 统一下单结果的回调接口
     */
    public interface PayUnifiedOrderInfoListener {
        /**
         * payType is the orderType the caller passed in, and json is the text of the orderInfo
         * field.
         */
        void onGetPayUnifiedOrderInfoSuccess(int payType, String json);

        void onGetPayUnifiedOrderInfoError(String errorMsg);
    }

}
