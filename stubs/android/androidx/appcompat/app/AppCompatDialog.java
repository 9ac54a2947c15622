// Stand-in for androidx.appcompat (replacement written for this build): an android.app.Dialog with
// getDelegate().
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class AppCompatDialog extends Dialog {
    private AppCompatDelegate mDelegate;

    public AppCompatDialog(Context context, int theme) {
        // The theme goes to Dialog as given, whereas androidx first resolves a theme of 0 to the
        // context's dialogTheme.
        super(context, theme);
    }

    public AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = new AppCompatDelegate() {
                @Override
                public <T extends View> T findViewById(int id) {
                    return AppCompatDialog.this.findViewById(id);
                }
            };
        }
        return mDelegate;
    }
}
