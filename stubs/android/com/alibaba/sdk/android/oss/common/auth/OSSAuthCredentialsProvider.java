// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): credentials from a
// token URL; the URL is kept, but no token is fetched (the local storage server needs none).
package com.alibaba.sdk.android.oss.common.auth;

public class OSSAuthCredentialsProvider implements OSSCredentialProvider {
    private final String authServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public String getAuthServerUrl() {
        return authServerUrl;
    }
}
