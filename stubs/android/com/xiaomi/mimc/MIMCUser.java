// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): a user of the in-process
// message hub (MIMCHub). Messages go between users logged in within this process; messages for an
// offline user wait for its next login; history, contacts and groups are answered as JSON in the
// shape of MIMC's REST replies ({"code":200,"message":"success","data":...}, payloads in Base64).
// Callbacks (handler and status listener) run on one background thread, "MIMC-callback".
package com.xiaomi.mimc;

public class MIMCUser {

    private final String appAccount;
    private volatile MIMCOnlineStatusListener statusListener;
    private volatile MIMCMessageHandler handler;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
    }

    /** A new user object for the account (null account gives null). It is offline until login(). */
    public static MIMCUser newInstance(long appId, String appAccount) {
        if (appAccount == null) {
            return null;
        }
        // appId is ignored in this stub, so accounts are shared across all app ids; the MIMC SDK
        // uses it to tie the user to one registered app.
        return new MIMCUser(appAccount);
    }

    public String getAppAccount() {
        return appAccount;
    }

    // ------------------------------------------------------------------ registration

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
        this.statusListener = listener;
    }

    /** Sets the handler; if the user is online, messages waiting for it are handed over. */
    public void registerMessageHandler(MIMCMessageHandler handler) {
        this.handler = handler;
        if (handler != null) {
            MIMCHub.handlerChanged(this);
        }
    }

    MIMCOnlineStatusListener getStatusListener() {
        return statusListener;
    }

    MIMCMessageHandler getHandler() {
        return handler;
    }

    // ------------------------------------------------------------------ login state

    /**
     * Goes online at once (returns true). The status listener then gets ONLINE, and messages that
     * waited for this account are offered (onPullNotification, then handleMessage /
     * handleGroupMessage). Another instance online with the same account is put OFFLINE ("KICK").
     */
    public boolean login() {
        // This login needs no token and always succeeds. The MIMC SDK gets a token through a
        // registered token fetcher, authenticates with its server, and can fail or arrive late.
        return MIMCHub.login(this);
    }

    /** Goes offline (the status listener gets OFFLINE) and drops the registered handler and listener. */
    public void destroy() {
        MIMCHub.logout(this);
        handler = null;
        statusListener = null;
    }

    public boolean isOnline() {
        return MIMCHub.isOnline(this);
    }

    // ------------------------------------------------------------------ messages

    /**
     * Sends a person-to-person message and returns its packet id (null if toAppAccount or payload
     * is null). Not online: the sender's handleSendMessageTimeout, nothing is delivered. Otherwise
     * the receiver's handleMessage gets it now if it is online, or at its next login; it is kept
     * in the pair's history; the sender gets handleServerAck (code 200, or 403 when the receiver
     * has blocked the sender, in which case nothing is delivered or kept).
     */
    public String sendMessage(String toAppAccount, byte[] payload) {
        return MIMCHub.sendMessage(this, toAppAccount, payload);
    }

    /**
     * Sends a group message and returns its packet id (null for a null payload). Not online: the
     * sender's handleSendGroupMessageTimeout. Otherwise the sender joins the group (a group id the
     * hub has not seen is created), every other member gets handleGroupMessage now or at its next
     * login, the message is kept in the group history, and the sender gets handleServerAck (code 200).
     */
    public String sendGroupMessage(long topicId, byte[] payload) {
        return MIMCHub.sendGroupMessage(this, topicId, payload);
    }

    // ------------------------------------------------------------------ queries (JSON answers)

    /**
     * Stored messages between toAccount and fromAccount (null fromAccount = this user) with
     * utcFromTime <= timestamp <= utcToTime (epoch ms as decimal strings), oldest first:
     * {"code":200,"message":"success","data":{"messages":[{"packetId","sequence","fromAccount",
     * "toAccount","ts","payload"(Base64)}],"row":n}}. Bad arguments give
     * {"code":400,"message":...,"data":null}.
     */
    public String pullP2PHistory(String toAccount, String fromAccount, String utcFromTime, String utcToTime) {
        long from;
        long to;
        try {
            from = Long.parseLong(utcFromTime.trim());
            to = Long.parseLong(utcToTime.trim());
        } catch (RuntimeException e) {
            return MIMCHub.error(400, "bad time range: " + utcFromTime + " .. " + utcToTime);
        }
        if (toAccount == null) {
            return MIMCHub.error(400, "toAccount is null");
        }
        return MIMCHub.pullP2PHistory(toAccount, fromAccount != null ? fromAccount : appAccount, from, to);
    }

    /**
     * Stored messages of group topicId (decimal string) in the time range, oldest first; this user
     * joins the group. Same shape as pullP2PHistory, each message with "topicId" instead of
     * "toAccount". The account argument is not used (the hub answers for this user).
     */
    public String pullP2THistory(String account, String topicId, String utcFromTime, String utcToTime) {
        long id;
        long from;
        long to;
        try {
            id = Long.parseLong(topicId.trim());
            from = Long.parseLong(utcFromTime.trim());
            to = Long.parseLong(utcToTime.trim());
        } catch (RuntimeException e) {
            return MIMCHub.error(400, "bad topic id or time range: " + topicId + ", "
                    + utcFromTime + " .. " + utcToTime);
        }
        return MIMCHub.pullP2THistory(this, id, from, to);
    }

    /**
     * This user's conversations, newest first: {"code":200,"message":"success","data":{"contacts":[
     * {"id","name","userType":"USER"|"TOPIC","timestamp","extra","lastMessage":{...,"payload"}}]}}.
     * For "USER" id and name are the other account; for "TOPIC" id is the group id, name the group name.
     */
    public String queryContacts() {
        return MIMCHub.queryContacts(this);
    }

    /**
     * Creates a group owned by this user with the comma-separated accounts as further members and
     * the extra text kept as given: {"code":200,...,"data":{"topicInfo":{"topicId","ownerAccount",
     * "topicName","extra"},"members":[{"account"}]}}.
     */
    public String createGroup(String topicName, String accounts, String extra) {
        return MIMCHub.createGroup(this, topicName, accounts, extra);
    }

    /** Groups this user belongs to: {"code":200,...,"data":[{"topicId","ownerAccount","topicName","extra"}]}. */
    public String queryGroupsOfAccount() {
        return MIMCHub.queryGroupsOfAccount(this);
    }

    /** This user leaves the group; answer shaped as createGroup; 404 if unknown, 400 for a bad id. */
    public String quitGroup(String topicId) {
        Long id = parseId(topicId);
        return id == null ? MIMCHub.error(400, "bad topic id: " + topicId) : MIMCHub.quitGroup(this, id);
    }

    /** Messages from that account to this user are refused from now on: {"code":200,...,"data":null}. */
    public String addBlacklist(String account) {
        if (account == null) {
            return MIMCHub.error(400, "account is null");
        }
        return MIMCHub.addBlacklist(this, account);
    }

    private static Long parseId(String s) {
        try {
            return Long.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
