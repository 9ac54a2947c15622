/*
 * Gives the wlmusic code the signed-in user's login token by reading AppAcountCache on every call;
 * nothing is stored here.
 */
package com.dorrolix.wlmusic.app;

import com.apps.voicechat.client.app.AppAcountCache;

/**
 * Entry of the wlmusic player module inside this app. The module has no application of its own
 * here: it runs in VoiceChatApplication's process and signs requests with the signed-in user's
 * token.
 */
public class WlMyApplication {

    /**
     * The signed-in user's token; "" when nobody is signed in.
     */
    public static String getToken() {
        return AppAcountCache.getLoginToken();
    }
}
