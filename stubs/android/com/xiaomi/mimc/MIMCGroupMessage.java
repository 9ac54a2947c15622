// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): one group (topic) message
// carried by the local message hub (see MIMCUser).
package com.xiaomi.mimc;

public class MIMCGroupMessage extends MIMCPacket {
    private final long topicId;

    public MIMCGroupMessage(String packetId, long sequence, String fromAccount, long topicId,
                            byte[] payload, long timestamp) {
        super(packetId, sequence, fromAccount, payload, timestamp);
        this.topicId = topicId;
    }

    public long getTopicId() { return topicId; }
}
