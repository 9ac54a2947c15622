// Stand-in for SmartRefreshLayout 1.1 (replacement written for this build): a header view that the layout
// tells about the pull / refresh state so it can show it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    int STATE_PULL_DOWN = 1;
    int STATE_RELEASE_TO_REFRESH = 2;
    int STATE_REFRESHING = 3;
    int STATE_FINISH_SUCCESS = 4;
    int STATE_FINISH_FAIL = 5;

    void onRefreshStateChanged(int state);
}
