// Stand-in for Glide (replacement written for this build): where a loaded resource came from.
package com.bumptech.glide.load;

/**
 * Glide's DataSource also has RESOURCE_DISK_CACHE; this stub does not.
 */
public enum DataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    MEMORY_CACHE
}
