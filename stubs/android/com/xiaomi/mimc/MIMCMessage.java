// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): one person-to-person message
// carried by the local message hub (see MIMCUser).
package com.xiaomi.mimc;

public class MIMCMessage {
    private final String packetId;
    private final long sequence;
    private final String fromAccount;
    private final String toAccount;
    private final byte[] payload;
    private final String bizType;
    private final long timestamp;

    public MIMCMessage(String packetId, long sequence, String fromAccount, String toAccount,
                       byte[] payload, String bizType, long timestamp) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.payload = payload;
        this.bizType = bizType;
        this.timestamp = timestamp;
    }

    public String getPacketId() { return packetId; }
    public long getSequence() { return sequence; }
    public String getFromAccount() { return fromAccount; }
    public String getToAccount() { return toAccount; }
    /** The bytes the sender passed (not copied). */
    public byte[] getPayload() { return payload; }
    public String getBizType() { return bizType; }
    /** Hub time in epoch milliseconds. */
    public long getTimestamp() { return timestamp; }

    @Override
    public String toString() {
        return "MIMCMessage{packetId=" + packetId + ", sequence=" + sequence + ", from=" + fromAccount
                + ", to=" + toAccount + ", bizType=" + bizType + ", timestamp=" + timestamp
                + ", payloadLength=" + (payload == null ? 0 : payload.length) + "}";
    }
}
