// Stand-in for FloatWindow (yhao) (replacement written for this build): a floating window as the
// app sees it through FloatWindow.get().
package com.yhao.floatwindow;

public abstract class IFloatWindow {

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    /** Asks for the overlay permission (system settings screen); the result goes to the listener. */
    public abstract void requestPermission();

    public abstract boolean hasPermission();
}
