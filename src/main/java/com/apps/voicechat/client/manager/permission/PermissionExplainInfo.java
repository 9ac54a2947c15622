/*
 * An immutable triple that pairs a permission name with the texts shown for it. PermissionManager
 * reads the permission to decide what to ask for, and the title and content to build a banner
 * line.
 */
package com.apps.voicechat.client.manager.permission;

/**
 * One permission to ask for, with the title and the reason shown to the user while the system
 * asks.
 */
public class PermissionExplainInfo {

    private String permission;
    private String explainTitle;
    private String explainContent;

    public PermissionExplainInfo(String permission, String explainTitle, String explainContent) {
        this.permission = permission;
        this.explainTitle = explainTitle;
        this.explainContent = explainContent;
    }

    public String getPermission() {
        return permission;
    }

    public String getExplainTitle() {
        return explainTitle;
    }

    public String getExplainContent() {
        return explainContent;
    }
}
