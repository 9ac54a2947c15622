package com.apps.voicechat.client.chat.chat.pickerimage.utils;

import java.util.Locale;

/**
 * File helpers of the pickers.
 */
public class FileUtil {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * A byte count for people: "512 B", "1.5 KB", "12.3 MB", "1.02 GB".
     */
    public static String formatFileSize(long size) {
        if (size < KB) {
            return size + " B";
        } else if (size < MB) {
            return String.format(Locale.US, "%.1f KB", size / (double) KB);
        } else if (size < GB) {
            return String.format(Locale.US, "%.1f MB", size / (double) MB);
        } else {
            return String.format(Locale.US, "%.2f GB", size / (double) GB);
        }
    }
}
