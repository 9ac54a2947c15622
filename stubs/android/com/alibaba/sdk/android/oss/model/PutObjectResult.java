// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): a finished upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String requestId;

    public PutObjectResult(String requestId) {
        this.requestId = requestId;
    }

    /** The server's x-oss-request-id header, or an id made on this side when the server sent none. */
    public String getRequestId() {
        return requestId;
    }
}
