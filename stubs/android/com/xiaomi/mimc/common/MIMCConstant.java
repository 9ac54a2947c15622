// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): constants of the local message hub.
package com.xiaomi.mimc.common;

public class MIMCConstant {

    /** Connection state reported to MIMCOnlineStatusListener. */
    public enum OnlineStatus {
        ONLINE,
        OFFLINE
    }
}
