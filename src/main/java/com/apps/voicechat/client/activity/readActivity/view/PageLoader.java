/*
 * Two readiness flags gate the work: isChapterListPrepare is set when refreshChapterList delivers
 * the text and chapters, and isDisplayPrepare is set when the view reports its size. Whichever of
 * the two comes second calls openChapter. Chapters are only character ranges into mBookText, so
 * the text stays in memory and each chapter is cut from it and laid out again on every opening,
 * every turn into it and every text-size change. mStatus decides whether drawPage paints a status
 * line or the current page, and it becomes STATUS_FINISH only inside openChapter. loadPages and
 * drawPage follow the same spacing arithmetic, so a change to one must be made in the other too.
 */
package com.apps.voicechat.client.activity.readActivity.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.apps.voicechat.client.activity.readActivity.bean.CollBookBean;
import com.apps.voicechat.client.activity.readActivity.local.BookRepository;
import com.apps.voicechat.client.activity.readActivity.utils.RxUtils;
import com.apps.voicechat.client.activity.readActivity.utils.StringUtils;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/**
 * Reads a local TXT book (the file at CollBookBean.getCover()) for a PageView: finds its chapters
 * ("第…章" style headings; a book without headings is cut into parts of about 10 000 characters),
 * breaks the open chapter into pages of lines that fit the view, paints the current page (the
 * lines being read aloud are marked) and turns pages across chapters. The place reached is kept
 * per book (saveRecord) and opened again next time.
 * <p>
 * The chapters are found off the main thread when refreshChapterList finds none stored; the pages
 * are made once the view has a size.
 */
public class PageLoader {

    private static final String TAG = "PageLoader";

    /**
     * Hears what the reader does.
     */
    public interface OnPageChangeListener {
        /**
         * The chapter at pos was opened.
         */
        void onChapterChange(int pos);

        /**
         * Chapters that must be fetched before they can be shown (only for network books; a local
         * book never asks).
         */
        void requestChapters(List<TxtChapter> requestChapters);

        /**
         * The table of contents is known.
         */
        void onCategoryFinish(List<TxtChapter> chapters);

        /**
         * The open chapter has this many pages.
         */
        void onPageCountChange(int count);

        /**
         * The page at pos (in the open chapter) is shown.
         */
        void onPageChange(int pos);

        /**
         * The book is open and its first page is shown.
         */
        void onAllLoadFinish();
    }

    /**
     * mStatus starts at LOADING and is PARSE while refreshChapterList runs. It becomes ERROR when
     * that fails, EMPTY when the book has no chapters, and FINISH once a chapter is laid out;
     * drawStatus picks its message from it.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_PARSE = 5;

    /**
     * A book without chapter headings is cut into parts of about this many characters.
     */
    private static final int MAX_LENGTH_WITH_NO_CHAPTER = 10 * 1024;
    /**
     * Matched per line: optional blanks, then either 第 with numerals and one unit character, or
     * Chapter with digits, each followed by at most 40 more characters, then optional blanks to
     * the line end. A longer line is not a heading. Group 1 is the title.
     */
    private static final String CHAPTER_PATTERN =
            "^[ \\t　]*(第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇][^\\n]{0,40}|[Cc]hapter[ \\t]*\\d+[^\\n]{0,40})[ \\t　]*$";
    /**
     * The saved place is stored under this prefix plus the book id, as "chapter:page".
     */
    private static final String RECORD_KEY_PREFIX = "txt_read_record_";
    /**
     * Put before every paragraph; it is part of the wrapped text, so it counts toward the line
     * width.
     */
    private static final String PARAGRAPH_INDENT = "\u3000\u3000";

    private final PageView mPageView;
    private final CollBookBean mCollBook;
    private final Context mContext;
    private OnPageChangeListener mPageChangeListener;

    /**
     * Body text; mTitlePaint draws the centred bold title lines, mTipPaint the small top and
     * bottom lines, and mReadPaint the highlight behind lines being read.
     */
    private final TextPaint mTextPaint = new TextPaint();
    private final TextPaint mTitlePaint = new TextPaint();
    private final Paint mTipPaint = new Paint();
    private final Paint mReadPaint = new Paint();

    private int mStatus = STATUS_LOADING;
    /**
     * Set in onChaptersReady and cleared by closeBook.
     */
    private boolean isChapterListPrepare;
    /**
     * Set by prepareDisplay and never cleared.
     */
    private boolean isDisplayPrepare;
    /**
     * Once true, refreshChapterList and a parse result still in flight do nothing.
     */
    private boolean isClose;
    /**
     * Makes the first openChapter report onChapterChange and onAllLoadFinish.
     */
    private boolean isFirstOpen = true;
    private boolean isDrawTimeBattery = true;
    private PageStyle mPageStyle = PageStyle.BG_0;

    /**
     * The decoded text of the whole book while it is open.
     */
    private String mBookText;
    /**
     * Replaced rather than changed in place, by onChaptersReady and by closeBook.
     */
    private List<TxtChapter> mChapterList = new ArrayList<>();
    /**
     * loadPages never returns an empty list, so once set this holds at least one page.
     */
    private List<TxtPage> mCurPageList;
    /**
     * Its position is its index in mCurPageList.
     */
    private TxtPage mCurPage;
    /**
     * Handed out by getCurPage while no page is open.
     */
    private TxtPage mEmptyPage;
    /**
     * Taken from the saved record before the display may be ready; openChapter uses it later.
     */
    private int mCurChapterPos;
    /**
     * The running chapter parse; it is disposed before a new one starts and on close.
     */
    private Disposable mChapterDisposable;

    /**
     * The visible sizes are the view size minus one margin on each side; lines start at the top
     * margin.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;
    private int mMarginWidth;
    private int mMarginHeight;
    /**
     * Sizes and gaps are in pixels. Each line takes its size plus its interval, a paragraph's last
     * line adds mParaInterval, and the title block adds mTitleInterval once more.
     */
    private int mTextSize;
    private int mTextInterval;
    private int mTitleSize;
    private int mTitleInterval;
    private int mParaInterval;

    PageLoader(PageView pageView, CollBookBean collBook) {
        mPageView = pageView;
        mCollBook = collBook;
        // mContext must be set before the first dpToPx call. setPageStyle below calls
        // redrawCurPage while the view's loader field is still unset, so it only invalidates the
        // view.
        mContext = pageView.getContext();
        mMarginWidth = dpToPx(15);
        mMarginHeight = dpToPx(28);

        mTextPaint.setAntiAlias(true);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setFakeBoldText(true);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTipPaint.setAntiAlias(true);
        mTipPaint.setTextSize(dpToPx(12));
        mReadPaint.setColor(Color.argb(0x40, 0xF5, 0x3C, 0x3C));
        // Defaults are 18dp text with 9dp between lines. No chapter is ready yet, so nothing is
        // laid out.
        setTextSize(dpToPx(18), dpToPx(9));
        setPageStyle(mPageStyle);
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
        // A listener set after the chapters are ready still gets the table of contents at once.
        if (isChapterListPrepare && mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
    }

    /**
     * Whether the bottom line shows the time and the battery level.
     */
    public void setDrawTimeBaterry(boolean drawTimeBattery) {
        isDrawTimeBattery = drawTimeBattery;
        mPageView.redrawCurPage();
    }

    public void setPageMode(PageMode pageMode) {
        mPageView.setPageMode(pageMode);
        mPageView.redrawCurPage();
    }

    /**
     * Text size and the space between lines, in pixels; the open chapter is laid out again and
     * stays at about the same place.
     */
    public void setTextSize(int textSize, int textInterval) {
        mTextSize = textSize;
        mTextInterval = textInterval;
        // The title is 4dp larger and its gap is half its size. At density 3, 18dp gives 54px
        // text, a 66px title and a 33px title gap.
        mTitleSize = textSize + dpToPx(4);
        mTitleInterval = mTitleSize / 2;
        // Paragraphs are separated by the same gap as lines.
        mParaInterval = textInterval;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
        // Lays out again only when a chapter is on screen. The page index is kept, so after a size
        // change that index may hold other text.
        if (isChapterListPrepare && isDisplayPrepare && mStatus == STATUS_FINISH) {
            int pos = mCurPage == null ? 0 : mCurPage.position;
            openChapter(mCurChapterPos, pos);
        }
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        mTextPaint.setColor(pageStyle.getFontColor());
        mTitlePaint.setColor(pageStyle.getFontColor());
        mTipPaint.setColor(pageStyle.getFontColor());
        mPageView.redrawCurPage();
    }

    /**
     * Takes the book's chapters: the stored ones when the book has them and they still fit the
     * file, otherwise they are found in the file (off the main thread) and stored. Then the book
     * opens at the place last reached.
     */
    public void refreshChapterList() {
        // After closeBook nothing can be started again.
        if (isClose) {
            return;
        }
        // Shows the layout message until openChapter sets FINISH.
        mStatus = STATUS_PARSE;
        mPageView.redrawCurPage();
        // Taken before the callable runs and captured by it.
        final List<TxtChapter> stored = mCollBook.getBookChapters();
        final String path = mCollBook.getCover();
        // A previous parse is dropped so its result can't arrive after this one's.
        if (mChapterDisposable != null) {
            mChapterDisposable.dispose();
        }
        mChapterDisposable = Single.fromCallable(new Callable<ParseResult>() {
            @Override
            public ParseResult call() throws Exception {
                ParseResult result = new ParseResult();
                // The text is read every time because pages are cut from it; only the chapter
                // search can be skipped.
                result.text = readBookText(path);
                // Stored chapters are reused only when the last one ends exactly at the text's
                // length, which findChapters always produces. A stored end of 52000 with a
                // 52000-character text is reused; a 51980-character text is searched again.
                if (stored != null && !stored.isEmpty()
                        && stored.get(stored.size() - 1).getEnd() == result.text.length()) {
                    result.chapters = new ArrayList<>(stored);
                } else {
                    result.chapters = findChapters(result.text);
                }
                return result;
            }
        }).compose(RxUtils::toSimpleSingle)
                .subscribe(new BiConsumer<ParseResult, Throwable>() {
                    @Override
                    public void accept(ParseResult result, Throwable throwable) {
                        // The book may have been closed while the parse ran.
                        if (isClose) {
                            return;
                        }
                        // The BiConsumer gets either a result or an error.
                        if (throwable != null || result == null) {
                            LogUtils.e(TAG, "refreshChapterList() failed: " + throwable);
                            mStatus = STATUS_ERROR;
                            mPageView.redrawCurPage();
                            return;
                        }
                        onChaptersReady(result);
                    }
                });
    }

    /**
     * Carries the text and the chapters from the callable to the callback together.
     */
    private static class ParseResult {
        String text;
        List<TxtChapter> chapters;
    }

    private void onChaptersReady(ParseResult result) {
        mBookText = result.text;
        mChapterList = result.chapters;
        // The chapters are written back to the bean and the repository even when they came from
        // there.
        mCollBook.setBookChapters(mChapterList);
        BookRepository.getInstance().saveBookChapters(mCollBook.get_id(), mChapterList);
        isChapterListPrepare = true;
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        // An empty text gives no chapters; the status message then stands in for pages.
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_EMPTY;
            mPageView.redrawCurPage();
            return;
        }
        // Only the chapter is used here. If the display comes later, prepareDisplay reads the page
        // from the record again.
        int[] record = readRecord();
        mCurChapterPos = record[0];
        // Without a size nothing can be laid out; prepareDisplay opens the chapter later.
        if (isDisplayPrepare) {
            openChapter(mCurChapterPos, record[1]);
        }
    }

    /**
     * Called by the view once it knows its size.
     */
    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        // Kept at least one pixel even when the margins exceed the view, so wrap and the
        // page-height checks still work.
        mVisibleWidth = Math.max(1, mDisplayWidth - mMarginWidth * 2);
        mVisibleHeight = Math.max(1, mDisplayHeight - mMarginHeight * 2);
        isDisplayPrepare = true;
        if (isChapterListPrepare && !mChapterList.isEmpty()) {
            // A later size change keeps the current page index; the first one uses the saved page.
            int pagePos = mCurPage != null ? mCurPage.position : readRecord()[1];
            openChapter(mCurChapterPos, pagePos);
        } else {
            mPageView.redrawCurPage();
        }
    }

    /**
     * Opens the chapter at pos, at its first page.
     */
    public void skipToChapter(int pos) {
        if (!isChapterListPrepare || pos < 0 || pos >= mChapterList.size()) {
            return;
        }
        openChapter(pos, 0);
    }

    /**
     * The page shown; an empty page while the book is not open yet.
     */
    public TxtPage getCurPage() {
        // The empty page is made once and carries the book title, so callers never get null.
        if (mCurPage == null) {
            if (mEmptyPage == null) {
                mEmptyPage = new TxtPage();
                mEmptyPage.title = mCollBook.getTitle();
            }
            return mEmptyPage;
        }
        return mCurPage;
    }

    /**
     * Pages of the open chapter.
     */
    public int getPageCount() {
        return mCurPageList == null ? 0 : mCurPageList.size();
    }

    /**
     * Position of the shown page in the open chapter.
     */
    public int getPagePos() {
        return mCurPage == null ? 0 : mCurPage.position;
    }

    int getChapterPos() {
        return mCurChapterPos;
    }

    /**
     * Keeps the chapter and page reached, for the next opening of this book.
     */
    public void saveRecord() {
        // Nothing is saved before the chapters are known, so a closed or unparsed book keeps its
        // old record.
        if (!isChapterListPrepare || mCollBook.get_id() == null) {
            return;
        }
        // Chapter 3, page 7 is stored as "3:7".
        PersistTool.saveString(RECORD_KEY_PREFIX + mCollBook.get_id(), mCurChapterPos + ":" + getPagePos());
    }

    /**
     * Stops any loading and lets go of the book's text and pages.
     */
    public void closeBook() {
        // Also makes a parse result still in flight be dropped.
        isClose = true;
        if (mChapterDisposable != null) {
            mChapterDisposable.dispose();
            mChapterDisposable = null;
        }
        // With mCurPageList null, next and prev return false.
        mBookText = null;
        mCurPageList = null;
        mChapterList = new ArrayList<>();
        isChapterListPrepare = false;
    }

    /**
     * Moves to the next page, into the next chapter at a chapter's end; false at the end of the
     * book.
     */
    boolean next() {
        // No turns while parsing, after an error, or before a chapter is laid out.
        if (mStatus != STATUS_FINISH || mCurPageList == null || mCurPage == null) {
            return false;
        }
        int pos = mCurPage.position;
        if (pos + 1 < mCurPageList.size()) {
            showPage(pos + 1);
            return true;
        }
        if (mCurChapterPos + 1 < mChapterList.size()) {
            // redraw is false because PageView.turnPage paints the new page itself after changing
            // the animation's bitmaps.
            openChapter(mCurChapterPos + 1, 0, false);
            return true;
        }
        return false;
    }

    /**
     * Moves to the page before, into the last page of the chapter before at a chapter's start;
     * false at the start of the book.
     */
    boolean prev() {
        if (mStatus != STATUS_FINISH || mCurPageList == null || mCurPage == null) {
            return false;
        }
        int pos = mCurPage.position;
        if (pos > 0) {
            showPage(pos - 1);
            return true;
        }
        if (mCurChapterPos > 0) {
            // openChapter clamps Integer.MAX_VALUE to the chapter's last page.
            openChapter(mCurChapterPos - 1, Integer.MAX_VALUE, false);
            return true;
        }
        return false;
    }

    private void openChapter(int chapterPos, int pagePos) {
        openChapter(chapterPos, pagePos, true);
    }

    /**
     * Lays the chapter out in pages and shows the page at pagePos (the last page when pagePos is
     * past the end).
     */
    private void openChapter(int chapterPos, int pagePos, boolean redraw) {
        // Does nothing until both the text and the size are known, or when the position is out of
        // range.
        if (mBookText == null || chapterPos < 0 || chapterPos >= mChapterList.size() || !isDisplayPrepare) {
            return;
        }
        // Compared before mCurChapterPos changes. A first layout, with no page list yet, also
        // counts as a change.
        boolean chapterChanged = chapterPos != mCurChapterPos || mCurPageList == null;
        mCurChapterPos = chapterPos;
        TxtChapter chapter = mChapterList.get(chapterPos);
        // Offsets are clamped into the text and end never falls below start. A range beyond the
        // text gives an empty substring, and the chapter still gets one page with its title.
        int start = (int) Math.max(0, Math.min(chapter.getStart(), mBookText.length()));
        int end = (int) Math.max(start, Math.min(chapter.getEnd(), mBookText.length()));
        // Pages are not cached; each opening lays the chapter out again.
        mCurPageList = loadPages(chapter, mBookText.substring(start, end));
        mStatus = STATUS_FINISH;
        if (mPageChangeListener != null) {
            if (chapterChanged || isFirstOpen) {
                mPageChangeListener.onChapterChange(mCurChapterPos);
            }
            mPageChangeListener.onPageCountChange(mCurPageList.size());
        }
        // Clamped: with 5 pages, pagePos 7 shows page 4 and a negative value shows page 0.
        int pos = Math.max(0, Math.min(pagePos, mCurPageList.size() - 1));
        mCurPage = mCurPageList.get(pos);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(pos);
        }
        if (redraw) {
            mPageView.redrawCurPage();
        }
        // onAllLoadFinish comes once, after the first page is set and reported.
        if (isFirstOpen) {
            isFirstOpen = false;
            if (mPageChangeListener != null) {
                mPageChangeListener.onAllLoadFinish();
            }
        }
    }

    /**
     * Does not repaint; the caller, PageView.turnPage, draws the page.
     */
    private void showPage(int pos) {
        mCurPage = mCurPageList.get(pos);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(pos);
        }
    }

    /**
     * Breaks the chapter text into pages: the title (first page only, in the title font), then each
     * paragraph indented, wrapped to the visible width; a paragraph's last line ends with "\n".
     */
    private List<TxtPage> loadPages(TxtChapter chapter, String content) {
        List<TxtPage> pages = new ArrayList<>();
        String title = chapter.getTitle() == null ? "" : chapter.getTitle().trim();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        // Pixels of the visible height already filled on the page being built.
        float used = 0;

        // An empty title still gives one empty line, so every chapter's first page starts with a
        // title line.
        List<String> titleWrapped = wrap(title, mTitlePaint);
        for (int i = 0; i < titleWrapped.size(); i++) {
            String line = titleWrapped.get(i);
            boolean last = i == titleWrapped.size() - 1;
            // A new page starts when the line would not fit, but never on an empty page. So every
            // page holds at least one line, even a line taller than the page.
            if (used + mTitleSize > mVisibleHeight && !lines.isEmpty()) {
                addPage(pages, title, lines, titleLines);
                lines = new ArrayList<>();
                titleLines = 0;
                used = 0;
            }
            // The last title line is marked with "\n", like a paragraph end.
            lines.add(last ? line + "\n" : line);
            // Counts the title lines on the page being filled; drawPage draws that many first
            // lines in the title font.
            titleLines++;
            used += mTitleSize + mTitleInterval;
        }
        // Extra gap after the title, matching the mTitleInterval that drawPage adds after the last
        // title line.
        used += mTitleInterval;

        // CRLF and lone CR line ends become "\n"; each line is then a paragraph.
        String[] paragraphs = content.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        boolean skippedHeading = false;
        for (String paragraph : paragraphs) {
            String text = trimBlank(paragraph);
            // Blank lines are dropped, so paragraph spacing comes only from mParaInterval.
            if (text.isEmpty()) {
                continue;
            }
            // Only the first non-empty line is compared, and only an exact match with the trimmed
            // title is dropped. A "序章" or "第N节" chapter keeps its first line.
            if (!skippedHeading) {
                skippedHeading = true;
                // The heading line opens the chapter text; it is shown as the title already.
                if (text.equals(title)) {
                    continue;
                }
            }
            List<String> wrapped = wrap(PARAGRAPH_INDENT + text, mTextPaint);
            for (int i = 0; i < wrapped.size(); i++) {
                boolean last = i == wrapped.size() - 1;
                // With a visible height of 1000, text size 54 and interval 27, each line adds 81.
                // After 12 lines used is 972, so the 13th line (972 + 54 > 1000) starts a new
                // page.
                if (used + mTextSize > mVisibleHeight && !lines.isEmpty()) {
                    addPage(pages, title, lines, titleLines);
                    lines = new ArrayList<>();
                    titleLines = 0;
                    used = 0;
                }
                lines.add(last ? wrapped.get(i) + "\n" : wrapped.get(i));
                used += mTextSize + mTextInterval;
                if (last) {
                    used += mParaInterval;
                }
            }
        }
        // Keeps the last partial page. A chapter that produced no lines at all still gets one
        // empty page.
        if (!lines.isEmpty() || pages.isEmpty()) {
            addPage(pages, title, lines, titleLines);
        }
        return pages;
    }

    private static void addPage(List<TxtPage> pages, String title, List<String> lines, int titleLines) {
        TxtPage page = new TxtPage();
        // The position is the page's index in the chapter's list.
        page.position = pages.size();
        page.title = title;
        page.titleLines = titleLines;
        page.setLines(new ArrayList<>(lines));
        pages.add(page);
    }

    /**
     * Cuts the text into lines no wider than the visible width (at least one character a line).
     */
    private List<String> wrap(String text, TextPaint paint) {
        List<String> result = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            // breakText measures forward from start and returns how many characters fit within
            // mVisibleWidth.
            int count = paint.breakText(text, start, text.length(), true, mVisibleWidth, null);
            // A single character wider than the line gives 0; taking one anyway keeps the loop
            // moving.
            if (count <= 0) {
                count = 1;
            }
            result.add(text.substring(start, start + count));
            start += count;
        }
        // Empty input gives one empty line rather than none.
        if (result.isEmpty()) {
            result.add("");
        }
        return result;
    }

    /**
     * Like trim, but also removes the extra characters that isBlank accepts.
     */
    private static String trimBlank(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && isBlank(s.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    private static boolean isBlank(char c) {
        // Character.isWhitespace does not cover the ideographic space, the no-break space or the
        // byte-order mark, so they are added here.
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00A0' || c == '\uFEFF';
    }

    /**
     * Paints the current page (or the loading state) into the bitmap.
     */
    void drawPage(Bitmap bitmap) {
        // The bitmap comes from the page animation and may be missing or recycled.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // The background is filled first, which erases whatever page was there before.
        canvas.drawColor(mPageStyle.getBgColor());
        // Any state other than FINISH, or no page yet, shows a centred status line instead.
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            drawStatus(canvas);
            return;
        }
        // The baseline is centred in the top margin: with an 84px margin and 36px tip text, 42 +
        // 18 = 60.
        float tipBaseline = mMarginHeight / 2f + mTipPaint.getTextSize() / 2f;
        // The chapter title is shown small at the top only on pages that don't start with the
        // title block.
        if (mCurPage.titleLines == 0 && !TextUtils.isEmpty(mCurPage.title)) {
            canvas.drawText(mCurPage.title, mMarginWidth, tipBaseline, mTipPaint);
        }
        // y is the top of the current line; the text's baseline is y + size.
        float y = mMarginHeight;
        List<String> lines = mCurPage.getLines();
        for (int i = 0; lines != null && i < lines.size(); i++) {
            String line = lines.get(i);
            boolean isTitle = i < mCurPage.titleLines;
            int size = isTitle ? mTitleSize : mTextSize;
            int interval = isTitle ? mTitleInterval : mTextInterval;
            String shown = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            // lineIsInReading decides which lines get the highlight. The rectangle spans the
            // visible width, from the line's top to half its interval below the text.
            if (mCurPage.lineIsInReading(line)) {
                canvas.drawRect(mMarginWidth, y, mMarginWidth + mVisibleWidth, y + size + interval / 2f, mReadPaint);
            }
            // mTitlePaint is centre-aligned, so title lines are drawn centred on the view's width.
            if (isTitle) {
                canvas.drawText(shown, mDisplayWidth / 2f, y + size, mTitlePaint);
            } else {
                canvas.drawText(shown, mMarginWidth, y + size, mTextPaint);
            }
            // These increments must follow the used arithmetic in loadPages, or lines the layout
            // fitted may run past the bottom margin.
            y += size + interval;
            if (isTitle && i == mCurPage.titleLines - 1) {
                y += mTitleInterval;
            } else if (!isTitle && line.endsWith("\n")) {
                y += mParaInterval;
            }
        }
        // The baseline is centred in the bottom margin, mirroring tipBaseline.
        float bottomBaseline = mDisplayHeight - mMarginHeight / 2f + mTipPaint.getTextSize() / 2f;
        // A 1-based page number over the chapter's page count, right-aligned, such as "3/12".
        String pageTip = (mCurPage.position + 1) + "/" + getPageCount();
        float pageTipWidth = mTipPaint.measureText(pageTip);
        canvas.drawText(pageTip, mDisplayWidth - mMarginWidth - pageTipWidth, bottomBaseline, mTipPaint);
        if (isDrawTimeBattery) {
            // The time and battery level are read again on every paint.
            String time = StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
            int battery = getBatteryLevel();
            // A level of -1 (unknown) leaves only the time.
            String tip = battery >= 0 ? time + "  " + battery + "%" : time;
            canvas.drawText(tip, mMarginWidth, bottomBaseline, mTipPaint);
        }
    }

    private void drawStatus(Canvas canvas) {
        String tip;
        // The message is drawn in the body font, centred horizontally, with its baseline at
        // mid-height.
        switch (mStatus) {
            case STATUS_ERROR:
                tip = "加载失败";
                break;
            case STATUS_EMPTY:
                tip = "文章内容为空";
                break;
            case STATUS_PARSE:
                tip = "正在排版，请等待...";
                break;
            // Covers STATUS_LOADING and any other value.
            default:
                tip = "正在拼命加载中...";
                break;
        }
        float width = mTextPaint.measureText(tip);
        canvas.drawText(tip, (mDisplayWidth - width) / 2f, mDisplayHeight / 2f, mTextPaint);
    }

    private int getBatteryLevel() {
        try {
            // With a null receiver this only returns the last sticky battery broadcast; nothing
            // stays registered.
            Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return -1;
            }
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Scaled to a percentage: level 45 of scale 50 gives 90. A missing or invalid extra
            // gives -1.
            return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The saved chapter and page of this book, 0 and 0 when there is none; the chapter is kept
     * within the book.
     */
    private int[] readRecord() {
        int[] record = new int[]{0, 0};
        String saved = mCollBook.get_id() == null ? null
                : PersistTool.getString(RECORD_KEY_PREFIX + mCollBook.get_id(), null);
        if (!TextUtils.isEmpty(saved)) {
            // A value without ':' gives page 0.
            String[] parts = saved.split(":");
            try {
                record[0] = Integer.parseInt(parts[0]);
                record[1] = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            } catch (NumberFormatException e) {
                record[0] = 0;
                record[1] = 0;
            }
        }
        // A chapter outside the current list, such as 9 in a 5-chapter book, resets both values.
        // The page is not checked here; openChapter clamps it.
        if (record[0] < 0 || record[0] >= mChapterList.size()) {
            record[0] = 0;
            record[1] = 0;
        }
        return record;
    }

    /**
     * The whole file decoded with its detected charset (UTF-8 when unknown).
     */
    private static String readBookText(String path) throws IOException {
        File file = new File(path);
        // FileUtil.getCharset names the charset; an empty name falls back to UTF-8.
        String charsetName = FileUtil.getCharset(file.getAbsolutePath());
        Charset charset;
        try {
            charset = TextUtils.isEmpty(charsetName) ? Charset.forName("UTF-8") : Charset.forName(charsetName);
        } catch (RuntimeException e) {
            charset = Charset.forName("UTF-8");
        }
        // Sized by the file's byte count, capped at Integer.MAX_VALUE; this is only a capacity
        // hint.
        StringBuilder builder = new StringBuilder((int) Math.min(Integer.MAX_VALUE, file.length()));
        Reader reader = new InputStreamReader(new FileInputStream(file), charset);
        try {
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        } finally {
            // Closing the reader also closes the file stream beneath it.
            reader.close();
        }
        // A leading byte-order mark is dropped so it counts in no offset or length. The
        // stored-chapter check in refreshChapterList compares against this length.
        if (builder.length() > 0 && builder.charAt(0) == '\uFEFF') {
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    /**
     * Chapters at the heading lines; text before the first heading becomes a "序章" when it holds
     * more than blanks. Without headings the text is cut at line ends into parts of about
     * MAX_LENGTH_WITH_NO_CHAPTER characters, named "第N节".
     */
    private List<TxtChapter> findChapters(String text) {
        List<TxtChapter> chapters = new ArrayList<>();
        // MULTILINE makes ^ and $ match at each line, so a heading must fill a whole line.
        Matcher matcher = Pattern.compile(CHAPTER_PATTERN, Pattern.MULTILINE).matcher(text);
        List<int[]> headings = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        while (matcher.find()) {
            // The match starts at the line start, leading blanks included, so each chapter's text
            // begins with its heading line.
            headings.add(new int[]{matcher.start()});
            titles.add(matcher.group(1).trim());
        }
        if (!headings.isEmpty()) {
            int first = headings.get(0)[0];
            // Text before the first heading becomes a chapter only when it holds more than blanks;
            // otherwise it belongs to no chapter.
            if (trimBlank(text.substring(0, first)).length() > 0) {
                chapters.add(newChapter("序章", 0, first));
            }
            for (int i = 0; i < headings.size(); i++) {
                int start = headings.get(i)[0];
                // Each chapter runs to the next heading and the last one to the end of the text,
                // which refreshChapterList relies on.
                int end = i + 1 < headings.size() ? headings.get(i + 1)[0] : text.length();
                chapters.add(newChapter(titles.get(i), start, end));
            }
        } else if (text.length() > 0) {
            int start = 0;
            int part = 1;
            while (start < text.length()) {
                // In a 25000-character text, the first cut at 10240 moves to just past the next
                // newline, say at 10300, giving an end of 10301. With no newline after the cut,
                // the rest of the text becomes this part.
                int end = Math.min(text.length(), start + MAX_LENGTH_WITH_NO_CHAPTER);
                if (end < text.length()) {
                    int lineEnd = text.indexOf('\n', end);
                    end = lineEnd < 0 ? text.length() : lineEnd + 1;
                }
                chapters.add(newChapter("第" + part + "节", start, end));
                part++;
                // The parts are back to back, so together they cover the whole text.
                start = end;
            }
        }
        return chapters;
    }

    private TxtChapter newChapter(String title, int start, int end) {
        TxtChapter chapter = new TxtChapter();
        // The id ties each chapter to this book.
        chapter.setBookId(mCollBook.get_id());
        chapter.setTitle(title);
        chapter.setStart(start);
        chapter.setEnd(end);
        return chapter;
    }

    private int dpToPx(int dp) {
        // Truncated toward zero: 15dp at density 2.75 is 41.25, which becomes 41px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }
}
