// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): the hub's answer to an
// online-only message (code 200 = handed to the receiver, 404 = receiver not online).
package com.xiaomi.mimc;

public class MIMCOnlineMessageAck {
    private final String packetId;
    private final int code;
    private final String desc;

    public MIMCOnlineMessageAck(String packetId, int code, String desc) {
        this.packetId = packetId;
        this.code = code;
        this.desc = desc;
    }

    public String getPacketId() { return packetId; }
    public int getCode() { return code; }
    public String getDesc() { return desc; }

    @Override
    public String toString() {
        return "MIMCOnlineMessageAck{packetId=" + packetId + ", code=" + code + ", desc=" + desc + "}";
    }
}
