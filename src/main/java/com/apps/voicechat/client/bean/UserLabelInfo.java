/*
 * Holds a label's text and an int icon value, set through one of three constructors or through the
 * setters. A label built without an icon keeps that int at 0.
 */
package com.apps.voicechat.client.bean;

public class UserLabelInfo {
    private String lebelName;
    private int lebelLeftIcon;




    public UserLabelInfo(String lebelName, int lebelLeftIcon) {
        this.lebelName = lebelName;
        this.lebelLeftIcon = lebelLeftIcon;
    }


    /**
     * Leaves lebelLeftIcon at 0.
     */
    public UserLabelInfo(String lebelName) {
        this.lebelName = lebelName;
    }



    public UserLabelInfo() {
    }



    public void setLebelLeftIcon(int lebelLeftIcon) {
        this.lebelLeftIcon = lebelLeftIcon;
    }

    public void setLebelName(String lebelName) {
        this.lebelName = lebelName;
    }

    public String getLebelName() {
        return lebelName;
    }

    public int getLebelLeftIcon() {
        return lebelLeftIcon;
    }
}
