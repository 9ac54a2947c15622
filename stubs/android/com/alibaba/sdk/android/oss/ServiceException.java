// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): the storage server
// answered an upload with a non-2xx HTTP status.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    /**
     * Only toString shows this status here: this stub has no getStatusCode(), which the OSS SDK's
     * ServiceException offers.
     */
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId,
                            String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    /** The error code from the server's answer (its Code element), or the HTTP status as text. */
    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    /** The server's answer body as received. */
    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String toString() {
        return "ServiceException [StatusCode]: " + statusCode + ", [Code]: " + errorCode + ", [Message]: "
                + getMessage() + ", [RequestId]: " + requestId + ", [HostId]: " + hostId
                + ", [RawMessage]: " + rawMessage;
    }
}
