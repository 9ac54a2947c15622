// Stand-in for androidx.appcompat (replacement written for this build): an Activity with the
// support FragmentManager (see FragmentActivity).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Adds nothing to FragmentActivity here, unlike androidx AppCompatActivity, which also has
 * getDelegate and getSupportActionBar.
 */
public class AppCompatActivity extends FragmentActivity {
    public AppCompatActivity() {
        super();
    }
}
