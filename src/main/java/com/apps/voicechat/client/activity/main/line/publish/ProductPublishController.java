/*
 * Builds the addOneProduct request from a ProductUserInfo and a list of file addresses, sends it,
 * and turns the reply into a success or error call on PublishListener. The parameters start from
 * OKHttpManager's base parameter JSON. They are passed through RequRespUtil.encryptReqJson and
 * sent as a form body. The reply is read only for its retCode, its retMsg and an optional
 * productInfo object. One shared instance serves every caller, and it keeps no state between
 * requests.
 */
package com.apps.voicechat.client.activity.main.line.publish;

import android.text.TextUtils;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.bean.event.TimeLineEvent;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes a finished work (its files already uploaded) through the backend's addOneProduct.
 * On success the timeline is told to reload (TimeLineEvent), and the My tab's pages of the work's
 * type with its counts (MyHomeDataEvent), so the work shows there.
 * <p>
 * productFileUrl is sent as a JSON array of the file addresses, the form every reader of it in
 * the app parses (ProductMultipleQuickAdapter, PlayReciteFragment, PlayVideoGsyActivity...).
 * No productStatus is sent: the work's own status (1 = to be uploaded, set by the recording
 * steps) is an instruction to the publish screen, and the backend sets the stored status.
 */
public class ProductPublishController {

    private static final String TAG = "ProductPublishController";

    /**
     * Created on the first getInstance call; the check inside the lock keeps two racing threads
     * from each building one.
     */
    private static ProductPublishController mInstance;

    public static ProductPublishController getInstance() {
        if (mInstance == null) {
            synchronized (ProductPublishController.class) {
                if (mInstance == null) {
                    mInstance = new ProductPublishController();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param info     type, title, text, target and location of the work
     * @param fileUrls addresses of the uploaded files (may be empty for a text)
     */
    public void excuteAddProduct(ProductUserInfo info, List<String> fileUrls, final PublishListener listener) {
        OKHttpManager okm = OKHttpManager.getInstance();
        JSONObject json = okm.buildRequstParamJson();
        // Null or empty addresses are left out, and a null list gives an empty array, so a text
        // work sends "[]".
        JSONArray urls = new JSONArray();
        if (fileUrls != null) {
            for (String url : fileUrls) {
                if (!TextUtils.isEmpty(url)) {
                    urls.put(url);
                }
            }
        }
        try {
            json.put("productType", info.getProductType());
            json.put("productTitle", info.getProductTitle());
            json.put("productContentText", info.getProductContentText());
            json.put("productContentHtml", info.getProductContentHtml());
            // The same addresses go out twice: here as the array's text, for example ["a","b"]
            // becomes the string "[\"a\",\"b\"]", and below as a real array under productFileUrls.
            json.put("productFileUrl", urls.toString());
            json.put("productFileUrls", urls);
            json.put("productTargetId", info.getProductTargetId());
            json.put("productTargetContent", info.getProductTargetContent());
            // A missing time length is sent as 0 rather than omitted.
            json.put("productTimeLength", info.getProductTimeLength() == null ? 0L : info.getProductTimeLength());
            json.put("productLocation", info.getProductLocation());
            json.put("productLocationValue", info.getProductLocationValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // An HTTP error status or an empty body is reported as a network error before
                // retCode is read.
                if (!response.isSuccessful() || response.body() == null) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code());
                    if (listener != null) {
                        listener.onPublishError("网络错误");
                    }
                    return;
                }
                AppBean<AppData> body = response.body();
                // Only retCode "0000" counts as success; any other code passes on the backend's
                // retMsg, or "发布失败" when retMsg is empty.
                if ("0000".equals(body.retCode)) {
                    ProductUserInfo product = null;
                    if (body.data != null) {
                        // The returned work is read from the productInfo key of the unpacked
                        // reply; if data or that key is missing, success is still reported with a
                        // null product.
                        AppDataDe de = RequRespUtil.excuteRepsAppBean(body.data, false);
                        String productJson = JsonParserManager.getContentFromJson(de.app_service_resp_de, "productInfo");
                        if (!TextUtils.isEmpty(productJson)) {
                            product = JsonParserManager.parserByGson(productJson, ProductUserInfo.class);
                        }
                    }
                    // The events are posted before the listener is called, so the timeline and the
                    // My tab are told to reload even when the caller's screen is already closing.
                    EventBus.getDefault().post(new TimeLineEvent(true));
                    MyHomeDataEvent event = new MyHomeDataEvent();
                    event.setMainAcountDataChange(true);
                    event.setFragmentChange(true);
                    // The type comes from the request info, not from the stored work, so it is set
                    // even when the reply carries no productInfo.
                    event.setProductType(info.getProductType());
                    EventBus.getDefault().post(event);
                    if (listener != null) {
                        listener.onPublishSuccess(product);
                    }
                } else if (listener != null) {
                    listener.onPublishError(TextUtils.isEmpty(body.retMsg) ? "发布失败" : body.retMsg);
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                LogUtils.e(TAG, "onFailure t=" + t);
                if (listener != null) {
                    listener.onPublishError("网络出错");
                }
            }
        };
        JSONObject postJson = RequRespUtil.encryptReqJson(json);
        // The encrypted JSON is sent as its string inside a form body built by OKHttpManager.
        Call<AppBean<AppData>> call = okm.getAppActionsApi().addOneProduct(okm.buildRequestFormBody(postJson.toString()));
        // When no call is built, no request is sent and the listener receives neither success nor
        // error.
        if (call != null) {
            call.enqueue(callback);
        }
    }

    public interface PublishListener {
        /**
         * @param productInfo the stored work as the backend returns it (null if it sends none)
         */
        void onPublishSuccess(ProductUserInfo productInfo);

        void onPublishError(String errorMsg);
    }
}
