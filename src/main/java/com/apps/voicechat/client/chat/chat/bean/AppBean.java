/*
 * Holds the icon and name given to the constructor; with no setters, an entry never changes after
 * it is built.
 */
package com.apps.voicechat.client.chat.chat.bean;

/**
 * One entry of the chat function panel: its icon and its name. The name is also the key
 * AppsAdapter matches on click.
 */
public class AppBean {

    private int icon;
    private String funcName;

    public AppBean(int icon, String funcName) {
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
