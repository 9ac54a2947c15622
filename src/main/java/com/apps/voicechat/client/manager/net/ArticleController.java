/*
 * Wraps three encrypted Retrofit requests about an article: a status update, a fetch of its info,
 * and a fetch of its info together with its pattern. Each method builds OKHttpManager's base
 * parameter JSON, adds articleId (plus articleStatus for updates), encrypts it and enqueues the
 * call. The callback unwraps the response with RequRespUtil.excuteRepsAppBean and parses fields
 * from app_service_resp_de with Gson. The three status methods differ only in the status code they
 * send, and they share the musicControllerListener field. The two fetch methods take their
 * listener with each call.
 */
package com.apps.voicechat.client.manager.net;

import android.text.TextUtils;

import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.bean.ArticlePatternInfo;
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

/**
 * 修改文章状态 获取文章信息 获取文章样式信息
 */
public class ArticleController {
    private ArticleInfoListener mArticleInfoListener;
    /**
     * Each status method writes this field before sending its request. The update callback reads
     * the field when the response arrives, not a copy taken at send time, so it reports to
     * whichever listener the latest status call stored.
     */
    private ArticleInfoStatusListener musicControllerListener;
    private static ArticleController mInstance;
    public interface ArticleInfoListener {
        void onGetArticleInfoSuccess(ArticleInfo articleInfo);
        void onGetArticleInfoError(String error);
    }

    public interface ArticlePatternInfoListener {
        void onGetArticlePatternInfoSuccess(ArticleInfo articleInfo, ArticlePatternInfo articlePatternInfo);
        void onGetArticlePatternInfoError(String error);
    }

    public interface ArticleInfoStatusListener {

        /**
         * chooseItemPosition is never sent to the server; on success it is handed back unchanged.
         */
        void onUpdateProductSuccess(int chooseItemPosition, int articleStatus);
        void onUpdateProductError(String error);
    }

    public static ArticleController getInstance() {
        if (mInstance == null) {
            synchronized (ArticleController.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (mInstance == null) {
                    mInstance = new ArticleController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始执行网络请求 修改文章状态
     */
    public void excuteArticleInfoStatusToNoReview(int articleId, int chooseItemPosition, final ArticleInfoStatusListener musicControllerListener) {
        // Each public status method stores the listener and sends a fixed status: 1 here, 4 in
        // excuteArticleInfoStatusToDown, and 5 in excuteArticleInfoStatusToDelete.
        this.musicControllerListener = musicControllerListener;
        excuteUpdateArticleInfoStatus(articleId, chooseItemPosition,1);
    }
    public void excuteArticleInfoStatusToDown(int articleId, int chooseItemPosition, final ArticleInfoStatusListener musicControllerListener) {
        this.musicControllerListener = musicControllerListener;
        excuteUpdateArticleInfoStatus(articleId, chooseItemPosition,4);
    }
    public void excuteArticleInfoStatusToDelete(int articleId, int chooseItemPosition, final ArticleInfoStatusListener musicControllerListener) {
        LogUtils.e(TAG, "excuteArticleInfoStatusToDelete() articleId="+articleId+" myid="+AppAcountCache.getLoginUserId());
        this.musicControllerListener = musicControllerListener;
        excuteUpdateArticleInfoStatus(articleId, chooseItemPosition,5);
    }
    /**
     * articleId and articleStatus go into the JSON before encryption. A JSONException is only
     * logged, and the request is still sent.
     */
    private void excuteUpdateArticleInfoStatus(int articleId, int chooseItemPosition, int articleStatus) {
        //进行网络请求
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject paramJson = okHttpManager.buildRequstParamJson();
        try {
            paramJson.put("articleId",articleId);
            paramJson.put("articleStatus",articleStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                if (response.isSuccessful()) {
                    AppBean bodyBean = response.body();
                    // Only a retCode of "0000" reports success; any other code forwards retMsg to
                    // onUpdateProductError.
                    if ("0000".equals(bodyBean.retCode)) {
                        if(musicControllerListener != null) {
                            // The status reported here is the articleStatus argument that was sent.
                            musicControllerListener.onUpdateProductSuccess(chooseItemPosition,articleStatus);
                        }
                    } else {
                        if (musicControllerListener != null) {
                            musicControllerListener.onUpdateProductError(bodyBean.retMsg);
                        }
                    }
                } else {
                    // A non-2xx status is only logged, and the listener gets no callback in this
                    // case.
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response
                            .errorBody());
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure shows a toast and also reaches onUpdateProductError with the
                // throwable text.
                ToastUtil.show("网络出错" + t.toString());
                if (musicControllerListener != null) {
                    musicControllerListener.onUpdateProductError(t.toString());
                }
            }
        };
        //调用到这里 请求参数拼接成功
        //调用加密方法 返回一个加密后的密文 JSONObject
        JSONObject paramEncryptJson = RequRespUtil.encryptReqJson(paramJson);
        // request.body()返回的就是RequestBody,这里的json对象就是提交的json参数
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().updateArticleStatus(OKHttpManager
                .getInstance().buildRequestFormBody(paramEncryptJson.toString()));
        // If the API returns no Call, nothing is sent and no listener is called.
        if (call != null) {
            call.enqueue(callback);
        }
    }
    /*
        获取文章信息
     */


    private static final String TAG = "ArticleController";

    /**
     * 加密请求 根据文章id获取文章信息
     */
    public void excuteGetArticleById(int articleId, ArticleInfoListener articleInfoListener) {
        //进行网络请求
        LogUtils.e(TAG, "excuteGetArticleById() articleId="+articleId);
        // The listener is captured per call, so overlapping fetches each report to their own
        // listener.
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject paramJson = okHttpManager.buildRequstParamJson();
        try {
            paramJson.put("articleId", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                if (response.isSuccessful()) {
                    AppBean bodyBean = response.body();
                    // A null body ends the callback without calling the listener.
                    if (bodyBean == null) {
                        return;
                    }
                    if ("0000".equals(bodyBean.retCode)) {
                        AppData mAppData = (AppData) bodyBean.data;
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(mAppData, false);
                        LogUtils.e(TAG, "userType=" );
                        String appServiceRespDe = appDataDe.app_service_resp_de;
                        String articleInfoStr = JsonParserManager.getContentFromJson(appServiceRespDe,
                                "articleInfo");
                        // An empty or missing articleInfo field means no callback at all.
                        if (!TextUtils.isEmpty(articleInfoStr)) {
                            ArticleInfo articleInfo = JsonParserManager.parserByGson(articleInfoStr,ArticleInfo.class);
                            if (articleInfoListener != null) {
                                articleInfoListener.onGetArticleInfoSuccess(articleInfo);
                            }
                        }

                    } else {
                        // A code other than "0000" shows a toast instead of calling
                        // onGetArticleInfoError, so that method is called only on transport
                        // failure.
                        ToastUtil.showError(bodyBean.retMsg, "获取文稿id出错");
                    }
                } else {
                    // A non-2xx status is only logged, and no listener method runs.
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response
                            .errorBody());
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                if (articleInfoListener != null) {
                    // The error text is always the fixed string 网络出错 ("network error"), not the
                    // throwable.
                    articleInfoListener.onGetArticleInfoError("网络出错");
                }
            }
        };


        //调用到这里 请求参数拼接成功
        //调用加密方法 返回一个加密后的密文 JSONObject
        JSONObject paramEncryptJson = RequRespUtil.encryptReqJson(paramJson);
        // request.body()返回的就是RequestBody,这里的json对象就是提交的json参数
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().getArticleById(OKHttpManager
                .getInstance().buildRequestFormBody(paramEncryptJson.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }
    /**
     * Follows the same flow as excuteGetArticleById, but calls getArticlePatternsById and also
     * parses articlePatternInfo from the same decoded response.
     */
    public void excuteGetArticlePatternById(int articleId, ArticlePatternInfoListener articleInfoListener) {
        //进行网络请求
        LogUtils.e(TAG, "excuteGetArticleById() articleId="+articleId);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject paramJson = okHttpManager.buildRequstParamJson();
        try {
            paramJson.put("articleId", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                if (response.isSuccessful()) {
                    AppBean bodyBean = response.body();
                    if (bodyBean == null) {
                        return;
                    }
                    if ("0000".equals(bodyBean.retCode)) {
                        AppData mAppData = (AppData) bodyBean.data;
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(mAppData, false);
                        LogUtils.e(TAG, "userType=" );
                        String appServiceRespDe = appDataDe.app_service_resp_de;
                        String articleInfoStr = JsonParserManager.getContentFromJson(appServiceRespDe,
                                "articleInfo");
                        String articlePatternStr = JsonParserManager.getContentFromJson(appServiceRespDe,
                                "articlePatternInfo");
                        if (!TextUtils.isEmpty(articleInfoStr)) {
                            ArticleInfo articleInfo = JsonParserManager.parserByGson(articleInfoStr,ArticleInfo.class);
                            // Only articleInfo is checked for emptiness. articlePatternStr goes to
                            // parserByGson with no check of its own.
                            ArticlePatternInfo articlePatternInfo = JsonParserManager.parserByGson(articlePatternStr,ArticlePatternInfo.class);
                            if (articleInfoListener != null) {
                                articleInfoListener.onGetArticlePatternInfoSuccess(articleInfo,articlePatternInfo);
                            }
                        }

                    } else {
                        // A code other than "0000" shows a toast and does not call
                        // onGetArticlePatternInfoError.
                        ToastUtil.showError(bodyBean.retMsg, "获取文稿id出错");
                    }
                } else {
                    // A non-2xx status is only logged, and the listener hears nothing.
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response
                            .errorBody());
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                if (articleInfoListener != null) {
                    // A transport failure always reports the fixed string 网络出错 ("network error").
                    articleInfoListener.onGetArticlePatternInfoError("网络出错");
                }
            }
        };


        //调用到这里 请求参数拼接成功
        //调用加密方法 返回一个加密后的密文 JSONObject
        JSONObject paramEncryptJson = RequRespUtil.encryptReqJson(paramJson);
        // request.body()返回的就是RequestBody,这里的json对象就是提交的json参数
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().getArticlePatternsById(OKHttpManager
                .getInstance().buildRequestFormBody(paramEncryptJson.toString()));
        if (call != null) {
            // If the API returns no Call, nothing is sent and the listener is never called.
            call.enqueue(callback);
        }
    }
}
