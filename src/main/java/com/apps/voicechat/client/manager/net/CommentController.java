/*
 * Sends comment requests to the server. The one request sets a comment's commentStatus to 2
 * through the updateOneComment endpoint, using the same encrypted form-body pattern as the other
 * request controllers. On a "0000" reply it chains a second call to IntegralController, which asks
 * for a points change of the INTEGRAL_ACTION_TYPE_ADD_COMMENT type.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.constant.IntegralConstants;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论相关的网络请求
 *
 */

public class CommentController {
    private static final String TAG = "CommentController";
    private static CommentController mInstance = null;

    /**
     * Lazily creates the shared instance, with a second check inside the lock so concurrent first
     * calls end up with one controller.
     */
    public static CommentController getInstance() {
        if (mInstance == null) {
            synchronized (CommentController.class) {
                if (mInstance == null) {
                    mInstance = new CommentController();
                }
            }
        }
        return mInstance;
    }


    /**
     * 删除一条评论
     *
     * @param commentId
     */
    public void excuteDeleteOneCommentInfo(int commentId) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("commentId", commentId);
            // The comment is changed through an update, not removed by id alone: the request
            // carries commentStatus 2 to updateOneComment.
            jsonObject.put("commentStatus", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> updateOneCommentBeanCallback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Non-2xx replies are only logged; the method takes no listener, so callers get no
                // feedback either way.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean appBean = response.body();
                boolean isOK = "0000".equals(appBean.retCode);
                if (isOK) {
                    //添加相关积分
                    IntegralController.getInstance().excuteChangeValue(IntegralConstants.IntegralActionTypes.INTEGRAL_ACTION_TYPE_ADD_COMMENT.getTypeName(), new IntegralController.IntegralListener() {
                        @Override
                        public void onIntegralOK() {
                            ToastUtil.show("评论加积分成功");
                        }

                        @Override
                        public void onIntegralError(String errorMsg) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        // The body is encrypted like the other controllers' requests; a null Call means the
        // request is never sent.
        JSONObject appBody = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> updateCommentInfoBeanCall = okHttpManager.getAppActionsApi().updateOneComment(okHttpManager.buildRequestFormBody(appBody.toString()));
        if (updateCommentInfoBeanCall != null) {
            updateCommentInfoBeanCall.enqueue(updateOneCommentBeanCallback);
        }
    }
}
