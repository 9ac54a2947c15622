/*
 * Holds a single public int action code, with no constructor or accessors.
 */
package com.apps.voicechat.client.bean.event;

public class MainActivityEvent {
    public int actionType;

}
