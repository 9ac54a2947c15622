// Stand-in for FloatWindow (yhao) (replacement written for this build): the app only asks get() for
// the app-wide floating window; it never builds one, so there is none.
package com.yhao.floatwindow;

public final class FloatWindow {

    private FloatWindow() {
    }

    /** The floating window, or null when none has been built (always the case in this app). */
    public static IFloatWindow get() {
        // Always null here, unlike the library, whose get() returns the window its builder made.
        return null;
    }
}
