// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): what the app asks of
// the storage client (see OSSClient).
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Declares only asyncPutObject; the SDK's OSS has many more.
 */
public interface OSS {
    /** Uploads the request's file in the background; the callback is called on that background thread. */
    void asyncPutObject(PutObjectRequest request,
                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}
