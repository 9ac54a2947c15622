/*
 * A chainable filter: withExtension and withSizeLimit return the same instance, and accept applies
 * the size check before the extension check.
 */
package com.apps.voicechat.client.activity.main.localfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the local file search keeps: files with one of the extensions (any case; all files when
 * none is given) whose size is within the limits (a maximum of -1 means no upper limit).
 */
public class FileFilter {

    private final List<String> mExtensions = new ArrayList<>();
    private long mMinSize = 0;
    private long mMaxSize = -1;

    public FileFilter() {
    }

    public FileFilter withExtension(String extension) {
        if (extension != null) {
            String ext = extension.toLowerCase(Locale.US);
            // Stored in lower case without a leading dot, so .MP3 and mp3 both give mp3.
            mExtensions.add(ext.startsWith(".") ? ext.substring(1) : ext);
        }
        return this;
    }

    public FileFilter withSizeLimit(long minSize, long maxSize) {
        mMinSize = minSize;
        mMaxSize = maxSize;
        return this;
    }

    public boolean accept(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        long size = file.length();
        // Both bounds are inclusive: with limits 1024 and 2048, a 2048-byte file passes and a
        // 2049-byte file fails.
        if (size < mMinSize || (mMaxSize >= 0 && size > mMaxSize)) {
            return false;
        }
        if (mExtensions.isEmpty()) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot counts: song.live.MP3 is checked as mp3, and a name
        // without a dot never matches.
        return dot >= 0 && mExtensions.contains(name.substring(dot + 1).toLowerCase(Locale.US));
    }
}
