/*
 * Carries no data of its own; only a public no-argument constructor is declared.
 */
package com.apps.voicechat.client.chat.database;

/**
 * A request to join a group, as a row of the verification list (GroupApplyRefuseGroupInfo).
 */
public class GroupApplyEntry {

    public GroupApplyEntry() {
    }
}
