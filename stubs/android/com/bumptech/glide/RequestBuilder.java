// Stand-in for Glide (replacement written for this build): one request: model, options and
// listener; into(...) starts it, downloadOnly(...) fetches the source file.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestBuilder<TranscodeType> {

    private final Context context;
    private final Class<TranscodeType> resourceClass;
    private final RequestOptions options = new RequestOptions();
    private Object model;
    private RequestListener<TranscodeType> listener;

    RequestBuilder(Context context, Class<TranscodeType> resourceClass) {
        this.context = context;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<TranscodeType> load(String string) {
        model = string;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        listener = requestListener;
        return this;
    }

    public RequestBuilder<TranscodeType> dontTransform() {
        options.dontTransform();
        return this;
    }

    public RequestBuilder<TranscodeType> centerCrop() {
        options.centerCrop();
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        options.placeholder(resourceId);
        return this;
    }

    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        options.diskCacheStrategy(strategy);
        return this;
    }

    /** Loads into the view, replacing any earlier request for the same view. */
    public Target<TranscodeType> into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        ImageViewTarget<TranscodeType> target = new ImageViewTarget<>(view);
        LoadEngine.start(context, model, snapshot(), resourceClass, listener, target, view);
        return target;
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        if (target == null) {
            throw new IllegalArgumentException("You must pass in a non null Target");
        }
        LoadEngine.start(context, model, snapshot(), resourceClass, listener, target, target);
        return target;
    }

    /** Fetches the source data into a local file (the disk cache for URLs); read it with get(). */
    public FutureTarget<File> downloadOnly(int width, int height) {
        // Width and height are ignored in this stub, whereas Glide passes them to the returned
        // target as its requested size.
        final Object m = model;
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Future<File> future = LoadEngine.EXECUTOR.submit(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return LoadEngine.fetchToFile(appContext, m);
            }
        });
        return new FutureTarget<File>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return future.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }

            @Override
            public boolean isDone() {
                return future.isDone();
            }

            @Override
            public File get() throws InterruptedException, ExecutionException {
                return future.get();
            }

            @Override
            public File get(long timeout, TimeUnit unit)
                    throws InterruptedException, ExecutionException, TimeoutException {
                return future.get(timeout, unit);
            }
        };
    }

    private RequestOptions snapshot() {
        return new RequestOptions().apply(options);
    }
}
