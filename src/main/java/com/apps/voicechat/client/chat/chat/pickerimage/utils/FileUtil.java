/*
 * Delegates size formatting to CMStringFormat, so FileItem and the pickers show sizes in one
 * format.
 */
package com.apps.voicechat.client.chat.chat.pickerimage.utils;

import com.apps.voicechat.client.util.CMStringFormat;

/**
 * File helpers of the pickers.
 */
public class FileUtil {

    /**
     * A byte count for people, as CMStringFormat.byteSizeFormatter writes it: "512b", "1.5kb".
     */
    public static String formatFileSize(long size) {
        return CMStringFormat.byteSizeFormatter(size);
    }
}
