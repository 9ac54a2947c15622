// Stand-in for Glide (replacement written for this build): per-request options (placeholder, disk
// cache strategy, memory cache skip, bitmap transformations). Mutable: each call changes this
// object and returns it.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestOptions {

    private int placeholderId;
    private boolean placeholderSet;
    private DiskCacheStrategy diskCacheStrategy;
    private Boolean skipMemoryCache;
    private List<Transformation<Bitmap>> transformations;

    public RequestOptions() {
    }

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new RequestOptions().transform(transformation);
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderSet = true;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    /** Transformations added here run in the order they were added. */
    public RequestOptions transform(Transformation<Bitmap> transformation) {
        // Each call appends, so centerCrop() followed by circleCrop() runs both, whereas in Glide
        // a later single transformation replaces the earlier one.
        if (transformations == null) {
            transformations = new ArrayList<>();
        }
        transformations.add(transformation);
        return this;
    }

    public RequestOptions centerCrop() {
        return transform(new CenterCrop());
    }

    public RequestOptions circleCrop() {
        return transform(new CircleCrop());
    }

    /** Removes all transformations. */
    public RequestOptions dontTransform() {
        transformations = new ArrayList<>();
        return this;
    }

    /** Copies every option that is set on other into this object. */
    public RequestOptions apply(RequestOptions other) {
        if (other == null) {
            return this;
        }
        if (other.placeholderSet) {
            placeholder(other.placeholderId);
        }
        if (other.diskCacheStrategy != null) {
            diskCacheStrategy = other.diskCacheStrategy;
        }
        if (other.skipMemoryCache != null) {
            skipMemoryCache = other.skipMemoryCache;
        }
        if (other.transformations != null) {
            transformations = new ArrayList<>(other.transformations);
        }
        return this;
    }

    public int getPlaceholderId() {
        return placeholderSet ? placeholderId : 0;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy != null ? diskCacheStrategy : DiskCacheStrategy.AUTOMATIC;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache != null && skipMemoryCache;
    }

    public List<Transformation<Bitmap>> getTransformations() {
        return transformations == null ? Collections.<Transformation<Bitmap>>emptyList()
                : Collections.unmodifiableList(transformations);
    }
}
