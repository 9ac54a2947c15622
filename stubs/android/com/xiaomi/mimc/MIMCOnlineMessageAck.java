// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): the answer to an online-only
// message; the app only names the type in its handler (it sends no online-only messages), so the
// local hub never makes one.
package com.xiaomi.mimc;

public class MIMCOnlineMessageAck {
}
