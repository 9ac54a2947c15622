/*
 * Wraps Glide requests for the app: loading URLs or resources into ImageViews with chosen caching,
 * placeholders and round or bordered shapes, handing decoded bitmaps to a callback, and
 * downloading the original image to a file on a worker thread. Most view loaders first pass the
 * context through checkContextIsOK and return without loading when it is null or a finishing
 * Activity. File downloads report back through a static Handler and one static listener field, so
 * a result goes to whichever listener was registered last. TransformRound and TransformRoundBorder
 * are Glide bitmap transformations that redraw the image with rounded corners, the second adding a
 * stroked outline.
 */
package com.apps.voicechat.client.util.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.share.BitmapUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.security.MessageDigest;

/**
 * 图片加载工具类。防止使用Glide加载图片时 奔溃activity is destroy
 */

public class GlideUtils {

    /**
     *加载图片
     * @param picurl
     * @param loadListener
     */
    public static void loadBitmap(String picurl, final  BitmapUtil.GlideLoadListener loadListener ){
        // Uses the application context, so the request is not tied to an Activity lifecycle and
        // needs no context check; the listener receives the bitmap only on success, and nothing is
        // passed to it on failure.
        Glide.with(VoiceChatApplication.getInstance()).asBitmap().load(picurl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(loadListener != null){
                            loadListener.loadOK(resource);
                        }
                    }
                });

    }
    /**
     * Returns false for null and for an Activity that is finishing, so no load starts for a
     * closing screen; any other context, including the application context, passes.
     */
    private static boolean checkContextIsOK(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                return !a.isFinishing();
            }
            return true;
        }
        return false;
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param view
     */
    public static void load(Context context, String url, ImageView view) {
        if (!checkContextIsOK(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        // Caches both source and transformed data on disk; dontTransform below keeps Glide from
        // adding a transformation based on the view's scale type.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .dontTransform()
                .apply(requestOptions)
                .into(view);
    }

    public static void load(Context context, String url, ImageView view,RequestListener requestListener) {
        if (!checkContextIsOK(context)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(requestOptions).listener(requestListener).into(view);

    }

    /**
     * 加载图片 不加载缓存
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadNoCatch(Context context, String url, ImageView view) {
        // Skips both the memory cache and the disk cache, so each call fetches the URL again; this
        // method makes no context check.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(view);
    }
    /**
     * 高斯模糊加载
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadGaosi(Context context, String url, ImageView view) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Applies BlurTransformation, built with this context, as the request's bitmap
        // transformation; this method makes no context check.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context)))
                .into(view);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param view
     * @param defaultId 占位图，-1 表示不设置
     */
    public static void load(Context context, String url, ImageView view, int defaultId) {
        if (!checkContextIsOK(context)) {
            return;
        }
        // -1 means no placeholder: the request then goes out with no options at all, so Glide's
        // defaults apply.
        if (defaultId == -1) {
            Glide.with(context)
                    .load(url)
                    .into(view);
            return;
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(defaultId);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * 加载图片 遮罩
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadRound(Context context, String url, ImageView view) {
        if (!checkContextIsOK(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // The default circle image shows while loading, and circleCrop makes the result round.
        options.placeholder(R.mipmap.ic_circle_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .circleCrop();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片 遮罩
     *
     * @param context
     * @param loadRes 需要加载的资源id
     * @param view
     */
    public static void loadRound(Context context, int loadRes, ImageView view) {
        if (!checkContextIsOK(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_circle_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .circleCrop();
        // Same circle options as the URL variant, but the source is a resource id.
        Glide.with(context)
                .load(loadRes)
                .apply(options)
                .into(view);
    }

    /**
     * 加载圆形图片 - 带边框
     *
     * @param context         context
     * @param url             url
     * @param view            view
     * @param circleRadius    circleRadius
     * @param mBorderColor    mBorderColor
     */
    public static void loadRound(Context context, String url, ImageView view, float circleRadius, int mBorderColor) {
        if (!checkContextIsOK(context)) {
            return;
        }

        // The circle and its border come from GlideCircleBorderTransform with the given radius and
        // colour; no placeholder or disk cache setting is given here.
        BitmapTransformation glideCircle = new GlideCircleBorderTransform(circleRadius, mBorderColor);
        RequestOptions options = RequestOptions.bitmapTransform(glideCircle);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 圆角框
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadRectangle(Context context, String url, ImageView view) {
        if (!checkContextIsOK(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Placeholder, centre crop and 3 dp rounded corners, which is 6 px at density 2.0;
        // loadRectangleBig differs only in using 8 dp.
        options.placeholder(R.mipmap.ic_logo_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new TransformRound(context, 3));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 圆角框
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadRectangleBig(Context context, String url, ImageView view) {
        if (!checkContextIsOK(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_logo_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new TransformRound(context, 8));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 圆角框边框
     *
     * @param context
     * @param url
     * @param view
     */
    public static void loadRectangle(Context context, String url, ImageView view, float mBorderWidtdh, int mBorderColor) {
        if (!checkContextIsOK(context)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_logo_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new TransformRoundBorder(3, mBorderWidtdh, mBorderColor));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }



    public void downloadImage(final Context context, final String iconUrl) {
        // Runs on a new thread because downloadOnly(...).get() blocks until Glide has the original
        // file; any exception is only printed.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.copy(Glide.with(context)
                            .load(iconUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get(), new File(""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    public static void downImagePath(final Context context, final String iconUrl, final File fileTarget, GetFileImageListener mGetFileImageListener) {
        // The listener goes into the shared static field before the thread starts, so a later call
        // replaces it even for downloads still running. The worker blocks until Glide has the
        // original file, copies it to fileTarget, then posts LOAD_SUCESS with the file, or
        // LOAD_ERROR with the exception message, to mHandler.
        GlideUtils.mGetFileImageListener = mGetFileImageListener;
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.copy(Glide.with(context)
                            .load(iconUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get(), fileTarget);

                    Message message = mHandler.obtainMessage(LOAD_SUCESS);
                    message.obj = fileTarget;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = mHandler.obtainMessage(LOAD_ERROR);
                    // String.valueOf turns a null exception message into the text "null", so
                    // loadError always receives a non-null string.
                    message.obj = String.valueOf(e.getMessage());
                    mHandler.sendMessage(message);
                }
            }
        });
        th.start();

    }

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that first
     * initializes GlideUtils, and listener callbacks run there rather than on the download thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Default dispatch runs first; then the success or error callback fires for the two
            // known codes, and any other code is ignored.
            super.dispatchMessage(msg);
            if(msg == null){
                return ;
            }
            if(msg.what == LOAD_SUCESS){
                File f = (File) msg.obj;
                if(mGetFileImageListener != null){
                    mGetFileImageListener.loadSucess(f);
                }
            } else if(msg.what == LOAD_ERROR){
                if(mGetFileImageListener != null){
                    mGetFileImageListener.loadError((String) msg.obj);
                }
            }
        }
    };
    private static final int LOAD_SUCESS = 0;
    private static final int LOAD_ERROR = 1;
    private static GetFileImageListener mGetFileImageListener;

    /**
     * Callback for downImagePath: loadSucess receives the written target file, loadError the
     * exception message.
     */
    public static interface GetFileImageListener{
         void loadSucess(File f);

        void loadError(String msg);
    }



    /**
     * Rounds a bitmap's corners by redrawing it through a shader onto a canvas of the same size.
     */
    public static class TransformRound extends BitmapTransformation {

        private float radius = 0f;

        public TransformRound(Context context) {
            this(context, 4);
        }

        public TransformRound(Context context, int dp) {
            super();
            // Converts dp to pixels using the system display density; 4 dp at density 3.0 gives a
            // 12 px radius.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }


        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used; the result always keeps the source bitmap's
            // size.
            return roundCrop(pool, toTransform);
        }


        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Reuses a pooled ARGB_8888 bitmap of the source's size when the pool supplies one,
            // otherwise allocates a new bitmap.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The clamped shader paints the source's pixels only inside the rounded rectangle
            // drawn below, so the corners outside it are not painted.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }

        public String getId() {
            // Class name followed by the rounded pixel radius, for example the class name plus 12
            // for a 12 px radius.
            return getClass().getName() + Math.round(radius);
        }
    }

    /**
     * Same rounded redraw as TransformRound, followed by an outline stroked along the bitmap's
     * edge.
     */
    public static class TransformRoundBorder extends BitmapTransformation {

        private float radius = 0f;

        private Paint mBorderPaint;


        /**
         * @param dp        圆角
         * @param btWidth   边框宽度
         * @param btColor   边框颜色
         */
        public TransformRoundBorder(int dp, float btWidth, int btColor) {
            super();
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
            mBorderPaint = new Paint();
            mBorderPaint.setColor(btColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setAntiAlias(true);
            // The stroke width is used as pixels as given, unlike the radius, which is converted
            // from dp.
            mBorderPaint.setStrokeWidth(btWidth);
            mBorderPaint.setDither(true);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform);
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);

            RectF rectFR = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // The stroke is centred on the bitmap's edge, so only the inner half of its width
            // lands on the bitmap; a 4 px width leaves 2 px visible.
            canvas.drawRoundRect(rectFR, radius, radius, mBorderPaint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }

        public String getId() {
            return getClass().getName() + Math.round(radius);
        }
    }

}
