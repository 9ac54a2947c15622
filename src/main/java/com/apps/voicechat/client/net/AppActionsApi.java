/*
 * Declares the content endpoints as Retrofit methods: each returns an unstarted Call, and nothing
 * goes out until the caller runs execute or enqueue. OKHttpManager.getAppActionsApi builds the
 * implementation, adds the web headers to every request and hands enqueue callbacks to the main
 * thread. It rebuilds the API when the base URL changes, so an instance kept from before a change
 * still points at the old base. Every method posts the caller's RequestBody unchanged, and Gson
 * maps the reply onto AppBean.
 */
package com.apps.voicechat.client.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.DictionaryInfoList;
import com.apps.voicechat.client.bean.DictionaryOneInfo;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit API of the app's content actions (products, comments, praise, fans, topics, articles,
 * music, chat search and groups, reviews, integral, uploads, orders, OCR and robot chat).
 * Each call posts the body OKHttpManager.buildRequestFormBody made from a RequRespUtil envelope
 * and gets an AppBean whose data RequRespUtil.excuteRepsAppBean opens.
 */
public interface AppActionsApi {

    /** Path prefix of these endpoints under the base URL. */
    String PATH = "appActions/";

    /**
     * Paths are relative, without a leading slash, so Retrofit resolves them under any path the
     * base URL carries (a base ending in /api/ gives api/appActions/addOneHistoryInfo); a leading
     * slash would drop that path.
     */
    @POST(PATH + "addOneHistoryInfo")
    Call<AppBean<AppData>> addOneHistoryInfo(@Body RequestBody body);

    @POST(PATH + "addOrUpdateFansInfo")
    Call<AppBean<AppData>> addOrUpdateFansInfo(@Body RequestBody body);

    @POST(PATH + "getFansUserInfos")
    Call<AppBean<AppData>> getFansUserInfos(@Body RequestBody body);

    @POST(PATH + "getUpdateInfoByType")
    Call<AppBean<AppData>> getUpdateInfoByType(@Body RequestBody body);

    @POST(PATH + "addOneTopicToInfo")
    Call<AppBean<AppData>> addOneTopicToInfo(@Body RequestBody body);

    @POST(PATH + "updateTopicToInfoStatus")
    Call<AppBean<AppData>> updateTopicToInfoStatus(@Body RequestBody body);

    @POST(PATH + "addOneProduct")
    Call<AppBean<AppData>> addOneProduct(@Body RequestBody body);

    @POST(PATH + "updateProductStatus")
    Call<AppBean<AppData>> updateProductStatus(@Body RequestBody body);

    @POST(PATH + "updateProductQualityFlags")
    Call<AppBean<AppData>> updateProductQualityFlags(@Body RequestBody body);

    @POST(PATH + "getProductById")
    Call<AppBean<AppData>> getProductById(@Body RequestBody body);

    @POST(PATH + "getProductByType")
    Call<AppBean<AppData>> getProductByType(@Body RequestBody body);

    /**
     * Each path string is sent exactly as written, case and spelling included, and must match the
     * server's route; renaming the Java method alone changes nothing on the wire, while editing
     * the string does.
     */
    @POST(PATH + "getPaisedProductByUserId")
    Call<AppBean<AppData>> getPaisedProductByUserId(@Body RequestBody body);

    @POST(PATH + "reviewGetProductListByStatus")
    Call<AppBean<AppData>> reviewGetProductListByStatus(@Body RequestBody body);

    @POST(PATH + "reviewUpdateProductStatus")
    Call<AppBean<AppData>> reviewUpdateProductStatus(@Body RequestBody body);

    @POST(PATH + "getComments")
    Call<AppBean<AppData>> getComments(@Body RequestBody body);

    @POST(PATH + "addOneComment")
    Call<AppBean<AppData>> addOneComment(@Body RequestBody body);

    @POST(PATH + "updateOneComment")
    Call<AppBean<AppData>> updateOneComment(@Body RequestBody body);

    @POST(PATH + "addOrUpdatePraise")
    Call<AppBean<AppData>> addOrUpdatePraise(@Body RequestBody body);

    @POST(PATH + "updateChatGroupMembers")
    Call<AppBean<AppData>> updateChatGroupMembers(@Body RequestBody body);

    @POST(PATH + "updateChatGroupInfo")
    Call<AppBean<AppData>> updateChatGroupInfo(@Body RequestBody body);

    @POST(PATH + "forceJoinGroup")
    Call<AppBean<AppData>> forceJoinGroup(@Body RequestBody body);

    @POST(PATH + "searchChatGroupByKeyWord")
    Call<AppBean<AppData>> searchChatGroupByKeyWord(@Body RequestBody body);

    @POST(PATH + "searchChatUserByKeyWord")
    Call<AppBean<AppData>> searchChatUserByKeyWord(@Body RequestBody body);

    @POST(PATH + "updateUserInfoStatus")
    Call<AppBean<AppData>> updateUserInfoStatus(@Body RequestBody body);

    @POST(PATH + "getMatchmakerUsers")
    Call<AppBean<AppData>> getMatchmakerUsers(@Body RequestBody body);

    @POST(PATH + "matchMakerLine")
    Call<AppBean<AppData>> matchMakerLine(@Body RequestBody body);

    @POST(PATH + "changeIntegralValue")
    Call<AppBean<AppData>> changeIntegralValue(@Body RequestBody body);

    @POST(PATH + "getTopicById")
    Call<AppBean<AppData>> getTopicById(@Body RequestBody body);

    @POST(PATH + "updateTopicInfoStatus")
    Call<AppBean<AppData>> updateTopicInfoStatus(@Body RequestBody body);

    @POST(PATH + "getArticleByType")
    Call<AppBean<AppData>> getArticleByType(@Body RequestBody body);

    @POST(PATH + "getArticleById")
    Call<AppBean<AppData>> getArticleById(@Body RequestBody body);

    @POST(PATH + "updateArticleStatus")
    Call<AppBean<AppData>> updateArticleStatus(@Body RequestBody body);

    @POST(PATH + "getArticlePatternsById")
    Call<AppBean<AppData>> getArticlePatternsById(@Body RequestBody body);

    @POST(PATH + "getMusicList")
    Call<AppBean<AppData>> getMusicList(@Body RequestBody body);

    @POST(PATH + "getReviewInfoListByStatus")
    Call<AppBean<AppData>> getReviewInfoListByStatus(@Body RequestBody body);

    @POST(PATH + "updateReviewInfoStatusId")
    Call<AppBean<AppData>> updateReviewInfoStatusId(@Body RequestBody body);

    @POST(PATH + "getOcrResult")
    Call<AppBean<AppData>> getOcrResult(@Body RequestBody body);

    /**
     * The reply type only fixes how Gson parses the outer JSON; the data is still the encrypted
     * AppData until RequRespUtil.excuteRepsAppBean opens it.
     */
    @POST(PATH + "chatWithRobot")
    Call<AppBean<AppData>> chatWithRobot(@Body RequestBody body);

    @POST(PATH + "chatWithBaidu")
    Call<AppBean<AppData>> chatWithBaidu(@Body RequestBody body);

    @POST(PATH + "getPayUnifiedorder")
    Call<AppBean<AppData>> getPayUnifiedorder(@Body RequestBody body);

    /**
     * A Call runs once; asking for the same status again needs a new call of this method or
     * clone() of the old Call.
     */
    @POST(PATH + "queryPayOrderStatus")
    Call<AppBean<AppData>> queryPayOrderStatus(@Body RequestBody body);

    // The dictionary calls are plain: plain JSON goes out and the reply's data is the bean itself.

    @POST(PATH + "getDictionaryListByTypeStatus")
    Call<AppBean<DictionaryInfoList>> getDictionaryListByTypeStatus(@Body RequestBody body);

    /**
     * The generic type tells Gson what data holds, so changing it changes the parsed bean for
     * every caller; the path starts with a capital A and is matched as written.
     */
    @POST(PATH + "AddOrUpdateDictionaryContentByType")
    Call<AppBean<DictionaryOneInfo>> AddOrUpdateDictionaryContentByType(@Body RequestBody body);
}
