// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): a failure on this
// side (missing file, network error, callback error) while uploading.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
