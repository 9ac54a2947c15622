/*
 * Callback contract for an asynchronous request's success result or failure code and message.
 */
package com.dorrolix.wlmusic.http.subscribers;

public interface SubscriberOnListener<T> {
    void onSucceed(T response);
    void onError(int code, String msg);
}
