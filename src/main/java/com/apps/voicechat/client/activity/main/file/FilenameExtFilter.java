/*
 * Filters a File.list or listFiles call by extension, keeping every folder whatever its name.
 */
package com.apps.voicechat.client.activity.main.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Lets through folders and the files whose extension (after the last dot) is one of the given
 * ones, in any case.
 */
public class FilenameExtFilter implements FilenameFilter {

    private final Set<String> mExts = new HashSet<>();

    public FilenameExtFilter(String[] exts) {
        if (exts != null) {
            for (String ext : exts) {
                if (ext != null) {
                    // Extensions are stored lowercase with Locale.US, so "MP3" matches "mp3"
                    // whatever the device language.
                    mExts.add(ext.toLowerCase(Locale.US));
                }
            }
        }
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Every name costs one file-system check on the full path.
        if (new File(dir, filename).isDirectory()) {
            return true;
        }
        int dot = filename.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        // Only the text after the last dot counts: "a.tar.gz" is matched as "gz", and a name with
        // no dot is rejected.
        return mExts.contains(filename.substring(dot + 1).toLowerCase(Locale.US));
    }
}
