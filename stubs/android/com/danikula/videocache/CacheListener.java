// Stand-in for AndroidVideoCache (replacement written for this build): told how much of a URL is
// in the cache (called on the main thread).
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
