// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): the hub's answer to a sent
// message (code 200 = accepted, 403 = receiver has blocked the sender).
package com.xiaomi.mimc;

/**
 * Its fields show only through toString here; the MIMC SDK's class also offers getters such as
 * getCode and getPacketId.
 */
public class MIMCServerAck {
    private final String packetId;
    private final long sequence;
    private final long timestamp;
    private final int code;
    private final String desc;

    public MIMCServerAck(String packetId, long sequence, long timestamp, int code, String desc) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "MIMCServerAck{packetId=" + packetId + ", sequence=" + sequence + ", timestamp=" + timestamp
                + ", code=" + code + ", desc=" + desc + "}";
    }
}
