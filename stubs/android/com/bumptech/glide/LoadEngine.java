// Stand-in for Glide (replacement written for this build): the loading work shared by all requests.
// Fetches the model (resource id, file path, file/content/android.resource Uri, http(s) URL) on a
// background pool, downsamples to the target size, applies EXIF rotation and the transformations,
// keeps results in a memory cache and posts them to the main Looper.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class LoadEngine {

    /**
     * Always four threads; Glide sizes its source pool to the number of cores, at most four, so on
     * devices with fewer cores this pool runs more loads at once than Glide would.
     */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "glide-source-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Sized to one eighth of the heap, counted in KiB by sizeOf (a 256 MiB heap gives 32768 KiB);
     * Glide instead sizes its memory cache from the screen dimensions and also keeps a separate
     * bitmap pool, which this stub lacks.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
            (int) Math.max(1024, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    /** The request currently running for each view or target (main thread only). */
    private static final Map<Object, Job> ACTIVE = new WeakHashMap<>();

    private static Handler mainHandler;

    private LoadEngine() {
    }

    static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Cancels whatever request is running for this key (a view or a target). */
    static void cancel(Object key) {
        Job old = ACTIVE.remove(key);
        if (old != null) {
            old.cancelled = true;
        }
    }

    static <T> void start(Context context, Object model, RequestOptions options, Class<T> resourceClass,
                          RequestListener<T> listener, Target<T> target, Object key) {
        cancel(key);
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Drawable placeholder = loadDrawable(context, options.getPlaceholderId());
        target.onLoadStarted(placeholder);

        final int[] size = new int[2];
        // The size is only read if getSize answers before it returns; a later answer leaves 0x0,
        // which the decode treats as unknown and bounds by the screen size, whereas Glide waits
        // for the callback before starting the load.
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });

        String cacheKey = cacheKey(model, size[0], size[1], options.getTransformations());
        if (!options.isSkipMemoryCache()) {
            Bitmap hit = MEMORY.get(cacheKey);
            if (hit != null && !hit.isRecycled()) {
                deliver(appContext, hit, model, resourceClass, listener, target, DataSource.MEMORY_CACHE);
                return;
            }
        }
        Job<T> job = new Job<>(appContext, model, options, resourceClass, listener, target, size[0], size[1],
                cacheKey, placeholder);
        ACTIVE.put(key, job);
        job.key = key;
        EXECUTOR.execute(job);
    }

    private static final class Job<T> implements Runnable {
        final Context context;
        final Object model;
        final RequestOptions options;
        final Class<T> resourceClass;
        final RequestListener<T> listener;
        final Target<T> target;
        final int width;
        final int height;
        final String cacheKey;
        final Drawable placeholder;
        Object key;
        volatile boolean cancelled;

        Job(Context context, Object model, RequestOptions options, Class<T> resourceClass,
            RequestListener<T> listener, Target<T> target, int width, int height, String cacheKey,
            Drawable placeholder) {
            this.context = context;
            this.model = model;
            this.options = options;
            this.resourceClass = resourceClass;
            this.listener = listener;
            this.target = target;
            this.width = width;
            this.height = height;
            this.cacheKey = cacheKey;
            this.placeholder = placeholder;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            final DataSource[] source = new DataSource[]{DataSource.LOCAL};
            Object result;
            Throwable error = null;
            try {
                result = produce(context, model, options, resourceClass, width, height, source);
            } catch (Throwable t) {
                result = null;
                error = t;
            }
            final Object finalResult = result;
            final Throwable finalError = error;
            main().post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    if (key != null && ACTIVE.get(key) == Job.this) {
                        ACTIVE.remove(key);
                    }
                    if (finalResult != null) {
                        if (finalResult instanceof Bitmap && !options.isSkipMemoryCache()) {
                            MEMORY.put(cacheKey, (Bitmap) finalResult);
                        }
                        deliver(context, finalResult, model, resourceClass, listener, target, source[0]);
                    } else {
                        GlideException e = new GlideException("Failed to load resource: " + model, finalError);
                        if (listener == null || !listener.onLoadFailed(e, model, target, true)) {
                            target.onLoadFailed(placeholder);
                        }
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Context context, Object result, Object model, Class<T> resourceClass,
                                    RequestListener<T> listener, Target<T> target, DataSource source) {
        Object resource = result;
        if (resourceClass == Bitmap.class && result instanceof Drawable) {
            resource = drawableToBitmap((Drawable) result, 0, 0);
        } else if (resourceClass != Bitmap.class && result instanceof Bitmap) {
            resource = new BitmapDrawable(context.getResources(), (Bitmap) result);
        }
        T typed = (T) resource;
        if (listener == null || !listener.onResourceReady(typed, model, target, source, true)) {
            // Passes a null transition; Glide always passes one to the target, at least its no-op
            // NoTransition.
            target.onResourceReady(typed, null);
        }
    }

    /** Decodes the model and applies the transformations; returns a Bitmap or, for untransformed
     * non-bitmap resources, the Drawable itself. */
    private static Object produce(Context context, Object model, RequestOptions options, Class<?> resourceClass,
                                  int width, int height, DataSource[] source) throws IOException {
        if (model == null) {
            throw new FileNotFoundException("model is null");
        }
        List<Transformation<Bitmap>> transformations = options.getTransformations();
        Bitmap bitmap;
        if (model instanceof Integer) {
            source[0] = DataSource.LOCAL;
            Drawable d = loadDrawable(context, (Integer) model);
            if (d == null) {
                throw new FileNotFoundException("no drawable for resource " + model);
            }
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                bitmap = ((BitmapDrawable) d).getBitmap();
            } else if (transformations.isEmpty() && resourceClass != Bitmap.class) {
                return d;
            } else {
                bitmap = drawableToBitmap(d, width, height);
            }
        } else {
            bitmap = decodeModel(context, model, options.getDiskCacheStrategy(), width, height, source);
        }
        for (Transformation<Bitmap> t : transformations) {
            Bitmap out = t.transform(context, bitmap, width > 0 || width == Target.SIZE_ORIGINAL ? width : bitmap.getWidth(),
                    height > 0 || height == Target.SIZE_ORIGINAL ? height : bitmap.getHeight());
            if (out != null) {
                bitmap = out;
            }
        }
        return bitmap;
    }

    private static Bitmap decodeModel(final Context context, Object model, DiskCacheStrategy strategy,
                                      int width, int height, DataSource[] source) throws IOException {
        Uri uri;
        String s = model.toString();
        if (s.length() == 0) {
            throw new FileNotFoundException("empty model");
        }
        if (isHttp(s)) {
            return decodeRemote(context, s, strategy, width, height, source);
        }
        if (s.startsWith("content:") || s.startsWith("file:") || s.startsWith("android.resource:")) {
            uri = Uri.parse(s);
        } else {
            return decodeFile(new File(s), width, height, context);
        }
        String scheme = uri.getScheme();
        if ("file".equals(scheme) && uri.getPath() != null) {
            return decodeFile(new File(uri.getPath()), width, height, context);
        }
        final Uri finalUri = uri;
        Bitmap b = decodeStream(new Opener() {
            @Override
            public InputStream open() throws IOException {
                InputStream in = context.getContentResolver().openInputStream(finalUri);
                if (in == null) {
                    throw new FileNotFoundException(finalUri.toString());
                }
                return in;
            }
        }, width, height, context);
        if (b == null) {
            b = videoFrame(context, finalUri, null);
        }
        if (b == null) {
            throw new IOException("cannot decode " + uri);
        }
        return b;
    }

    private static Bitmap decodeFile(final File file, int width, int height, Context context) throws IOException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        Bitmap b = decodeStream(new Opener() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(file);
            }
        }, width, height, context);
        if (b == null) {
            b = videoFrame(null, null, file.getAbsolutePath());
        }
        if (b == null) {
            throw new IOException("cannot decode " + file);
        }
        return b;
    }

    private static Bitmap decodeRemote(Context context, String url, DiskCacheStrategy strategy, int width,
                                       int height, DataSource[] source) throws IOException {
        File cached = diskCacheFile(context, url);
        if (strategy.decodeCachedData() && cached.isFile() && cached.length() > 0) {
            source[0] = DataSource.DATA_DISK_CACHE;
            return decodeFile(cached, width, height, context);
        }
        source[0] = DataSource.REMOTE;
        HttpURLConnection conn = openConnection(url);
        try {
            String type = conn.getContentType();
            if (type != null && type.startsWith("video/")) {
                conn.disconnect();
                Bitmap frame = videoFrame(null, null, url);
                if (frame == null) {
                    throw new IOException("no video frame for " + url);
                }
                return frame;
            }
            InputStream in = conn.getInputStream();
            try {
                if (strategy.isDataCacheable(DataSource.REMOTE)) {
                    writeAtomically(in, cached);
                    return decodeFile(cached, width, height, context);
                }
                final byte[] data = readAll(in);
                Bitmap b = decodeStream(new Opener() {
                    @Override
                    public InputStream open() {
                        return new ByteArrayInputStream(data);
                    }
                }, width, height, context);
                if (b == null) {
                    throw new IOException("cannot decode " + url);
                }
                return b;
            } finally {
                closeQuietly(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Returns a local file holding the model's data (used by downloadOnly). */
    static File fetchToFile(Context context, Object model) throws IOException {
        if (model == null) {
            throw new FileNotFoundException("model is null");
        }
        String s = model.toString();
        if (isHttp(s)) {
            File cached = diskCacheFile(context, s);
            if (!cached.isFile() || cached.length() == 0) {
                HttpURLConnection conn = openConnection(s);
                try {
                    InputStream in = conn.getInputStream();
                    try {
                        writeAtomically(in, cached);
                    } finally {
                        closeQuietly(in);
                    }
                } finally {
                    conn.disconnect();
                }
            }
            return cached;
        }
        if (s.startsWith("content:") || s.startsWith("file:")
                || s.startsWith("android.resource:")) {
            Uri uri = Uri.parse(s);
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                return new File(uri.getPath());
            }
            File out = diskCacheFile(context, uri.toString());
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(s);
            }
            try {
                writeAtomically(in, out);
            } finally {
                closeQuietly(in);
            }
            return out;
        }
        File f = new File(s);
        if (!f.isFile()) {
            throw new FileNotFoundException(s);
        }
        return f;
    }

    private interface Opener {
        InputStream open() throws IOException;
    }

    private static Bitmap decodeStream(Opener opener, int reqWidth, int reqHeight, Context context)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = opener.open();
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            closeQuietly(in);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int rotation = 0;
        try {
            InputStream exifIn = opener.open();
            try {
                int orientation = new ExifInterface(exifIn).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three plain rotations are applied; mirrored EXIF orientations (flip,
                // transpose, transverse) are decoded as stored, while Glide also flips those.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                }
            } finally {
                closeQuietly(exifIn);
            }
        } catch (Exception ignored) {
            rotation = 0;
        }
        int srcW = rotation % 180 == 0 ? bounds.outWidth : bounds.outHeight;
        int srcH = rotation % 180 == 0 ? bounds.outHeight : bounds.outWidth;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize(srcW, srcH, reqWidth, reqHeight, context);
        in = opener.open();
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            closeQuietly(in);
        }
        if (bitmap != null && rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    private static int sampleSize(int srcW, int srcH, int reqW, int reqH, Context context) {
        if (reqW == Target.SIZE_ORIGINAL && reqH == Target.SIZE_ORIGINAL) {
            return 1;
        }
        if (reqW <= 0 || reqH <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            reqW = Math.max(1, dm.widthPixels);
            reqH = Math.max(1, dm.heightPixels);
        }
        int sample = 1;
        // Power-of-two sampling that keeps both sides at least the requested size: 4000x3000 for a
        // 500x500 target stops at 4, giving 1000x750, because 8 would give 375 in height; Glide
        // scales further through density, to about 667x500 by default.
        while (srcW / (sample * 2) >= reqW && srcH / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    /** Frame of a video, from a path/URL or a content Uri; null when it is not a readable video. */
    private static Bitmap videoFrame(Context context, Uri uri, String pathOrUrl) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                mmr.setDataSource(context, uri);
            } else if (isHttp(pathOrUrl)) {
                mmr.setDataSource(pathOrUrl, new HashMap<String, String>());
            } else {
                mmr.setDataSource(pathOrUrl);
            }
            return mmr.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    static Drawable loadDrawable(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId, context.getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap drawableToBitmap(Drawable d, int width, int height) {
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (width > 0 ? width : 1);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (height > 0 ? height : 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        c.setBitmap(null);
        return b;
    }

    private static String cacheKey(Object model, int w, int h, List<Transformation<Bitmap>> transformations) {
        StringBuilder sb = new StringBuilder(String.valueOf(model)).append('|').append(w).append('x').append(h);
        for (Transformation<Bitmap> t : transformations) {
            sb.append('|').append(t.getClass().getName()).append('@').append(t.hashCode());
        }
        return sb.toString();
    }

    static boolean isHttp(String s) {
        return s != null && (s.regionMatches(true, 0, "http://", 0, 7) || s.regionMatches(true, 0, "https://", 0, 8));
    }

    static File diskCacheFile(Context context, String key) {
        // Same folder name as Glide's disk cache, but written directly with no journal and no size
        // limit, so unlike Glide's DiskLruCache (250 MB by default) this folder is never trimmed.
        File dir = new File(context.getCacheDir(), "image_manager_disk_cache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, sha256(key) + ".0");
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        String current = url;
        for (int redirects = 0; redirects < 5; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
            // 15 s to connect and 20 s to read; Glide's default HTTP timeout is 2.5 s.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            // HttpURLConnection then follows same-protocol redirects itself, so this loop only
            // sees the ones it will not follow, such as http to https; Glide turns this off and
            // counts every redirect toward its limit of five.
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code / 100 == 2) {
                return conn;
            }
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            if (code / 100 == 3 && location != null) {
                current = new URL(new URL(current), location).toString();
                continue;
            }
            throw new IOException("HTTP " + code + " for " + current);
        }
        throw new IOException("too many redirects for " + url);
    }

    private static void writeAtomically(InputStream in, File target) throws IOException {
        File tmp = new File(target.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            closeQuietly(out);
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot write " + target);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
