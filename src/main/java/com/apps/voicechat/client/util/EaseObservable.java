/*
 * Observable whose notifyObservers(Object) always marks itself changed first, so each call reaches
 * registered observers.
 */
package com.apps.voicechat.client.util;

import java.util.Observable;

public class EaseObservable extends Observable{
    @Override
    public void notifyObservers(Object arg) {
        /*必须调用setChanged，接口才会回调成功。*/
        setChanged();
        super.notifyObservers(arg);
    }
}
