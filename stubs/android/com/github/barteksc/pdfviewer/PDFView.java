// Stand-in for AndroidPdfViewer (replacement written for this build): a plain view in place of the pdfium renderer. It reads
// the document with OpenPDF (page count, outline, page text), draws the current page's text, turns pages on jumpTo and on
// horizontal flings, and reports load and page changes to the listeners on the main thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.SimpleBookmark;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PDFView extends View {

    private static final String TAG = "PDFView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PDFView-worker");
            t.setDaemon(true);
            return t;
        }
    });

    {
        worker.allowCoreThreadTimeOut(true);
    }
    private final Map<Integer, String> pageTexts = new HashMap<Integer, String>();
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    /** Only touched on the worker thread. */
    private PdfReader reader;
    private List<PdfDocument.Bookmark> tableOfContents = Collections.emptyList();
    private int pageCount;
    private int currentPage;
    private int loadGeneration;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;
    private OnDrawListener onDrawListener;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || pageCount == 0) {
                    return false;
                }
                float v = swipeHorizontal ? velocityX : velocityY;
                float other = swipeHorizontal ? velocityY : velocityX;
                if (Math.abs(v) < Math.abs(other)) {
                    return false;
                }
                // Each fling moves exactly one page, while the library flings a continuous scroll
                // across pages unless pageFling is set.
                jumpTo(v < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Current page, 0-based. */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The document outline with 0-based page indexes; empty until loaded or when there is none. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return tableOfContents;
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    /** Shows the 0-based page (clamped to the document) and reports the change. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) {
            return;
        }
        int target = Math.max(0, Math.min(page, pageCount - 1));
        if (target == currentPage) {
            return;
        }
        currentPage = target;
        showPage(target);
    }

    private void showPage(int page) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
        loadPageText(page);
        invalidate();
    }

    private void loadPageText(final int page) {
        if (pageTexts.containsKey(page)) {
            return;
        }
        final int generation = loadGeneration;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = reader == null ? "" : new PdfTextExtractor(reader).getTextFromPage(page + 1);
                } catch (Exception e) {
                    Log.w(TAG, "page text of page " + (page + 1) + " failed", e);
                    text = "";
                }
                final String pageText = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == loadGeneration) {
                            pageTexts.put(page, pageText);
                            invalidate();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches only feed fling detection; there is no drag scrolling, pinch zoom or double-tap
        // zoom as in the library.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the page's extracted text is drawn, wrapped to the view's width on white, not the
        // library's rendered image of the page, so pictures and layout are lost and a page with no
        // text stays blank.
        canvas.drawColor(Color.WHITE);
        String text = pageTexts.get(currentPage);
        int padding = (int) (textPaint.getTextSize());
        int width = getWidth() - 2 * padding;
        if (text != null && text.length() > 0 && width > 0) {
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .build();
            canvas.save();
            canvas.translate(padding, padding);
            canvas.clipRect(0, 0, width, getHeight() - 2 * padding);
            layout.draw(canvas);
            canvas.restore();
        }
        if (onDrawListener != null) {
            // The listener gets the whole view's width and height and an untranslated canvas,
            // while the library passes the drawn page's size with the canvas moved to that page.
            onDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), currentPage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadGeneration++;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            }
        });
    }

    private static List<PdfDocument.Bookmark> toBookmarks(List<?> outline) {
        List<PdfDocument.Bookmark> result = new ArrayList<PdfDocument.Bookmark>();
        if (outline == null) {
            return result;
        }
        for (Object o : outline) {
            if (!(o instanceof Map)) {
                continue;
            }
            Map<?, ?> entry = (Map<?, ?>) o;
            Object title = entry.get("Title");
            long pageIdx = 0;
            Object page = entry.get("Page");
            if (page instanceof String) {
                try {
                    pageIdx = Long.parseLong(((String) page).trim().split(" ")[0]) - 1;
                } catch (NumberFormatException e) {
                    pageIdx = 0;
                }
            }
            PdfDocument.Bookmark bookmark =
                    new PdfDocument.Bookmark(title == null ? null : title.toString(), Math.max(0, pageIdx));
            Object kids = entry.get("Kids");
            if (kids instanceof List) {
                bookmark.getChildren().addAll(toBookmarks((List<?>) kids));
            }
            result.add(bookmark);
        }
        return result;
    }

    /** Collects the options, then reads the document in the background on load(). */
    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnDrawListener onDraw;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private boolean enableSwipe = true;
        private boolean horizontal;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.horizontal = swipeHorizontal;
            return this;
        }

        /** Accepted; pages turn one at a time anyway. */
        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        /** Accepted; the text is laid out to the view's width anyway. */
        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        /** Accepted; there is one page on screen. */
        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDraw = onDrawListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoad = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChange = onPageChangeListener;
            return this;
        }

        /**
         * Reads the document on a worker thread; then, on the main thread, calls loadComplete(pageCount) and
         * onPageChanged(defaultPage, pageCount). A document that cannot be read is logged and shows nothing.
         */
        public void load() {
            final int generation = ++loadGeneration;
            pageTexts.clear();
            pageCount = 0;
            currentPage = 0;
            tableOfContents = Collections.emptyList();
            swipeEnabled = enableSwipe;
            swipeHorizontal = horizontal;
            onDrawListener = onDraw;
            onPageChangeListener = onPageChange;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                    int count = 0;
                    List<PdfDocument.Bookmark> toc = Collections.emptyList();
                    try {
                        reader = new PdfReader(file.getAbsolutePath());
                        count = reader.getNumberOfPages();
                        try {
                            toc = toBookmarks(SimpleBookmark.getBookmarkList(reader));
                        } catch (RuntimeException e) {
                            Log.w(TAG, "outline could not be read", e);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "cannot open " + file, e);
                    }
                    final int pages = count;
                    final List<PdfDocument.Bookmark> outline = toc;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != loadGeneration || pages == 0) {
                                return;
                            }
                            pageCount = pages;
                            tableOfContents = outline;
                            currentPage = Math.max(0, Math.min(defaultPage, pages - 1));
                            if (onLoad != null) {
                                onLoad.loadComplete(pages);
                            }
                            showPage(currentPage);
                        }
                    });
                }
            });
        }
    }
}
