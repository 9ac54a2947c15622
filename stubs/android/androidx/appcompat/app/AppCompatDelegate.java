// Stand-in for androidx.appcompat (replacement written for this build): the delegate of an
// AppCompatDialog; finds views in the dialog's window.
package androidx.appcompat.app;

import android.view.View;

/**
 * Only findViewById is declared here; the androidx class has many more abstract methods and a
 * static create.
 */
public abstract class AppCompatDelegate {
    AppCompatDelegate() {
    }

    public abstract <T extends View> T findViewById(int id);
}
