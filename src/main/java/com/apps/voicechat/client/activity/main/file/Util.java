/*
 * Builds file records for the document pickers from paths on disk, and keeps the MIME type sets
 * those pickers compare against. GetFileInfo reads each field from java.io.File and takes the name
 * from getNameFromFilepath. The MIME type and the duration are passed in by the caller and are
 * never detected from the file.
 */
package com.apps.voicechat.client.activity.main.file;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * File helpers of the document pickers.
 */
public class Util {

    /**
     * MIME types counted as documents.
     */
    public static Set<String> sDocMimeTypesSet = new HashSet<String>() {
        {
            // The set is filled once, when the class loads, by the instance initializer of an
            // anonymous HashSet subclass; a type is matched only by its exact string.
            add("text/plain");
            add("application/pdf");
            add("application/msword");
            add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            add("application/vnd.ms-excel");
            add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            add("application/vnd.ms-powerpoint");
            add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        }
    };

    public static String sZipFileMimeType = "application/zip";

    /**
     * The file at path as a DiscoFileInfo (name, path, size, modified time in milliseconds, flags),
     * with the given MIME type and duration; null when the path is empty or the file does not
     * exist.
     */
    public static DiscoFileInfo GetFileInfo(String path, String mimeType, long duration) {
        // Null or empty paths return null before the disk is touched, and so does a path to
        // nothing.
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        DiscoFileInfo info = new DiscoFileInfo();
        info.canRead = file.canRead();
        info.canWrite = file.canWrite();
        info.isHidden = file.isHidden();
        info.fileName = getNameFromFilepath(path);
        // File.lastModified counts milliseconds since the epoch and gives 0 when the time cannot
        // be read.
        info.ModifiedDate = file.lastModified();
        info.IsDir = file.isDirectory();
        info.filePath = path;
        // File.length has no defined value for a directory, so fileSize only means something when
        // IsDir is false.
        info.fileSize = file.length();
        info.mimeType = mimeType;
        info.duration = duration;
        return info;
    }

    /**
     * The part of the path after the last '/', or "" when the path ends with one.
     */
    public static String getNameFromFilepath(String filepath) {
        if (filepath == null) {
            return "";
        }
        // Only '/' counts as a separator: "/sdcard/a/b.pdf" gives "b.pdf", "b.pdf" comes back
        // whole, and null gives "".
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(pos + 1);
        }
        return filepath;
    }
}
