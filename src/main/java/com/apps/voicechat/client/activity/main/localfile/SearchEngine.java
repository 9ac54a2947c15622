/*
 * start() creates a SearchTask, stores it in mTask and runs it on a daemon thread; the task walks
 * the tree depth-first and reports through post(), which hands each report to the main thread and
 * drops it if the task was cancelled by then. stop() flags the task and clears mTask, so
 * isSearching() turns false at once and none of the old task's pending reports, onFinish included,
 * is delivered. toFileItem turns each accepted file into a FileItem, and for sound files
 * readDuration falls back from the media framework to a header-based estimate.
 */
package com.apps.voicechat.client.activity.main.localfile;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.apps.voicechat.client.chat.chat.activity.files.file.FileItem;
import com.apps.voicechat.client.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Looks through a folder tree, off the main thread, for the files a FileFilter keeps. The
 * callback hears, on the main thread, each folder as it is entered, the files found in it (one
 * batch per folder with finds) and the end of the search. Hidden folders are skipped. For sound
 * files (type 1) the length is read too.
 * <p>
 * start() begins a new search (stopping one under way); after stop() nothing more is reported.
 */
public class SearchEngine {

    private static final String TAG = "SearchEngine";

    public interface SearchEngineCallback {
        void onFind(List<FileItem> files);

        void onFinish();

        void onSearchDirectory(File directory);
    }

    private final File mRoot;
    private final FileFilter mFilter;
    private final int mFileType;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only inside runnables on the main thread, at delivery time, so a callback set after
     * start() still hears later reports.
     */
    private SearchEngineCallback mCallback;
    /**
     * The search under way, or null.
     */
    private volatile SearchTask mTask;

    public SearchEngine(File root, FileFilter filter, int fileType) {
        mRoot = root;
        mFilter = filter;
        mFileType = fileType;
    }

    public void setCallback(SearchEngineCallback callback) {
        mCallback = callback;
    }

    public void start() {
        // Cancelling first means the old task's queued reports are dropped before the new search
        // begins.
        stop();
        SearchTask task = new SearchTask();
        mTask = task;
        Thread thread = new Thread(task, "SearchEngine");
        // A daemon thread does not keep the process alive while a search is still walking.
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        SearchTask task = mTask;
        if (task != null) {
            task.cancelled = true;
        }
        // The task thread is not interrupted; it notices the flag at its next check and ends.
        mTask = null;
    }

    public boolean isSearching() {
        return mTask != null;
    }

    private class SearchTask implements Runnable {
        volatile boolean cancelled;
        /**
         * Canonical paths of the folders already searched, so a folder reached twice, for example
         * through a link, is walked only once and a link loop ends.
         */
        private final Set<String> visited = new HashSet<>();

        @Override
        public void run() {
            // A runtime error mid-walk ends the search early, but onFinish is still posted.
            try {
                search(mRoot);
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "search failed: " + e);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Clears mTask only if no newer search has replaced this one.
                    if (mTask == SearchTask.this) {
                        mTask = null;
                    }
                    if (mCallback != null) {
                        mCallback.onFinish();
                    }
                }
            });
        }

        private void search(final File directory) {
            // A root that is missing or is not a folder ends the search with only onFinish.
            if (cancelled || directory == null || !directory.isDirectory()) {
                return;
            }
            try {
                // A folder whose canonical path cannot be read is skipped along with its subtree.
                if (!visited.add(directory.getCanonicalPath())) {
                    return;
                }
            } catch (IOException e) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onSearchDirectory(directory);
                    }
                }
            });
            // listFiles gives null for an unreadable folder, which has then been reported as
            // entered but yields nothing.
            File[] children = directory.listFiles();
            if (children == null) {
                return;
            }
            // Case-insensitive name order, so A.mp3 comes before b.mp3 in the batch, and
            // subfolders are entered in the same order.
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            final List<FileItem> found = new ArrayList<>();
            List<File> folders = new ArrayList<>();
            for (File child : children) {
                if (cancelled) {
                    return;
                }
                if (child.isDirectory()) {
                    // Only folders starting with a dot are skipped; hidden files still go to the
                    // filter.
                    if (!child.getName().startsWith(".")) {
                        folders.add(child);
                    }
                } else if (mFilter.accept(child)) {
                    found.add(toFileItem(child));
                }
            }
            // A folder's own finds are posted before any of its subfolders is searched.
            if (!found.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFind(found);
                        }
                    }
                });
            }
            for (File folder : folders) {
                search(folder);
            }
        }

        /**
         * Runs the callback on the main thread unless this search was stopped by then.
         */
        private void post(final Runnable runnable) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        runnable.run();
                    }
                }
            });
        }
    }

    private FileItem toFileItem(File file) {
        String absolutePath = file.getAbsolutePath();
        String rootPath = mRoot.getAbsolutePath();
        String path = absolutePath;
        // The separator check keeps a sibling such as /sdcard2 from matching the root /sdcard;
        // with that root, /sdcard/Music/a.mp3 gives Music/a.mp3, and a file elsewhere keeps its
        // absolute path.
        if (absolutePath.startsWith(rootPath + File.separator)) {
            path = absolutePath.substring(rootPath.length() + 1);
        }
        FileItem item = new FileItem(file.getName(), path, absolutePath, file.length(), mFileType);
        if (mFileType == TxtSearcherActivity.FILE_TYPE_MP3) {
            // Runs on the search thread, once per sound file found, so it lengthens the walk.
            item.setFileMp3Length(readDuration(file));
        }
        return item;
    }

    /**
     * Length of the sound in milliseconds: from the media framework, or else estimated from the
     * first MPEG audio frame's bit rate; 0 when neither works.
     */
    static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // A non-numeric value throws NumberFormatException, a RuntimeException, and falls
                // through to the estimate just as a missing or zero value does.
                long value = Long.parseLong(duration.trim());
                if (value > 0) {
                    return value;
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "readDuration() " + file + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
        return estimateMp3Duration(file);
    }

    /**
     * Indexed by the frame header's 4-bit bit-rate field; the 0 entries at both ends are rejected
     * by the kbps check below.
     */
    private static final int[] BITRATES_MPEG1_L3 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] BITRATES_MPEG2_L3 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    /**
     * The audio bytes (after any ID3v2 tag) over the bit rate of the first MPEG layer III frame.
     */
    private static long estimateMp3Duration(File file) {
        // Only the first 64 KiB are scanned; a tag or leading junk larger than that gives 0.
        byte[] head = new byte[64 * 1024];
        int length;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            length = readFully(in, head);
        } catch (IOException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // closed anyway
                }
            }
        }
        int offset = 0;
        if (length >= 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            // ID3v2 stores its size in four bytes of 7 bits each: 00 00 02 01 gives 2*128+1 = 257,
            // so the audio starts at 267, after the 10-byte header.
            int tagSize = ((head[6] & 0x7f) << 21) | ((head[7] & 0x7f) << 14) | ((head[8] & 0x7f) << 7) | (head[9] & 0x7f);
            offset = 10 + tagSize;
        }
        if (offset >= length) {
            return 0;
        }
        for (int i = offset; i + 3 < length; i++) {
            int b0 = head[i] & 0xff;
            int b1 = head[i + 1] & 0xff;
            int b2 = head[i + 2] & 0xff;
            // Frame sync: a 0xFF byte followed by one whose top three bits are set.
            if (b0 != 0xff || (b1 & 0xe0) != 0xe0) {
                continue;
            }
            int version = (b1 >> 3) & 3;
            int layer = (b1 >> 1) & 3;
            int bitrateIndex = (b2 >> 4) & 0xf;
            // Version 1 is reserved, and a layer value of 1 means Layer III; versions 2 and 0
            // (MPEG-2 and 2.5) share the MPEG2 table.
            if (version == 1 || layer != 1) {
                continue;
            }
            int kbps = version == 3 ? BITRATES_MPEG1_L3[bitrateIndex] : BITRATES_MPEG2_L3[bitrateIndex];
            if (kbps <= 0) {
                continue;
            }
            long audioBytes = file.length() - i;
            // kbps equals bits per millisecond, so bytes*8/kbps gives milliseconds at a constant
            // rate: 4,000,000 bytes at 128 kbps give 250,000 ms. The file length, not the buffer,
            // counts the bytes.
            return audioBytes * 8 / kbps;
        }
        return 0;
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int read;
        // read may return fewer bytes than asked for, so it loops until the buffer is full or the
        // stream ends.
        while (total < buffer.length && (read = in.read(buffer, total, buffer.length - total)) != -1) {
            total += read;
        }
        return total;
    }
}
