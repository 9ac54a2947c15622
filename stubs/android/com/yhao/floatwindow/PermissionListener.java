// Stand-in for FloatWindow (yhao) (replacement written for this build): result of the overlay
// permission request.
package com.yhao.floatwindow;

public interface PermissionListener {

    void onSuccess();

    void onFail();
}
