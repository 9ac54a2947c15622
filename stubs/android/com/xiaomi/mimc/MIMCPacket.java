// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): what person-to-person and
// group messages of the local message hub have in common (see MIMCMessage, MIMCGroupMessage).
package com.xiaomi.mimc;

abstract class MIMCPacket {
    private final String packetId;
    private final long sequence;
    private final String fromAccount;
    private final byte[] payload;
    private final long timestamp;

    MIMCPacket(String packetId, long sequence, String fromAccount, byte[] payload, long timestamp) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.fromAccount = fromAccount;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    public String getPacketId() { return packetId; }
    public long getSequence() { return sequence; }
    public String getFromAccount() { return fromAccount; }
    /** The bytes the sender passed (not copied). */
    public byte[] getPayload() { return payload; }
    /** Hub time in epoch milliseconds. */
    public long getTimestamp() { return timestamp; }
}
