// Stand-in for PictureSelector (replacement written for this build): item click in a media grid.
package com.luck.picture.lib.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
