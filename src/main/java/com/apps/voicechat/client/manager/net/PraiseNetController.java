/*
 * Sends like and unlike requests for products and comments, and keeps a per-product liked flag in
 * local storage. Both public praise methods call excuteaddOrUpdatePraise. praiseStatus is 1 to
 * like or 2 to unlike, and PraiseType is 1 for products or 2 for comments. When the server answers
 * "0000" to a like, a second request through IntegralController adds points for it. The local flag
 * is written before the request is sent and stays changed if the request fails.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.constant.IntegralConstants;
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
 * 功能描述： 点赞 的网络请求管理类
 */
public class PraiseNetController {
    private static final String TAG = "PraiseController";
    private static PraiseNetController mInstance;

    public static PraiseNetController getInstance() {
        if (mInstance == null) {
            synchronized (PraiseNetController.class) {
                if (mInstance == null) {
                    mInstance = new PraiseNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置详情点赞状态 （本地保存）
     *
     * @param productId
     * @param isPraised
     */
    public void setProductPraised(int productId, boolean isPraised) {
        // The key is the prefix joined with the id, so product 12 is stored under
        // product_is_priased12. The prefix must stay the same as in isProductPraised and
        // excuteProductPraise.
        PersistTool.saveBoolean("product_is_priased" + productId, isPraised);
    }

    /**
     * 获取详情点赞状态 （本地保存）
     *
     * @param productId
     */
    public boolean isProductPraised(int productId) {
        // Products that were never set read as false.
        boolean state = PersistTool.getBoolean("product_is_priased" + productId, false);
        return state;
    }

    /**
     * 增加或更新作品点赞记录
     * <p/>
     * praiseStatus: 1 增加 2 取消；
     * <p/>
     * PraiseType: 1 作品模块 2 评论模块
     */
    public void excuteProductPraise(int productId, boolean isPraised, final int targetUserId) {
        // The local flag is saved first, so the liked state changes at once even if the server
        // call later fails.
        PersistTool.saveBoolean("product_is_priased" + productId, isPraised);
        excuteaddOrUpdatePraise(productId, isPraised ? 1 : 2, 1, targetUserId);
    }

    /**
     * 评论点赞
     */
    public void excuteCommentPraise(int commentId, boolean isPraised, int targetUserId) {
        // Comment likes are not mirrored in local storage; only product likes are.
        excuteaddOrUpdatePraise(commentId, isPraised ? 1 : 2, 2, targetUserId);
    }

    private void excuteaddOrUpdatePraise(int praiseId, final int status, int type, final int targetUserId) {
        OKHttpManager okHttp = OKHttpManager.getInstance();
        JSONObject reqJson = okHttp.buildRequstParamJson();
        try {
            reqJson.put("praiseTargetUserId", targetUserId);
            // praiseFromId carries either the product id or the comment id, depending on
            // PraiseType.
            reqJson.put("praiseFromId", praiseId);
            reqJson.put("praiseStatus", status);
            reqJson.put("PraiseType", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> result = response.body();
                if ("0000".equals(result.retCode)) {
                    LogUtils.e(TAG, "userType=");
                    // 加积分
                    if (status == 1) IntegralController.getInstance().excuteChangeValue(IntegralConstants.IntegralActionTypes.INTEGRAL_ACTION_TYPE_ADD_PRAISE.getTypeName(), new IntegralController.IntegralListener() {
                        @Override
                        public void onIntegralOK() {
                            ToastUtil.show("点赞加积分成功");
                        }

                        @Override
                        public void onIntegralError(String errorMsg) {
                        }
                    });
                    if (result.data != null) {
                        // Unlike the other controllers, this reply is decoded with the flag set to
                        // true, and its signature-check result is read next.
                        AppDataDe appDataDe = com.apps.voicechat.client.net.RequRespUtil.excuteRepsAppBean(result.data, true);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        boolean checkRes = appDataDe.app_service_sign_check;
                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure only shows a toast; nothing else is reported.
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        //加密
        JSONObject reqEncryptParJson = com.apps.voicechat.client.net.RequRespUtil.encryptReqJson(reqJson);
        Call<AppBean<AppData>> call = okHttp.getAppActionsApi().addOrUpdatePraise(okHttp.buildRequestFormBody(reqEncryptParJson.toString()));

        if (call != null) {
            call.enqueue(callback);
        }
    }

}
