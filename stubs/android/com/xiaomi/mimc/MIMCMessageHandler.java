// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): receives what the local
// message hub delivers to a user; every method is called on the hub's single callback thread.
package com.xiaomi.mimc;

import java.util.List;

public interface MIMCMessageHandler {

    /** Person-to-person messages for this user. Return false to have them delivered again at the next login. */
    boolean handleMessage(List<MIMCMessage> packets);

    /** Group messages for this user. Return false to have them delivered again at the next login. */
    boolean handleGroupMessage(List<MIMCGroupMessage> packets);

    /** The hub accepted (code 200) or refused a message this user sent. */
    void handleServerAck(MIMCServerAck serverAck);

    /** A person-to-person message could not be sent because this user was not online. */
    void handleSendMessageTimeout(MIMCMessage message);

    /** A group message could not be sent because this user was not online. */
    void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

    /** An online-only message for this user (the local hub sends none, so this is never called). */
    void handleOnlineMessage(MIMCMessage onlineMessage);

    /** Answer to an online-only message this user sent (never called, as above). */
    void handleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck);

    /**
     * Called at login when messages wait for this user, before they are delivered. Return true to
     * have them delivered now, false to leave them waiting until the next login.
     */
    boolean onPullNotification();
}
