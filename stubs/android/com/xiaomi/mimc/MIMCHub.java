// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): the in-process message hub
// behind MIMCUser. It keeps, for the users of this process: who is online, messages waiting for
// offline users, per-pair and per-group history, groups with their members, and block lists.
// All state is guarded by LOCK; callbacks run one after another on a single daemon thread.
package com.xiaomi.mimc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mimc.common.MIMCConstant;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class MIMCHub {

    static final int CODE_OK = 200;

    private static final Object LOCK = new Object();

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MIMC-callback");
            t.setDaemon(true);
            return t;
        }
    });

    private static final class Topic {
        final long id;
        String name;
        String owner;
        String extra;
        final Set<String> members = new LinkedHashSet<String>();
        final List<MIMCGroupMessage> history = new ArrayList<MIMCGroupMessage>();

        Topic(long id) {
            this.id = id;
        }
    }

    private static final Map<String, MIMCUser> ONLINE = new HashMap<String, MIMCUser>();
    /** account -> MIMCMessage / MIMCGroupMessage waiting for delivery, oldest first */
    private static final Map<String, List<Object>> PENDING = new HashMap<String, List<Object>>();
    /** pair key -> stored person-to-person messages, in timestamp order */
    private static final Map<String, List<MIMCMessage>> P2P_HISTORY = new LinkedHashMap<String, List<MIMCMessage>>();
    private static final Map<Long, Topic> TOPICS = new LinkedHashMap<Long, Topic>();
    /** account -> accounts it has blocked */
    private static final Map<String, Set<String>> BLOCKED = new HashMap<String, Set<String>>();

    private static long sequence = 0;
    private static long packetCounter = 0;
    private static long lastTimestamp = 0;
    private static long nextTopicId = 100000000L;

    private MIMCHub() {
    }

    // ------------------------------------------------------------------ login state

    static boolean isOnline(MIMCUser user) {
        synchronized (LOCK) {
            return ONLINE.get(user.getAppAccount()) == user;
        }
    }

    static boolean login(final MIMCUser user) {
        synchronized (LOCK) {
            final MIMCUser old = ONLINE.put(user.getAppAccount(), user);
            if (old != null && old != user) {
                postStatus(old, MIMCConstant.OnlineStatus.OFFLINE, "KICK", "same account logged in elsewhere",
                        "another MIMCUser instance logged in with account " + user.getAppAccount());
            }
            if (old != user) {
                postStatus(user, MIMCConstant.OnlineStatus.ONLINE, "LOGIN", "ok", "logged in to the local message hub");
            }
            deliverPendingLocked(user);
            return true;
        }
    }

    static boolean logout(MIMCUser user) {
        synchronized (LOCK) {
            if (ONLINE.get(user.getAppAccount()) != user) {
                return false;
            }
            ONLINE.remove(user.getAppAccount());
            postStatus(user, MIMCConstant.OnlineStatus.OFFLINE, "LOGOUT", "ok", "logged out of the local message hub");
            return true;
        }
    }

    /** A handler was (re)registered: if the user is online, hand over what waits for it. */
    static void handlerChanged(MIMCUser user) {
        synchronized (LOCK) {
            if (ONLINE.get(user.getAppAccount()) == user) {
                deliverPendingLocked(user);
            }
        }
    }

    // ------------------------------------------------------------------ sending

    static String sendMessage(final MIMCUser user, String toAccount, byte[] payload) {
        if (toAccount == null || payload == null) {
            return null;
        }
        synchronized (LOCK) {
            final MIMCMessage msg = new MIMCMessage(nextPacketIdLocked(), ++sequence, user.getAppAccount(),
                    toAccount, payload, nowLocked());
            final MIMCMessageHandler senderHandler = user.getHandler();
            if (ONLINE.get(user.getAppAccount()) != user) {
                if (senderHandler != null) {
                    post(new Runnable() {
                        public void run() {
                            senderHandler.handleSendMessageTimeout(msg);
                        }
                    });
                }
                return msg.getPacketId();
            }
            Set<String> blockedByTarget = BLOCKED.get(toAccount);
            if (blockedByTarget != null && blockedByTarget.contains(user.getAppAccount())) {
                postAck(senderHandler, msg.getPacketId(), msg.getSequence(), msg.getTimestamp(), 403,
                        "the receiver has blocked the sender");
                return msg.getPacketId();
            }
            List<MIMCMessage> history = P2P_HISTORY.get(pairKey(user.getAppAccount(), toAccount));
            if (history == null) {
                history = new ArrayList<MIMCMessage>();
                P2P_HISTORY.put(pairKey(user.getAppAccount(), toAccount), history);
            }
            history.add(msg);
            deliverLocked(toAccount, msg);
            postAck(senderHandler, msg.getPacketId(), msg.getSequence(), msg.getTimestamp(), CODE_OK, "success");
            return msg.getPacketId();
        }
    }

    static String sendGroupMessage(MIMCUser user, long topicId, byte[] payload) {
        if (payload == null) {
            return null;
        }
        synchronized (LOCK) {
            final MIMCGroupMessage msg = new MIMCGroupMessage(nextPacketIdLocked(), ++sequence,
                    user.getAppAccount(), topicId, payload, nowLocked());
            final MIMCMessageHandler senderHandler = user.getHandler();
            if (ONLINE.get(user.getAppAccount()) != user) {
                if (senderHandler != null) {
                    post(new Runnable() {
                        public void run() {
                            senderHandler.handleSendGroupMessageTimeout(msg);
                        }
                    });
                }
                return msg.getPacketId();
            }
            Topic topic = topicLocked(topicId, user.getAppAccount());
            topic.members.add(user.getAppAccount());
            topic.history.add(msg);
            for (String member : topic.members) {
                if (!member.equals(user.getAppAccount())) {
                    deliverLocked(member, msg);
                }
            }
            postAck(senderHandler, msg.getPacketId(), msg.getSequence(), msg.getTimestamp(), CODE_OK, "success");
            return msg.getPacketId();
        }
    }

    // ------------------------------------------------------------------ queries (JSON answers)

    static String pullP2PHistory(String toAccount, String fromAccount, long utcFrom, long utcTo) {
        JSONArray messages = new JSONArray();
        synchronized (LOCK) {
            List<MIMCMessage> history = P2P_HISTORY.get(pairKey(fromAccount, toAccount));
            if (history != null) {
                for (MIMCMessage m : history) {
                    if (m.getTimestamp() >= utcFrom && m.getTimestamp() <= utcTo) {
                        messages.add(messageJson(m, "toAccount", m.getToAccount()));
                    }
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("messages", messages);
        data.put("row", messages.size());
        return ok(data);
    }

    static String pullP2THistory(MIMCUser user, long topicId, long utcFrom, long utcTo) {
        JSONArray messages = new JSONArray();
        synchronized (LOCK) {
            Topic topic = topicLocked(topicId, user.getAppAccount());
            topic.members.add(user.getAppAccount());
            for (MIMCGroupMessage m : topic.history) {
                if (m.getTimestamp() >= utcFrom && m.getTimestamp() <= utcTo) {
                    messages.add(messageJson(m, "topicId", m.getTopicId()));
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("messages", messages);
        data.put("row", messages.size());
        return ok(data);
    }

    static String queryContacts(MIMCUser user) {
        String me = user.getAppAccount();
        List<JSONObject> contacts = new ArrayList<JSONObject>();
        synchronized (LOCK) {
            for (List<MIMCMessage> history : P2P_HISTORY.values()) {
                if (history.isEmpty()) {
                    continue;
                }
                MIMCMessage last = history.get(history.size() - 1);
                String peer;
                if (me.equals(last.getFromAccount())) {
                    peer = last.getToAccount();
                } else if (me.equals(last.getToAccount())) {
                    peer = last.getFromAccount();
                } else {
                    continue;
                }
                JSONObject c = new JSONObject(true);
                c.put("id", peer);
                c.put("name", peer);
                c.put("userType", "USER");
                c.put("timestamp", last.getTimestamp());
                c.put("extra", "");
                c.put("lastMessage", messageJson(last, "toAccount", last.getToAccount()));
                contacts.add(c);
            }
            for (Topic t : TOPICS.values()) {
                if (!t.members.contains(me)) {
                    continue;
                }
                JSONObject c = new JSONObject(true);
                c.put("id", String.valueOf(t.id));
                c.put("name", t.name != null ? t.name : String.valueOf(t.id));
                c.put("userType", "TOPIC");
                c.put("timestamp", t.history.isEmpty() ? 0L : t.history.get(t.history.size() - 1).getTimestamp());
                c.put("extra", t.extra != null ? t.extra : "");
                if (!t.history.isEmpty()) {
                    MIMCGroupMessage last = t.history.get(t.history.size() - 1);
                    c.put("lastMessage", messageJson(last, "topicId", last.getTopicId()));
                }
                contacts.add(c);
            }
        }
        Collections.sort(contacts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                long ta = a.getLongValue("timestamp");
                long tb = b.getLongValue("timestamp");
                return ta < tb ? 1 : (ta > tb ? -1 : 0);
            }
        });
        JSONObject data = new JSONObject(true);
        data.put("contacts", new JSONArray(new ArrayList<Object>(contacts)));
        return ok(data);
    }

    static String createGroup(MIMCUser user, String topicName, String accounts, String extra) {
        synchronized (LOCK) {
            long id = nextTopicId++;
            while (TOPICS.containsKey(id)) {
                id = nextTopicId++;
            }
            Topic t = new Topic(id);
            t.name = topicName;
            t.owner = user.getAppAccount();
            t.extra = extra;
            t.members.add(user.getAppAccount());
            if (accounts != null) {
                for (String a : accounts.split(",")) {
                    if (a.trim().length() > 0) {
                        t.members.add(a.trim());
                    }
                }
            }
            TOPICS.put(id, t);
            return ok(topicWithMembersJson(t));
        }
    }

    static String queryGroupsOfAccount(MIMCUser user) {
        JSONArray data = new JSONArray();
        synchronized (LOCK) {
            for (Topic t : TOPICS.values()) {
                if (t.members.contains(user.getAppAccount())) {
                    data.add(topicJson(t));
                }
            }
        }
        return ok(data);
    }

    static String quitGroup(MIMCUser user, long topicId) {
        synchronized (LOCK) {
            Topic t = TOPICS.get(topicId);
            if (t == null) {
                return error(404, "no such group: " + topicId);
            }
            t.members.remove(user.getAppAccount());
            return ok(topicWithMembersJson(t));
        }
    }

    static String addBlacklist(MIMCUser user, String account) {
        synchronized (LOCK) {
            Set<String> set = BLOCKED.get(user.getAppAccount());
            if (set == null) {
                set = new HashSet<String>();
                BLOCKED.put(user.getAppAccount(), set);
            }
            set.add(account);
        }
        return ok(null);
    }

    static String error(int code, String message) {
        JSONObject root = new JSONObject(true);
        root.put("code", code);
        root.put("message", message);
        root.put("data", null);
        return root.toJSONString();
    }

    // ------------------------------------------------------------------ internals

    private static String ok(Object data) {
        JSONObject root = new JSONObject(true);
        root.put("code", CODE_OK);
        root.put("message", "success");
        root.put("data", data);
        return root.toJSONString();
    }

    /** A message as JSON; "to" is the receiver under toKey ("toAccount" or "topicId"). */
    private static JSONObject messageJson(MIMCPacket m, String toKey, Object to) {
        JSONObject j = new JSONObject(true);
        j.put("packetId", m.getPacketId());
        j.put("sequence", m.getSequence());
        j.put("fromAccount", m.getFromAccount());
        j.put(toKey, to);
        j.put("ts", m.getTimestamp());
        j.put("payload", Base64.getEncoder().encodeToString(m.getPayload()));
        return j;
    }

    private static JSONObject topicJson(Topic t) {
        JSONObject j = new JSONObject(true);
        j.put("topicId", t.id);
        j.put("ownerAccount", t.owner);
        j.put("topicName", t.name);
        j.put("extra", t.extra);
        return j;
    }

    private static JSONObject topicWithMembersJson(Topic t) {
        JSONArray members = new JSONArray();
        for (String a : t.members) {
            JSONObject m = new JSONObject(true);
            m.put("account", a);
            members.add(m);
        }
        JSONObject data = new JSONObject(true);
        data.put("topicInfo", topicJson(t));
        data.put("members", members);
        return data;
    }

    /** The group with this id; one the hub has not seen yet is created, owned by the given account. */
    private static Topic topicLocked(long topicId, String owner) {
        Topic t = TOPICS.get(topicId);
        if (t == null) {
            t = new Topic(topicId);
            t.owner = owner;
            TOPICS.put(topicId, t);
        }
        return t;
    }

    private static String pairKey(String a, String b) {
        String x = String.valueOf(a);
        String y = String.valueOf(b);
        return x.compareTo(y) <= 0 ? x + "\u0000" + y : y + "\u0000" + x;
    }

    private static String nextPacketIdLocked() {
        return "mimc-" + (++packetCounter) + "-" + Long.toString(System.nanoTime() & 0xffffffL, 36);
    }

    /** Hub time: wall-clock milliseconds, never going backwards. */
    private static long nowLocked() {
        long t = Math.max(System.currentTimeMillis(), lastTimestamp);
        lastTimestamp = t;
        return t;
    }

    /** Hands a message (MIMCMessage or MIMCGroupMessage) to its receiver now, or keeps it for later. */
    private static void deliverLocked(String account, Object msg) {
        MIMCUser target = ONLINE.get(account);
        if (target == null || target.getHandler() == null) {
            List<Object> queue = PENDING.get(account);
            if (queue == null) {
                queue = new ArrayList<Object>();
                PENDING.put(account, queue);
            }
            queue.add(msg);
            return;
        }
        List<Object> one = new ArrayList<Object>();
        one.add(msg);
        postDelivery(account, target.getHandler(), one, false);
    }

    private static void deliverPendingLocked(MIMCUser user) {
        MIMCMessageHandler handler = user.getHandler();
        if (handler == null) {
            return;
        }
        List<Object> queue = PENDING.remove(user.getAppAccount());
        if (queue == null || queue.isEmpty()) {
            return;
        }
        postDelivery(user.getAppAccount(), handler, queue, true);
    }

    private static void postDelivery(final String account, final MIMCMessageHandler handler,
                                     final List<Object> items, final boolean askFirst) {
        post(new Runnable() {
            public void run() {
                if (askFirst) {
                    boolean pull;
                    try {
                        pull = handler.onPullNotification();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        pull = false;
                    }
                    if (!pull) {
                        requeue(account, items);
                        return;
                    }
                }
                List<MIMCMessage> p2p = new ArrayList<MIMCMessage>();
                List<MIMCGroupMessage> group = new ArrayList<MIMCGroupMessage>();
                for (Object o : items) {
                    if (o instanceof MIMCMessage) {
                        p2p.add((MIMCMessage) o);
                    } else {
                        group.add((MIMCGroupMessage) o);
                    }
                }
                if (!p2p.isEmpty()) {
                    boolean done;
                    try {
                        done = handler.handleMessage(Collections.unmodifiableList(p2p));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        done = false;
                    }
                    if (!done) {
                        requeue(account, new ArrayList<Object>(p2p));
                    }
                }
                if (!group.isEmpty()) {
                    boolean done;
                    try {
                        done = handler.handleGroupMessage(Collections.unmodifiableList(group));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        done = false;
                    }
                    if (!done) {
                        requeue(account, new ArrayList<Object>(group));
                    }
                }
            }
        });
    }

    /** Messages the receiver did not take wait (ahead of newer ones) for its next login. */
    private static void requeue(String account, List<Object> items) {
        synchronized (LOCK) {
            List<Object> queue = PENDING.get(account);
            if (queue == null) {
                queue = new ArrayList<Object>();
                PENDING.put(account, queue);
            }
            queue.addAll(0, items);
        }
    }

    private static void postAck(final MIMCMessageHandler handler, String packetId, long seq, long ts,
                                int code, String desc) {
        if (handler == null) {
            return;
        }
        final MIMCServerAck ack = new MIMCServerAck(packetId, seq, ts, code, desc);
        post(new Runnable() {
            public void run() {
                handler.handleServerAck(ack);
            }
        });
    }

    private static void postStatus(MIMCUser user, final MIMCConstant.OnlineStatus status, final String type,
                                   final String reason, final String desc) {
        final MIMCOnlineStatusListener listener = user.getStatusListener();
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            public void run() {
                listener.statusChange(status, type, reason, desc);
            }
        });
    }

    private static void post(final Runnable r) {
        CALLBACKS.execute(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }
}
