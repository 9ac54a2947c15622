// Stand-in for Luban (replacement written for this build): compresses images on a background
// thread: decodes with an inSampleSize that brings the long side near 1280 px, applies the EXIF
// rotation, and writes a JPEG (quality 75) into the target directory. Files smaller than ignoreBy
// KB, and paths the filter rejects, are handed back unchanged. Callbacks come on the main thread,
// once per path (onStart, then onSuccess or onError).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {

    private static final int TARGET_LONG_SIDE = 1280;
    private static final int QUALITY = 75;

    private final Context context;
    private final List<String> paths;
    private final int ignoreByKb;
    private final String targetDir;
    private final CompressionPredicate predicate;
    private final OnCompressListener listener;

    private Luban(Builder builder) {
        this.context = builder.context;
        this.paths = builder.paths;
        this.ignoreByKb = builder.ignoreByKb;
        this.targetDir = builder.targetDir;
        this.predicate = builder.predicate;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        for (final String path : paths) {
            // One thread per path means results can arrive in any order; the library runs its
            // tasks one after another on AsyncTask's serial executor.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    });
                    File result = null;
                    Throwable error = null;
                    try {
                        result = compress(path);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final File finalResult = result;
                    final Throwable finalError = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null) {
                                return;
                            }
                            if (finalError != null) {
                                listener.onError(finalError);
                            } else {
                                listener.onSuccess(finalResult);
                            }
                        }
                    });
                }
            }, "luban").start();
        }
    }

    private File compress(String path) throws IOException {
        if (predicate != null && !predicate.apply(path)) {
            return new File(path == null ? "" : path);
        }
        if (path == null || path.length() == 0) {
            throw new FileNotFoundException("empty path");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new FileNotFoundException(path);
        }
        if (source.length() <= (long) ignoreByKb * 1024) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // The sample size doubles while the decoded long side would stay at or above 1280 px. For
        // example, a 4000 px side gives sample 2 (2000 px), because 4000 / 4 = 1000 is under 1280.
        // This differs from the library's own size rule.
        while (longSide / (sample * 2) >= TARGET_LONG_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int rotation = readRotation(path);
        if (rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        if (bitmap.hasAlpha()) {
            // JPEG has no alpha: flatten onto white so transparent areas do not turn black.
            Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
            bitmap = opaque;
        }
        File dir = targetDir != null ? new File(targetDir) : defaultDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            // Quality is fixed at 75 here; the library encodes at 60.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("cannot encode " + path);
            }
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }

    private File defaultDir() {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, "luban_disk_cache");
    }

    private static int readRotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (o == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (o == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (Exception ignored) {
            // no EXIF data
        }
        return 0;
    }

    /** Collects the paths and options; launch() starts the work. */
    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            if (list != null) {
                paths.addAll(list);
            }
            return this;
        }

        /** Files of this size in KB or smaller are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate compressionPredicate) {
            predicate = compressionPredicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener compressListener) {
            listener = compressListener;
            return this;
        }

        public void launch() {
            new Luban(this).launch();
        }
    }
}
