/*
 * Turns PDF pages into text for reading aloud and related actions, falling back to cloud OCR when
 * a page yields too little text. executeGetPageContent is the entry point: with
 * PAF_ACTION_READ_ALL it extracts the whole document, otherwise it serves one page from a
 * persisted cache, or extracts it on a worker thread and, if the text looks unusable, uploads a
 * screenshot of the page view for OCR. For whole-document OCR, pages are processed one at a time
 * through chained callbacks. Cache keys are built from the path given to init, so init should run
 * before pages are requested. Results and errors reach the caller through ReadPdfCatchListener.
 */
package com.apps.voicechat.client.activity.main.wd.detail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.apps.voicechat.client.manager.net.AINetController;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.util.BitmapUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadPdfCatch {

    private static final String TAG = "ReadPdfCatch";
    /**
     * Prefix of every cache key; it comes only from init, not from the fillFullPath argument of
     * the request methods.
     */
    private String mAbsoluteFilePath;//pdf文件路径
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first calls getInstance; worker results are posted back to that thread.
     */
    private Handler handler = new Handler();


    /**
     * Flags are powers of two, but only PAF_ACTION_READ_ALL is tested in this class; every other
     * value takes the single-page path.
     */
    public class PdfActoinId {
        public static final int PAF_ACTION_READ_AUTO = 1;//自动朗读
        public static final int PAF_ACTION_READ_TEXT = 2;//提取文字朗读
        public static final int PAF_ACTION_COPY = 4;//提取文字
        public static final int PAF_ACTION_SHARE = 8;//提取文字分享
        public static final int PAF_ACTION_RECORD = 16;//文字语音回答
        public static final int PAF_ACTION_READ_ALL = 32;//一站式播放
    }

    /**
     * Double-checked lazy creation of the shared instance; the synchronized block stops two first
     * callers from each building one.
     */
    public static ReadPdfCatch getInstance() {
        if (mInstance == null) {
            synchronized (ReadPdfCatch.class) {
                if (mInstance == null) {
                    mInstance = new ReadPdfCatch();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sets the cache namespace; until it is called with a non-empty path, setPageContentCatch
     * stores nothing.
     */
    public void init(String absoluteFilePath) {
        mAbsoluteFilePath = absoluteFilePath;
    }

    private static ReadPdfCatch mInstance;

    /**
     * Chooses between whole-document and single-page handling by actionID; listener callbacks run
     * on the handler's thread, except a cache hit, which answers synchronously on the caller's
     * thread.
     */
    public void executeGetPageContent(View bitmapView,int actionID, String fillFullPath, int pageSumCount, int pageIndexCurrent, ReadPdfCatchListener listener) {
        if (actionID == PdfActoinId.PAF_ACTION_READ_ALL) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the calling thread because extracting every page can take long;
                    // only the result is handed back through the handler.
                    String contentAll = PdfManager.getInstance().readAllText(fillFullPath);
                    LogUtils.e(TAG, "executeGetPageContent() contentAll" + "=" + contentAll);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // No embedded text at all: the document is OCR'd page by page,
                            // starting from page 0 with an empty accumulator.
                            if (CMStringFormat.isEmpty(contentAll)) {
                                LogUtils.e(TAG, "executeGetPageContent() go executeReadByAiAll()");
                                executeReadByAiAll(new StringBuilder(), fillFullPath, actionID, pageSumCount, 0, listener);
                            } else {
                                if (listener != null) {
                                    LogUtils.e(TAG, "executeGetPageContent() go onGetPageContentSuccess()");
                                    listener.onGetPageContentSuccess(false,actionID, pageSumCount, pageIndexCurrent, contentAll);
                                }
                            }
                        }
                    });
                }
            }).start();
        } else {

            //1存在缓存
            String pageContentCatch = getPageContentCatch(pageIndexCurrent);
            if (TextUtils.isEmpty(pageContentCatch)) {
                //暂时通知加载
                if (listener != null) {
                    // Sent before the worker starts so the UI can show progress; it is not sent on
                    // a cache hit.
                    listener.onGetPageContentLoading(false);
                }
                LogUtils.e(TAG, "executeGetPageContent() go 1");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //2只读当页
                        String content = getPageContent(fillFullPath, pageIndexCurrent);

                        //3判断内容是否可用
                        boolean isContentEnable = checkContentEnable(content);
                        LogUtils.e(TAG, "isContentEnable" + "=" + isContentEnable + content);
                        //5保存到缓存
                        if (isContentEnable) {
                            LogUtils.e(TAG, "executeGetPageContent() go next get");
                            // Only text that passed checkContentEnable is cached here, and only
                            // then is the next page prefetched, so scanned pages do not trigger
                            // useless prefetches.
                            setPageContentCatch(pageIndexCurrent, content);
                            checkLoadingNextPage(fillFullPath, pageIndexCurrent + 1);//读取下一页
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Text was too short or missing, so the page is OCR'd from a
                                // screenshot of bitmapView rather than re-rendered from the file.
                                if (!isContentEnable) {
                                    //6不可以使用解析ai
                                    LogUtils.e(TAG, "executeGetPageContent() go ai");
                                    executeReadByAi(bitmapView,actionID, pageSumCount, pageIndexCurrent, listener);
                                } else {
                                    //7可以使用所有拿都可以
                                    if (listener != null) {
                                        listener.onGetPageContentSuccess(false,actionID, pageSumCount, pageIndexCurrent, content);
                                    }
                                }
                            }
                        });
                    }
                }).start();
            } else {
                //5有缓存直接读取，返回
                LogUtils.e(TAG, "executeGetPageContent() go 4");
                // A cached entry may come from text extraction or from an earlier OCR run; both
                // are reported with isEnableAi false.
                if (listener != null) {
                    listener.onGetPageContentSuccess(false,actionID, pageSumCount, pageIndexCurrent, pageContentCatch);
                }
            }
        }
    }

    /**
     * Text is usable only if it has more than 9 characters and either more than 20 or at least one
     * Chinese character; for example "Hello world" (11 chars, no Chinese) gives false, while a
     * 10-character Chinese sentence gives true.
     */
    public boolean checkContentEnable(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int lengthNormal = 4;
        if (content.length() > lengthNormal*2+1) {
            if (content.length() > lengthNormal*5 ||  CMStringFormat.isContainChinese(content)) {
                return true;
            }
        }
        return false;
    }

    //预加载下一页
    public void checkLoadingNextPage(final String fillFullPath, final int pageIndex) {
        // Prefetches a page into the cache on a background thread when it is not already cached;
        // nothing is reported to any listener.
        String pageContent = getPageContentCatch(pageIndex);
        if (TextUtils.isEmpty(pageContent)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String pageContent = getPageContent(fillFullPath, pageIndex);
                    if (!TextUtils.isEmpty(pageContent)) {
                        // Any non-empty text is stored without the checkContentEnable test, so a
                        // later request for this page returns it from cache even if it is short.
                        setPageContentCatch(pageIndex, pageContent);
                    }
                }
            }).start();
        }
    }


    /**
     * Extracts one page's text, merges soft line breaks and trims; empty or null text from the
     * reader is returned unchanged.
     */
    private String getPageContent(String fillFullPath, int pageIndexCurrent) {
        String content = PdfManager.getInstance().readText(fillFullPath, pageIndexCurrent);
        content = deleteEnterMarks(content);
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        }
        return content;
    }

    /**
     * isEnableAi is true when the content or error comes from the OCR path and false for text
     * extracted directly from the PDF.
     */
    public interface ReadPdfCatchListener {
        void onGetPageContentLoading(boolean isEnableHand);

        void onGetPageContentSuccess(boolean isEnableAi, int actionID, int pageSumCount,int pageIndex, String content);

        void onGetPageContentError(boolean isEnableAi, String cause);

    }

    /**
     * Key is the path with the page index appended, for example "/doc.pdf" and page 3 give
     * "/doc.pdf3"; empty content is never stored.
     */
    private void setPageContentCatch(int pageIndex, String content) {
        if (TextUtils.isEmpty(mAbsoluteFilePath) || TextUtils.isEmpty(content)) {
            return;
        }
        PersistTool.saveString(mAbsoluteFilePath + pageIndex, content);
    }

    private String getPageContentCatch(int pageIndex) {
        // Returns null when nothing is stored for the key.
        return PersistTool.getString(mAbsoluteFilePath + pageIndex, null);
    }

    //======================================================================readAi===============================//

    //删除段落
    private String deleteEnterMarks(String content) {
        // Joins lines that do not end in sentence punctuation and keeps the break after those that
        // do; "Hello\nworld.\nNext" becomes "Helloworld.\nNext", and blank lines vanish because
        // they never match.
        if (!TextUtils.isEmpty(content) && content.contains("\n")) {
            String[] split = content.split("\n");
            StringBuilder contentSB = new StringBuilder();
            for (String str: split) {
                if (checkEndWithMarks(str)) {
                    contentSB.append(str + "\n");//分段
                } else {
                    contentSB.append(str);
                }
            }
            content = contentSB.toString();
        }
        return content;
    }

    // 中文标点符号：。；？！  英文标点符号：. ; ? !
    /**
     * @param str
     * @return true 句子末尾存在标点符合
     */
    public boolean checkEndWithMarks(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches() must cover the whole string, so the mark has to be the very last character;
        // "end. " with a trailing space gives false.
        String regex = "(.*)(。|；|？|！|\\.|;|\\?|!)";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // 字符串是否与正则表达式相匹配
        boolean rs = matcher.matches();
        return rs;
    }

    /**
     * For pageSumCount 3 the chain OCRs pages 0, 1 and 2, then reports all three texts joined by
     * newlines; with pageSumCount 0 it reports an empty string at once.
     */
    private void executeReadByAiAll(final StringBuilder allContentSB, final String fillFullPath, final int actionID, final int pageSumCount, int pageIndex, final ReadPdfCatchListener listener) {
        // Recursion goes through the OCR callback for pages pageIndex up to pageSumCount-1. The
        // page equal to pageSumCount is never read. An error on any page stops the chain and is
        // passed to the outer listener.
        if (pageSumCount > pageIndex) {
            executeReadByAi(fillFullPath, actionID, pageSumCount, pageIndex, new ReadPdfCatchListener() {
                @Override
                public void onGetPageContentLoading(boolean isEnableAi) {
                }

                @Override
                public void onGetPageContentSuccess( boolean isEnableAi,int actionID, int pageSumCount,int pageIndex, String content) {
                    // Each page's text is followed by a newline, so the combined result always
                    // ends with one when at least one page was read.
                    allContentSB.append(content + "\n");
                    executeReadByAiAll(allContentSB, fillFullPath, actionID, pageSumCount, pageIndex + 1, listener);
                }

                @Override
                public void onGetPageContentError(boolean isEnableAi, String cause) {
                    if (listener != null) {
                        listener.onGetPageContentError(isEnableAi, cause);
                    }
                }

            });
        } else {
            if (listener != null) {
                // Reached only after the last page succeeds; pageIndex here equals pageSumCount
                // and isEnableAi is true.
                listener.onGetPageContentSuccess(true,actionID, pageSumCount, pageIndex, allContentSB.toString());
            }
        }
    }

    private void executeReadByAi(String fillFullPath, final int actionID, final int pageSumCount, final int pageIndex, final ReadPdfCatchListener listener) {
            // Renders the page to an image file; the renderer is given pageIndex + 1, while
            // readText above is given pageIndex as is.
            PdfManager.getInstance().readImage(fillFullPath, FileUtil.getSaveFilePdfPage().getAbsolutePath(), pageIndex + 1, new PdfManager.ReadImageListener() {
                @Override
                public void onReadImageSuccess( int readPageIndex,String imagePathFinish) {
                    executeEnginesImageBeforNet(true,actionID, pageSumCount, pageIndex, imagePathFinish, listener);
                }

                @Override
                public void onReadImageError(String causeMessage) {
                    if (listener != null) {
                        // Any render failure is reported with the same fixed message; causeMessage
                        // is not passed on.
                        listener.onGetPageContentError(true,"图片为空");
                    }
                }
            });
    }


    /**
     * Captures the currently displayed page view as a bitmap, saves it, then sends it to OCR; the
     * listener hears nothing if the bitmap is null or saving fails.
     */
    private void executeReadByAi(final View view, final int actionID, final int pageSumCount, final int pageIndex, final ReadPdfCatchListener listener) {
        Bitmap viewBp = BitmapUtil.getViewBp(view);
        if (viewBp != null) {
            BitmapUtil.saveBitmap(viewBp, FileUtil.getSaveFilePdfPage(), new BitmapUtil.SaveBitmapListener() {
                @Override
                public void onSaveBitmapOK(final File bitmapFile) {
                    // View.post moves the upload step onto the view's UI thread, whatever thread
                    // the save callback arrived on.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            executeEnginesImageBeforNet(true,actionID, pageSumCount, pageIndex, bitmapFile.getAbsolutePath(), listener);
                        }
                    });
                }

                @Override
                public void onSaveBitmapError(String causeMessage) {
                }
            });
        } else {
            LogUtils.e(TAG, "excuteReadByAi() bitmap=null");
        }
    }

    /**
     * Uploads the page image and sends the returned URL to OCR; with no network, or a failed
     * upload, the listener gets the same network-error message.
     */
    private void executeEnginesImageBeforNet(final boolean isEnableAi, final int actionID, final int pageSumCount, final int pageIndex, final String imagePathFinish, final ReadPdfCatchListener listener) {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            //1上传图片
            UpdateFileManger.getInstance().excuteUpdateFile(2, imagePathFinish, 1l, new UpdateFileManger.UpdateFileListener() {
                                @Override
                                public void onUpdateFileStart() {
                                }

                                @Override
                                public void onUpdateFileProgress(long allCount, final long currentCount, final int index, final int count) {
                                }

                                @Override
                                public void onUpdateFileSuccess(final String mark, String httpUrl) {
                                    // The OCR request is made only after the upload returns a URL;
                                    // a non-empty result is success, an empty one is reported as
                                    // an error.
                                    AINetController.getInstance().excuteGetOcrResult(httpUrl, new AINetController.AINetControllerListener() {
                                        @Override
                                        public void onGetAISuccess(String result) {
                                            if (!TextUtils.isEmpty(result)) {
                                                LogUtils.e(TAG, "excuteEnginesImageBeforNet() result" + "=" + result);

                                                WDReadDetailActivity.isPdfReadOrderReverse();
                                                if (listener != null) {
                                                    // The listener is told before the result is cached.
                                                    // An OCR error or empty result is reported as an
                                                    // error.
                                                    listener.onGetPageContentSuccess(isEnableAi,actionID, pageSumCount, pageIndex, result);
                                                }
                                                // The OCR text is stored without the
                                                // checkContentEnable test, so the next request for
                                                // this page is served from cache instead of OCR
                                                // again.
                                                if (!TextUtils.isEmpty(result)) {
                                                    //6缓存
                                                    setPageContentCatch(pageIndex, result);
                                                }
                                            } else if (listener != null) {
                                                listener.onGetPageContentError(isEnableAi, "识别结果为空");
                                            }
                                        }

                                        @Override
                                        public void onGetAIError(String error) {
                                            if (listener != null) {
                                                listener.onGetPageContentError(isEnableAi, error);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onUpdateFileError(String mark, String saveFillFullPath) {
                                    if (listener != null) {
                                        listener.onGetPageContentError(isEnableAi,"网络错误，请检查网络");
                                    }
                                }
                            }

            );
        } else {
            if (listener != null) {
                listener.onGetPageContentError(isEnableAi,"网络错误，请检查网络");
            }
        }
    }




}
