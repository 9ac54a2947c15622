// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): one group (topic) message
// carried by the local message hub (see MIMCUser).
package com.xiaomi.mimc;

public class MIMCGroupMessage {
    private final String packetId;
    private final long sequence;
    private final String fromAccount;
    private final long topicId;
    private final byte[] payload;
    private final String bizType;
    private final long timestamp;

    public MIMCGroupMessage(String packetId, long sequence, String fromAccount, long topicId,
                            byte[] payload, String bizType, long timestamp) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.fromAccount = fromAccount;
        this.topicId = topicId;
        this.payload = payload;
        this.bizType = bizType;
        this.timestamp = timestamp;
    }

    public String getPacketId() { return packetId; }
    public long getSequence() { return sequence; }
    public String getFromAccount() { return fromAccount; }
    public long getTopicId() { return topicId; }
    /** The bytes the sender passed (not copied). */
    public byte[] getPayload() { return payload; }
    public String getBizType() { return bizType; }
    /** Hub time in epoch milliseconds. */
    public long getTimestamp() { return timestamp; }

    @Override
    public String toString() {
        return "MIMCGroupMessage{packetId=" + packetId + ", sequence=" + sequence + ", from=" + fromAccount
                + ", topicId=" + topicId + ", bizType=" + bizType + ", timestamp=" + timestamp
                + ", payloadLength=" + (payload == null ? 0 : payload.length) + "}";
    }
}
