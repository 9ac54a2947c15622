/*
 * Holds nothing and has a private constructor, so no instance exists; only its class object is
 * used.
 */
package com.apps.voicechat.client.activity.publish.record;

/**
 * The record screens' shared lock; UploadDownController and DictinonaryController
 * create their single instances while holding AudioManager.class.
 */
public class AudioManager {

    private AudioManager() {
    }
}
