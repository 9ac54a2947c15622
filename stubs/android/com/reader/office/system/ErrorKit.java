// Stand-in for the office reader engine (replacement written for this build): logs the host's and engine's errors with android.util.Log.
package com.reader.office.system;

import android.util.Log;

public class ErrorKit {

    private static final String TAG = "OfficeErrorKit";

    ErrorKit() {
    }

    public void writerLog(Throwable e) {
        Log.e(TAG, "office engine error", e);
    }
}
