// Stand-in for XXPermissions (replacement written for this build): result of a permission request
// (main thread).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: the granted ones; all: whether every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: the denied ones; never: whether one of them is denied for good. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
