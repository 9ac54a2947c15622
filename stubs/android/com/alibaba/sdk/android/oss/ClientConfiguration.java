// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): network settings of
// the small HTTP uploader (OSSClient uses the defaults below when built without a configuration).
package com.alibaba.sdk.android.oss;

/**
 * Settings here reach no upload: OSSClient reads only its own default instance.
 */
public class ClientConfiguration {
    private int connectionTimeout = 60 * 1000;
    private int socketTimeout = 60 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    /** Milliseconds allowed to open the connection. */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /** Milliseconds allowed between bytes read or written. */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    /** Extra attempts after a network failure (not after an HTTP error answer). */
    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /**
     * Getters are package-private here; the SDK's are public.
     */
    int getConnectionTimeout() {
        return connectionTimeout;
    }

    int getSocketTimeout() {
        return socketTimeout;
    }

    int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
