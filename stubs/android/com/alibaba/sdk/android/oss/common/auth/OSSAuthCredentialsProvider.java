// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): credentials from a
// token URL; no token is fetched (the local storage server needs none), so the URL is not used.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider implements OSSCredentialProvider {

    /**
     * In the OSS SDK this URL is asked for the STS tokens that sign each upload.
     */
    public OSSAuthCredentialsProvider(String authServerUrl) {
    }
}
