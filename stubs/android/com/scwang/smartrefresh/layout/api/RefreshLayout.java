// Stand-in for SmartRefreshLayout 1.1 (replacement written for this build): the refresh container as seen by
// its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishLoadMore(int delayed);
}
