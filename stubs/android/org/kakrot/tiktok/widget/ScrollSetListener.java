// Stand-in for the TikTok-demo module (replacement written for this build): a page reports its root view and
// page index so the host can size the pager to it.
package org.kakrot.tiktok.widget;

import android.view.View;

public interface ScrollSetListener {
    void onSerCurrentView(View view, int position);
}
