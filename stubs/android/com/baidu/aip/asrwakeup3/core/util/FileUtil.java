// Stand-in for the Baidu ASR demo core (replacement written for this build): file helpers.
package com.baidu.aip.asrwakeup3.core.util;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /** True when the directory exists afterwards (created with its parents when missing). */
    public static boolean makeDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }
}
