/*
 * Uploads one local file to an OSS bucket and reports progress, success and failure through
 * AliyunUpdateListener. excuteUpdateFile first builds a put request whose progress callback feeds
 * the listener. It then creates an OSS client on an RxJava io thread and, back on the Android main
 * thread, starts an asynchronous put. On success the result is re-emitted so the listener's
 * success call runs on the main thread, with the download URL formed as host plus object key. On
 * failure the listener gets the service or client error text.
 */
package com.apps.voicechat.client.manager.updatefile;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AliyunManager {
    private static final String TAG = "AliyunManager";

    /**
     * Created lazily on the first getInstance call and reused afterwards. It holds no per-upload
     * state, because every call builds its own client and configuration.
     */
    private static AliyunManager mInstance;

    public static AliyunManager getInstance(){
        if(mInstance == null){
            mInstance = new AliyunManager();
        }
        return mInstance;
    }

    /**
     * objectUrl is the local path read by the put request, objectKey is the name stored in
     * bucketName, and tokenUrl is where credentials are fetched from. The method returns at once
     * and all results arrive later. updateListener may be null, in which case progress, success
     * and error are not reported.
     */
    public void excuteUpdateFile(final String bucketName, final String endPoint, String objectUrl,
                                 final String objectKey, String tokenUrl, final String host,
                                 final AliyunUpdateListener updateListener){

        // The request is built before the client so the progress callback is attached before the
        // put starts in onNext.
        final PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, objectUrl);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if(updateListener != null){
                    // The multiplication comes first and runs in long arithmetic. So 512 of 2048
                    // bytes gives 100 * 512 / 2048 = 25 rather than truncating to 0 before
                    // scaling.
                    int progress  = (int) (100 * currentSize / totalSize);
                    updateListener.onAliyunUpdateProgress(currentSize, totalSize, progress);
                }
            }
        });

        // Credentials come from tokenUrl rather than from keys held here. The subscribe block
        // below captures this provider.
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(tokenUrl);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // Client construction runs on an io thread and its result is observed on the main thread,
        // so asyncPutObject is called from the main thread. A failure during construction reaches
        // the empty onError and produces no listener call.
        Observable.create(new ObservableOnSubscribe<OSS>() {
            @Override
            public void subscribe(ObservableEmitter<OSS> emitter) throws Exception {
                OSS oss = new OSSClient(VoiceChatApplication.getInstance(), endPoint, credentialProvider);
                emitter.onNext(oss);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OSS>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(OSS oss) {
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtils.e(TAG, "UploadSuccess thread name=" + Thread.currentThread().getName());
                        LogUtils.d(TAG, result.getRequestId());

                        // Re-emitting the request moves the success callback onto the main thread,
                        // since onSuccess may run on a background thread of the OSS SDK.
                        Observable.just(request)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<PutObjectRequest>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(PutObjectRequest request) {
                                        if(updateListener != null){
                                            // The download URL is plain concatenation, so host
                                            // "H/" and key "a.jpg" give "H/a.jpg". host must
                                            // therefore carry any trailing separator itself.
                                            updateListener.onAliyunUpdateSuccess(objectUrl, host + objectKey);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if(updateListener != null){
                                            updateListener.onAliyunUpdateError(objectUrl, host + objectKey);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });


                    }
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            LogUtils.e(TAG, serviceException.getErrorCode());
                            LogUtils.e(TAG, serviceException.getRequestId());
                            LogUtils.e(TAG, serviceException.getHostId());
                            LogUtils.e(TAG, serviceException.getRawMessage());

                        }
                        // The error text prefers the service exception, then the client exception;
                        // if both are null, String.valueOf yields "null". This call runs on the
                        // thread that delivers onFailure, without the main-thread hop used for
                        // success.
                        if(updateListener != null){
                            updateListener.onAliyunUpdateError(objectUrl, serviceException != null
                                    ? serviceException.toString() : String.valueOf(clientExcepion));
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Callback contract for one upload. excuteUpdateFile invokes progress, success and error, but
     * not onAliyunUpdateStart.
     */
    public interface AliyunUpdateListener {
        void onAliyunUpdateStart();
        void onAliyunUpdateSuccess(String fileUrl, String downUrl);
        void onAliyunUpdateProgress(long currentSize, long totalSize, int percentSize);
        void onAliyunUpdateError(String fileUrl, String error);
    }

}
