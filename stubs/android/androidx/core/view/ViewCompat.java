// Stand-in for androidx.core (replacement written for this build): view helpers handed on to
// android.view.View.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    protected ViewCompat() {
    }

    public static void setTransitionName(View view, String transitionName) {
        view.setTransitionName(transitionName);
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
