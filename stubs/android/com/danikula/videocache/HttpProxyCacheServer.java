// Stand-in for AndroidVideoCache (replacement written for this build): a download cache for media
// URLs instead of a local HTTP proxy. getProxyUrl returns the URL itself, or the file:// URL of the
// cached copy once the whole file is cached. Registering a listener for a URL (or
// tryDownProxyUrl) downloads it in the background into the cache directory; progress goes to the
// listeners on the main thread. Least recently used files are removed beyond maxCacheSize.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final long maxCacheSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "video-cache");
            t.setDaemon(true);
            return t;
        }
    });

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
    }

    /** The URL to play: the cached file's file:// URL when fully cached, otherwise url itself. */
    public String getProxyUrl(String url) {
        // No local proxy URL is handed out, unlike the library, so a player streaming the returned
        // remote URL adds nothing to the cache; only a download started by registerCacheListener
        // or tryDownProxyUrl fills it.
        File f = cacheFile(url);
        if (f != null && f.isFile()) {
            f.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(f).toString();
        }
        return url;
    }

    /** True when the whole file for this URL is in the cache. */
    public boolean isCached(String url) {
        File f = cacheFile(url);
        return f != null && f.isFile();
    }

    /** Listens to caching of url and starts caching it if needed (100 at once if already cached). */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        if (cacheListener == null || url == null) {
            return;
        }
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            if (!list.contains(cacheListener)) {
                list.add(cacheListener);
            }
        }
        // Registering a listener starts a download of its own here, while in the library a
        // listener only watches caching driven by the player's reads through the proxy.
        if (isCached(url)) {
            notifyProgress(url, cacheFile(url), 100);
        } else {
            startDownload(url);
        }
    }

    /** Removes the listener from every URL. */
    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(cacheListener);
            }
        }
    }

    /** Starts caching url (a remote URL, or a URL returned by getProxyUrl) in the background. */
    public void tryDownProxyUrl(String url) {
        if (url != null && !isCached(url)) {
            startDownload(url);
        }
    }

    private void startDownload(final String url) {
        if (!isHttp(url)) {
            return;
        }
        synchronized (downloading) {
            if (!downloading.add(url)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url);
                } catch (IOException e) {
                    // The URL stays uncached; a later call may try again.
                } finally {
                    synchronized (downloading) {
                        downloading.remove(url);
                    }
                }
            }
        });
    }

    private void download(String url) throws IOException {
        File target = cacheFile(url);
        if (target == null) {
            throw new IOException("no cache directory");
        }
        File tmp = new File(target.getPath() + ".download");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        conn.setInstanceFollowRedirects(true);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[32 * 1024];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) Math.min(99, done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyProgress(url, tmp, percent);
                        }
                    }
                }
            } finally {
                try {
                    out.close();
                } finally {
                    in.close();
                }
            }
        } finally {
            conn.disconnect();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot store " + target);
        }
        trim();
        notifyProgress(url, target, 100);
    }

    private void notifyProgress(final String url, final File file, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CacheListener> copy;
                synchronized (listeners) {
                    List<CacheListener> list = listeners.get(url);
                    copy = list == null ? new ArrayList<CacheListener>() : new ArrayList<>(list);
                }
                for (CacheListener l : copy) {
                    l.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    /** Deletes the least recently used cached files until the total fits maxCacheSize. */
    private void trim() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        List<File> complete = new ArrayList<>();
        for (File f : files) {
            if (f.isFile() && !f.getName().endsWith(".download")) {
                complete.add(f);
                total += f.length();
            }
        }
        File[] sorted = complete.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < sorted.length - 1 && total > maxCacheSize; i++) {
            long len = sorted[i].length();
            if (sorted[i].delete()) {
                total -= len;
            }
        }
    }

    private File cacheFile(String url) {
        if (url == null || !isHttp(url)) {
            return null;
        }
        if (!cacheRoot.isDirectory()) {
            cacheRoot.mkdirs();
        }
        String ext = "";
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 5) {
                ext = path.substring(dot);
            }
        }
        return new File(cacheRoot, md5(url) + ext);
    }

    private static boolean isHttp(String url) {
        return url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    /** Configures the cache directory and size. */
    public static final class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
