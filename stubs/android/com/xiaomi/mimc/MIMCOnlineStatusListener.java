// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): told when a user goes
// online or offline on the local message hub (called on the hub's callback thread).
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public interface MIMCOnlineStatusListener {
    /**
     * @param type   "LOGIN", "LOGOUT" or "KICK" (another instance logged in with the same account)
     * @param reason short reason text
     * @param desc   longer description
     */
    void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc);
}
