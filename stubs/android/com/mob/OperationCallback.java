// Stand-in for the MobSDK (replacement written for this build): the result callback of MobSDK operations.
package com.mob;

public abstract class OperationCallback<T> {

    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
