/*
 * Plain holder for a group's name, numeric id, head, owner account and description, with a getter
 * and a setter for each field and no logic.
 */
package com.apps.voicechat.client.activity.main.mi.bean;

public class MiGroupInfo {

    private String miGroupName;
    private long miGroupId;
    private String miGroupHead;
    private String miGroupOwnerAccount;

    public String getMiGroupName() {
        return miGroupName;
    }

    public long getMiGroupId() {
        return miGroupId;
    }

    public String getMiGroupHead() {
        return miGroupHead;
    }

    public String getMiGroupOwnerAccount() {
        return miGroupOwnerAccount;
    }

    public void setMiGroupName(String miGroupName) {
        this.miGroupName = miGroupName;
    }

    public void setMiGroupId(long miGroupId) {
        this.miGroupId = miGroupId;
    }

    public void setMiGroupHead(String miGroupHead) {
        this.miGroupHead = miGroupHead;
    }

    public void setMiGroupOwnerAccount(String miGroupOwnerAccount) {
        this.miGroupOwnerAccount = miGroupOwnerAccount;
    }

    public void setMiGroupDesc(String miGroupDesc) {
        this.miGroupDesc = miGroupDesc;
    }

    public String getMiGroupDesc() {
        return miGroupDesc;
    }

    /**
     * Declared after the methods. Java lets a field be used anywhere in its class, so this
     * position has no effect.
     */
    private String miGroupDesc;

}
