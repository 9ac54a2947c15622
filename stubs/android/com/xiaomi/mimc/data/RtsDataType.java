// Stand-in for the Xiaomi MIMC SDK (replacement written for this build): kind of real-time-call data
// (the app only names the type; this build has no real-time calls).
package com.xiaomi.mimc.data;

public enum RtsDataType {
    AUDIO,
    VIDEO
}
