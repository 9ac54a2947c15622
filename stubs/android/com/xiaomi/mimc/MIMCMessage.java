// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): one person-to-person message
// carried by the local message hub (see MIMCUser).
package com.xiaomi.mimc;

public class MIMCMessage extends MIMCPacket {
    private final String toAccount;

    public MIMCMessage(String packetId, long sequence, String fromAccount, String toAccount,
                       byte[] payload, long timestamp) {
        super(packetId, sequence, fromAccount, payload, timestamp);
        this.toAccount = toAccount;
    }

    public String getToAccount() { return toAccount; }
}
