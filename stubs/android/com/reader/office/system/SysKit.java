// Stand-in for the office reader engine (replacement written for this build): the engine's helpers handed out by MainControl.
package com.reader.office.system;

public class SysKit {

    private final ErrorKit errorKit = new ErrorKit();
    private final CalloutManager calloutManager = new CalloutManager();

    SysKit() {
    }

    public ErrorKit getErrorKit() {
        return errorKit;
    }

    public CalloutManager getCalloutManager() {
        return calloutManager;
    }
}
