// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): source of upload
// credentials. The local storage server needs none, so nothing is asked of it here.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Empty here, while the OSS SDK's interface declares getFederationToken().
 */
public interface OSSCredentialProvider {
}
