// Stand-in for Glide (replacement written for this build): whether fetched source data is kept in
// the disk cache (cache dir "image_manager_disk_cache").
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.DataSource;

public final class DiskCacheStrategy {
    /**
     * ALL and AUTOMATIC behave identically here because only source data is cached, while in Glide
     * they differ in caching transformed resources.
     */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy(true);
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy(false);
    /** The default when no strategy is set. */
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy(true);

    private final boolean cacheData;

    private DiskCacheStrategy(boolean cacheData) {
        this.cacheData = cacheData;
    }

    /** True when data fetched from the given source should be written to the disk cache. */
    public boolean isDataCacheable(DataSource dataSource) {
        return cacheData && dataSource == DataSource.REMOTE;
    }

    /** True when a previously cached copy may be read back. */
    public boolean decodeCachedData() {
        return cacheData;
    }
}
