/*
 * Downloads the body of a URL into a file with OkHttp and resumes from the bytes already on disk.
 * Each public entry builds an RxJava chain on an IO scheduler. A filter drops a URL already in
 * downCalls, a helper sends one blocking request for the total length and fills a DownloadInfo
 * with file name, path and current progress, and DownloadSubscribe then sends a ranged request and
 * writes the body. Events reach the observer on the Android main thread. downCalls is the state
 * shared between DownloadSubscribe, which holds a URL's Call while it runs, and cancel, which
 * aborts and removes it.
 */
package com.apps.voicechat.client.manager.down;

import android.util.Log;

import com.apps.voicechat.client.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Holds the single instance, which getInstance fills with compareAndSet so that concurrent
     * first calls all get the same object.
     */
    private static final AtomicReference<DownloadManager> INSTANCE =
            new AtomicReference<>();

    public static DownloadManager getInstance() {
        // Loops until it can return a stored instance. If two threads race, the one whose
        // compareAndSet fails drops its own object and reads the winner's on the next pass.
        for (; ; ) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private DownloadManager() {

    }

    //记录下载数据
    private HashMap<String, Call> downCalls = new HashMap<>();

    //下载客户端
    private OkHttpClient mClient = new OkHttpClient.Builder().build();

    /**
     * 下载方法
     * 1.判断当前下载对列, 如果存在,则忽略(去除重复下载)
     * 这里因为根据URL判断是否存在下载,当两个不同地址的URL指向同意文件时,会存在问题.
     *
     * @param url
     * @param observer
     */
    public void download(final String url, DownLoadObserver observer) {
        // subscribeOn(Schedulers.io()) applies to the whole chain, so the filter and the blocking
        // length request in createDownInfo run on an IO thread, not on the caller's. When the URL
        // is already in downCalls, the filter lets nothing through and the observer gets only
        // onComplete. The file always goes into the cache directory, named from the URL.
        DownloadManager manager = this;
        //这里对事件 进行过滤,去重
        Observable.just(url)
                .filter(s -> !downCalls.containsKey(s))
                .flatMap(s -> Observable.just(createDownInfo(s)))
                //设置当前进度和路径
                .map(manager::getRealFileName)
                //数据转换,返回值为DownloadInfo对应所有可能结果
                .flatMap(downloadInfo -> Observable.create(new DownloadSubscribe(downloadInfo)))
                .observeOn(AndroidSchedulers.mainThread()) //在主线程操作
                .subscribeOn(Schedulers.io())     //IO线程进行网络请求
                .subscribe(observer);
    }

    /**
     *
     * @param url               下载的URL
     * @param observer
     */
    public void downloadOrGetOK(String url, DownLoadObserver observer) {
        //这里对事件 进行过滤,去重
        Observable.just(url)
                .filter(s -> !downCalls.containsKey(s))
                .flatMap(s -> Observable.just(createOrGetDownInfo(s, null)))
                //数据转换,返回值为DownloadInfo对应所有可能结果
                .flatMap(downloadInfo -> Observable.create(new DownloadSubscribe(downloadInfo)))
                .observeOn(AndroidSchedulers.mainThread()) //在主线程操作
                .subscribeOn(Schedulers.io())     //IO线程进行网络请求
                .subscribe(observer);
    }

    /**
     * @param toPath            下载的目标文件
     * @param url               下载的URL
     * @param observer
     */
    public void downloadOrGetOK(String url, File toPath, DownLoadObserver observer) {
        //这里对事件 进行过滤,去重
        Observable<String> mainObservable = Observable.just(url);
        // Same chain as the one-argument overload, except that createOrGetDownInfo receives
        // toPath. A non-null toPath replaces the cache file as the target, and its current length
        // becomes the resume offset.
        mainObservable
                .filter(s -> !downCalls.containsKey(s))
                .flatMap(s -> Observable.just(createOrGetDownInfo(s, toPath)))
                .flatMap(downloadInfo -> Observable.create(new DownloadSubscribe(downloadInfo)))
                .observeOn(AndroidSchedulers.mainThread()) //在主线程操作
                .subscribeOn(Schedulers.io())     //IO线程进行网络请求
                .subscribe(observer);
    }

    /**
     * Uses two subscriptions. The first builds the DownloadInfo on an IO thread and delivers it to
     * infoObserver on the main thread, and its onNext starts a second chain for the transfer.
     * There is no downCalls filter here, and downLoadObserver sees only the second chain's events;
     * an error while building the info reaches infoObserver.onError, which only logs it.
     */
    public void download2(String url, DownLoadObserver downLoadObserver) {
        Observer<DownloadInfo> infoObserver = new Observer<DownloadInfo>() {

            @Override
            public void onSubscribe(Disposable d) {
                Log.d(TAG, "开始采用subscribe连接");
            }

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                Log.e(TAG, "对Next事件" + downloadInfo + "作出响应" + Thread.currentThread().getName());
                // onNext runs on the main thread, so subscribeOn(io) moves the blocking
                // DownloadSubscribe work off it, and observeOn sends the results back.
                Observable.just(downloadInfo)
                        .subscribeOn(Schedulers.io())
                        .flatMap(downloadInfo1 -> Observable.create(new DownloadSubscribe(downloadInfo1)))
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程操作
                        .subscribe(downLoadObserver);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "对Error事件作出响应");
            }

            @Override
            public void onComplete() {
                Log.e(TAG, "对Complete事件作出响应" + Thread.currentThread().getName());
            }

        };

        //在IO线程获取下载信息
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(s -> createOrGetDownInfo(url, null))
                .observeOn(AndroidSchedulers.mainThread()) //在主线程操作
                .subscribe(infoObserver);
    }

    /**
     * 取消下载操作
     *
     * @param url
     */
    public void cancel(String url) {
        // Cancelling the Call makes the blocking execute, or the body read, in DownloadSubscribe
        // throw an IOException, which reaches the observer as onError. Removing the key lets a
        // later download of the same URL pass the filter. For an unknown URL nothing happens.
        Call call = downCalls.get(url);
        if (call != null) {
            call.cancel();//取消
        }
        downCalls.remove(url);
    }

    /**
     * 这里 创建数据实体
     */
    private DownloadInfo createOrGetDownInfo(String url, File toPath) {
        // Sends a blocking request for the length first; the chains that call it subscribe on
        // Schedulers.io().
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);//获得文件大小
        downloadInfo.setTotal(contentLength);
        int i = url.lastIndexOf("/");
        String fileName = url.substring(i < 0 ? 0 : i+1);//截取最后的文件名字
        downloadInfo.setFileName(fileName);
        File cacheDir = FileUtil.getCacheDir();
        File fullPath = new File(cacheDir, fileName);//设置路径全路径
        // An explicit toPath replaces the cache location, but fileName still comes from the URL.
        if(toPath != null) {
            fullPath = toPath;
        }
        downloadInfo.setPath(fullPath.getPath());//设置路径到实体
        if (fullPath.exists()) {
            long file = fullPath.length();//获得缓存文件大小
            downloadInfo.setProgress(file);
            // Example: a 300-byte file with total 500 gives progress 300 and exist false, so the
            // transfer resumes at byte 300. With total -1 (unknown), any existing file, even an
            // empty one, sets exist true, yet DownloadSubscribe still sends the request because it
            // skips only when total >= 0.
            if (file < contentLength) {
                downloadInfo.setExist(false);
            } else {
                //已经下载过了
                downloadInfo.setExist(true);
            }
        } else {
            // 文件不存在,则不存在下载过的情况
            downloadInfo.setExist(false);
        }
        return downloadInfo;
    }

    /**
     * 添加文件名字
     *
     * @param url 下载的URL
     * @return DownloadInfo
     */
    private DownloadInfo createDownInfo(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);//获得文件大小
        downloadInfo.setTotal(contentLength);
        String fileName = url.substring(url.lastIndexOf("/"));//截取最后的文件名字
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    /**
     * 给当前下载设置缓存文件路径和已下载的进度
     *
     * @param downloadInfo infobean
     * @return DownloadInfo
     */
    private DownloadInfo getRealFileName(DownloadInfo downloadInfo) {
        // Sets only progress and path and does not touch exist. A missing file leaves progress at
        // 0, so the transfer starts from the first byte.
        String fileName = downloadInfo.getFileName();
        long downloadLength = 0, contentLength = downloadInfo
                .getTotal();//已经下载好的默认为0
        File cacheDir = FileUtil.getCacheDir();
        File file = new File(cacheDir, fileName);//缓存文件路径
        if (file.exists()) {
            //找到了文件,代表已经下载过,则获取其长度
            downloadLength = file.length();
        }
        downloadInfo.setProgress(downloadLength);//设置进度
        downloadInfo.setPath(file.getPath());//设置路径
        return downloadInfo;
    }

    /**
     * 获取下载长度
     *
     * @param downloadUrl
     * @return 文件长度, 失败时为-1
     */
    private long getContentLength(String downloadUrl) {
        // Sends a plain GET and reads the declared body length, then closes the response without
        // reading the body. A zero length, an unknown length (-1 from OkHttp), a non-2xx status
        // and an IOException all produce -1, which DownloadSubscribe treats as unknown.
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 ? -1L : contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * 核心部分
     * 执行下载请求并把响应内容写入文件
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        /**
         * Filled by the helpers before subscription. Its progress is the resume offset and its
         * total is the upper end of the requested range.
         */
        private DownloadInfo downloadInfo;       //下载的实体

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
            // Runs on the IO thread of the chain and blocks for the whole transfer. It emits
            // downloadInfo once, before any bytes arrive, and then completes. Progress is not
            // updated while writing, so observers see only the starting offset.
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress(); //已经下载好的
            long contentLength = downloadInfo.getTotal();     //文件总长度
            // When total is -1 the length is unknown, so the request is always made.
            if (contentLength >= 0 && downloadLength >= contentLength) {
                //已经下载完成
                emitter.onNext(downloadInfo);
                emitter.onComplete();
                return;
            }
            //初始进度信息
            emitter.onNext(downloadInfo);     //可能中断后的第一次进度通知
            // Example: progress 100 and total 500 send "bytes=100-500"; an unknown total sends "bytes=100-".
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + (contentLength >= 0 ? contentLength : ""))
                    .url(url)
                    .build();
            Call call = mClient.newCall(request);
            // The Call is registered before execute so that cancel can abort it, and so that the
            // filter rejects new downloads of this URL until one of the removals below runs.
            downCalls.put(url, call);
            Response response;
            // Each exit path removes the URL from downCalls, so a failed attempt does not block
            // later downloads of it.
            try {
                response = call.execute();
            } catch (IOException e) {
                downCalls.remove(url);
                throw e;
            }
            // Any status outside 200–299 closes the response and becomes onError carrying the
            // code.
            if (!response.isSuccessful()) {
                downCalls.remove(url);
                response.close();
                throw new IOException("download failed, code=" + response.code());
            }
            //定义输出文件
            File file = new File(downloadInfo.getPath());
            // Missing parent directories and an empty file are created before the sink is opened.
            File parentFile = file.getParentFile();
            if(!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if(!file.exists()) {
                file.createNewFile();
            }
            BufferedSink sink = null;
            try {
                // 206 means the server honoured the range, so bytes are appended after the
                // existing ones. Any other success code truncates and rewrites the file. Example:
                // progress 300 plus a 206 reply of 200 bytes gives a 500-byte file.
                sink = Okio.buffer(response.code() == 206 ? Okio.appendingSink(file) : Okio.sink(file));
                sink.writeAll(Okio.source(response.body().byteStream()));
                sink.flush();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Runs on both success and failure. A close error on the sink is ignored so it
                // cannot replace an earlier write exception.
                downCalls.remove(url); //下载方法调用完毕,将下载从下载队列中移除
                response.close();
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // A write IOException is logged and rethrown, so the stream errors instead of
            // completing.
            emitter.onComplete(); //下载完成
        }
    }

}
