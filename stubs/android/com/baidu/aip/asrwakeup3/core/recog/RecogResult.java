// Stand-in for the Baidu ASR demo core (replacement written for this build): one recognizer result as its JSON text.
package com.baidu.aip.asrwakeup3.core.recog;

public class RecogResult {

    private final String origalJson;

    RecogResult(String origalJson) {
        this.origalJson = origalJson;
    }

    /** The full JSON the recognizer reported for this result. */
    public String getOrigalJson() {
        return origalJson;
    }
}
