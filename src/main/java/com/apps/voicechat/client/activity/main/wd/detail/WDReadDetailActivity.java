/*
 * Shows a local document in one of three viewers and reads its pages aloud with SpeechManager,
 * chaining page after page until the reader stops or reaches the end. The file type from the
 * launch intent picks the viewer: type 1 uses a PDFView whose page text comes back asynchronously
 * from ReadPdfCatch through the listener callbacks; types 2, 4, 16 and 32 use the MainControl
 * office engine, which calls back into this activity as its IMainFrame host; type 8 uses a
 * PageView with a PageLoader for plain text. A floating button starts and stops reading. Each
 * SpeechFinish event on EventBus calls goNextPageRead while isReading is true, and that method
 * feeds the next page's text back into onGetPageContentSuccess or straight to SpeechManager.
 * Current pages are saved in PersistTool so the PDF and office viewers reopen where the reader
 * left off.
 */
package com.apps.voicechat.client.activity.main.wd.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.main.wd.detail.adpter.CategoryAdapter;
import com.apps.voicechat.client.activity.readActivity.bean.CollBookBean;
import com.apps.voicechat.client.activity.readActivity.local.BookRepository;
import com.apps.voicechat.client.activity.readActivity.local.ReadSettingManager;
import com.apps.voicechat.client.activity.readActivity.utils.MD5Utils;
import com.apps.voicechat.client.activity.readActivity.utils.RxUtils;
import com.apps.voicechat.client.activity.readActivity.utils.StringUtils;
import com.apps.voicechat.client.activity.readActivity.view.PageLoader;
import com.apps.voicechat.client.activity.readActivity.view.PageMode;
import com.apps.voicechat.client.activity.readActivity.view.PageStyle;
import com.apps.voicechat.client.activity.readActivity.view.PageView;
import com.apps.voicechat.client.activity.readActivity.view.TxtChapter;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.event.SpeechEventType;
import com.apps.voicechat.client.bean.event.SpeechResultEvent;
import com.apps.voicechat.client.database.DBReadTextManager;
import com.apps.voicechat.client.manager.DiscoClipboardManager;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.share.CMSendActionHelper;
import com.apps.voicechat.client.util.share.ShareUtils;
import com.apps.voicechat.client.view.CircularProgressView;
import com.apps.voicechat.client.view.MusicButton;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.reader.office.res.ResKit;
import com.reader.office.system.IMainFrame;
import com.reader.office.system.MainControl;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides hosting the reading UI, the activity is the frame that MainControl renders into, so most
 * IMainFrame methods near the end return fixed settings for that engine.
 */
public class WDReadDetailActivity extends BaseActivity implements View.OnClickListener, ReadPdfCatch.ReadPdfCatchListener,
        IMainFrame  {

    public IndicatorSeekBar mProgressBar;
    private DiscoFileInfo mDiscoFileInfo;
    /**
     * Chosen viewer: 1 for PDF, 8 for text, and 2, 4, 16 or 32 for MainControl; every
     * type-specific branch below switches on this value.
     */
    private int mReadFileType;
    private PDFView mPDFView;
    private TextView tv_pdf_name;
    private TextView tv_page_show;
    /**
     * Gates the speak-next-page loop; onSpeechResultEvent continues only while this is true, so
     * clearing it is what ends automatic reading.
     */
    private boolean isReading = true;
    private static final String PARAM_READ_FILE_TYPE = "PARAM_READ_FILE_TYPE";
    private static final String PARAM_FILE_INFO = "PARAM_FILE_INFO";
    private static final int REQUEST_CODE_GET_ONE_TTS_ROLE = 1;
    public LinearLayout layout_content;
    /**
     * Created only for the MainControl file types; it stays null for PDF and text files, so every
     * use of it sits behind a check on mReadFileType.
     */
    private MainControl control;
    public MusicButton mMusicButton;
    public TextView mTextViewStart;
    public TextView mTextViewName;
    public CircularProgressView mCircularProgressView;
    /**
     * Text-file view, created only for type 8 and paired with mPageLoader.
     */
    private PageView pageViewTxt;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, WDReadDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Both extras are read back in onCreate, which requires the file info to be present;
     * readFileType selects the viewer branch there.
     */
    public static void startActivity(Activity activity, int readFileType, DiscoFileInfo fileInfo) {
        Intent intent = new Intent(activity, WDReadDetailActivity.class);
        intent.putExtra(PARAM_FILE_INFO, fileInfo);
        intent.putExtra(PARAM_READ_FILE_TYPE, readFileType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wd_read_detail);
        // Keeps the screen from sleeping while pages are read aloud with no touches, so the
        // displayed page stays visible during speech.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);

        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("文档朗读");

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button_go_page).setOnClickListener(this);
        findViewById(R.id.tv_read_order).setOnClickListener(this);
        findViewById(R.id.button_next_page).setOnClickListener(this);
        findViewById(R.id.button_current_page_share).setOnClickListener(this);

        mProgressBar = (IndicatorSeekBar) findViewById(R.id.seekBar_read);
        // Dragging the seek bar stops speech at once and clears the floating start label, so the
        // floating control shows a stopped state during the drag.
        mProgressBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress = seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // The track thickens to 10 while touched and returns to 4 when released.
                mProgressBar.setBackgroundTrackSize(10);
                mProgressBar.setProgressTrackSize(10);
                SpeechManager.getInstance().stop();
                mTextViewStart.setSelected(false);
                LogUtils.e(TAG, "onStartTrackingTouch() ");
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                LogUtils.e(TAG, "onStopTrackingTouch() ");
                mProgressBar.setBackgroundTrackSize(4);
                mProgressBar.setProgressTrackSize(4);
            }
        });

        layout_content = (LinearLayout) findViewById(R.id.layout_content);

        tv_pdf_name = (TextView) findViewById(R.id.tv_pdf_name);
        tv_page_show = (TextView) findViewById(R.id.tv_right);
        // tv_read_order is the field declared further down, which showPdfReadOrder updates.
        tv_read_order = findViewById(R.id.tv_read_order);

        tv_page_show.setVisibility(View.VISIBLE);
        tv_page_show.setOnClickListener(this);

        // The floating window is built before the intent is read; its views (mMusicButton,
        // mTextViewStart, mCircularProgressView) are assigned only when EasyFloat inflates the
        // layout, which is why several later uses check them for null.
        tryShowReadButton();

        Intent intent = getIntent();
        if (intent != null) {
            // mDiscoFileInfo is dereferenced right away, so this branch requires the
            // PARAM_FILE_INFO extra.
            mDiscoFileInfo = intent.getParcelableExtra(PARAM_FILE_INFO);
            mReadFileType = intent.getIntExtra(PARAM_READ_FILE_TYPE, 0);
            // This label text is also part of the PDF page key built in loadPages, so it must be
            // set before loadPages runs.
            tv_pdf_name.setText(mDiscoFileInfo.getFilePath());

            // PDF branch: the view is created in code, added to fill layout_content and then
            // loaded from the file path.
            if (mReadFileType == 1) {
                mPDFView = new PDFView(this, null);
                mPDFView.setDrawingCacheEnabled(true);
                mPDFView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                mPDFView.setDrawingCacheBackgroundColor(Color.WHITE);

                layout_content.addView(mPDFView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                loadPages(mPDFView.fromFile(new File(mDiscoFileInfo.getFilePath())));

                // ReadPdfCatch is initialised with the same path that later page-content requests
                // pass in.
                ReadPdfCatch.getInstance().init(mDiscoFileInfo.getFilePath());
                // initCategory creates mCategoryAdapter, which the PDF load-complete callback
                // fills with bookmarks.
                initCategory();
                showPdfReadOrder();
            } else if (mReadFileType == 2 || mReadFileType == 4) {
                control = new MainControl(this);
                control.openFile(mDiscoFileInfo.getFilePath());
                findViewById(R.id.button_go_page_layout).setVisibility(View.GONE);
            } else if (mReadFileType == 16 || mReadFileType == 32) {
                control = new MainControl(this);
                control.openFile(mDiscoFileInfo.getFilePath());
                findViewById(R.id.button_go_page_layout).setVisibility(View.GONE);
            } else if (mReadFileType == 8) {
                pageViewTxt = new PageView(this, null);
                layout_content.addView(pageViewTxt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CollBookBean collBook = new CollBookBean();
                // The id is an MD5-based string of the path, so reopening the same path yields the
                // same id and the same stored chapters in BookRepository.
                collBook.set_id(MD5Utils.strToMd5By16(mDiscoFileInfo.getFilePath()));
                // Only the literal ".txt" is removed; a title such as "notes.TXT" keeps its
                // extension.
                collBook.setTitle(mDiscoFileInfo.getFileName().replace(".txt", ""));
                collBook.setAuthor("ss");
                collBook.setShortIntro("无");
                collBook.setCover(mDiscoFileInfo.getFilePath());
                collBook.setLocal(true);
                collBook.setLastChapter("开始阅读");
                // Both timestamps are formatted with the same ISO-like pattern, the modified time
                // of the file and the current time.
                collBook.setUpdated(StringUtils.dateConvert(mDiscoFileInfo.getModifiedDate(), "yyyy-MM-dd'T'HH:mm:ss"));
                collBook.setLastRead(StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));

                // From here on every text-reading step (segments, page turns, chapter jumps) goes
                // through mPageLoader.
                mPageLoader = pageViewTxt.getPageLoader(collBook);
                mPageLoader.setDrawTimeBaterry(false);
                mPageLoader.setPageMode(PageMode.COVER);
                mPageLoader.setTextSize(50, ReadSettingManager.getInstance().getTextInterval());
                // Picks the fourth PageStyle constant by ordinal, so reordering that enum changes
                // the style used here.
                mPageLoader.setPageStyle(PageStyle.values()[3]);
                initCategory();
                // Chapters load asynchronously; the callback receives either the chapter list or a
                // throwable, stores the list on the loader's book and asks the loader to refresh
                // its chapter list.
                BookRepository.getInstance()
                        .getBookChaptersInRx(collBook.get_id())
                        .compose(RxUtils::toSimpleSingle)
                        .subscribe((txtChapters, throwable) -> {
                            mPageLoader.getCollBook().setBookChapters(txtChapters);
                            //刷新章节列表
                            mPageLoader.refreshChapterList();
                        });

                // Keeps the chapter drawer in step with the loader: chapter changes move the
                // adapter's current item, and finished or requested chapter lists replace the
                // adapter items.
                mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
                    @Override
                    public void onChapterChange(int pos) {
                        mCategoryAdapter.setChapter(pos);
                    }

                    @Override
                    public void requestChapters(List<TxtChapter> requestChapters) {
                        mCategoryAdapter.refreshItems(requestChapters);
                    }

                    @Override
                    public void onCategoryFinish(List<TxtChapter> chapters) {
                        for (TxtChapter chapter : chapters) {
                            // Chapter titles pass through StringUtils.convertCC before display;
                            // the converted title is written back into the TxtChapter itself.
                            chapter.setTitle(StringUtils.convertCC(chapter.getTitle(), WDReadDetailActivity.this));
                        }
                        mCategoryAdapter.refreshItems(chapters);
                    }

                    @Override
                    public void onPageCountChange(int count) {
                        LogUtils.e(TAG, "onPageCountChange() count=" + count);
                    }

                    @Override
                    public void onPageChange(int pos) {
                        LogUtils.e(TAG, "onPageChange()");
                    }

                    @Override
                    public void onAllLoadFinish() {
                        LogUtils.e(TAG, "onAllLoadFinish()");
                    }
                });
                // Page-turn and centre-tap callbacks are left empty; onTouch returns true for
                // every touch.
                pageViewTxt.setTouchListener(new PageView.TouchListener() {
                    @Override
                    public void onPrePage(boolean isPreChapterList) {

                    }

                    @Override
                    public void onNextPage(boolean isNextChapterList) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onCenter() {

                    }

                    @Override
                    public boolean onTouch() {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * One adapter serves both viewers: it holds PDF bookmarks for type 1 and text chapters for
     * type 8.
     */
    private CategoryAdapter mCategoryAdapter;
    private DrawerLayout mDlSlide;
    private ListView mLvCategory;

    /**
     * Builds the chapter drawer. The drawer is locked closed, so it cannot be swiped open and only
     * opens from the go-page button in onClick.
     */
    private void initCategory() {
        mLvCategory = (ListView) findViewById(R.id.read_iv_category);
        mDlSlide = (DrawerLayout) findViewById(R.id.read_dl_slide);
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);

        mCategoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(mCategoryAdapter);
        mLvCategory.setFastScrollEnabled(true);

        // Tapping an entry closes the drawer and stops speech before jumping, so the old page is
        // not read over the new one.
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            mDlSlide.closeDrawer(Gravity.START);
            SpeechManager.getInstance().stop();
            TxtChapter txtChapter = mCategoryAdapter.getItem(position);
            // The chapter start is a long truncated to int; for PDF it is a 1-based page number,
            // so a start of 5 jumps to 0-based page 4.
            int start = new Long(txtChapter.getStart()).intValue();
            // Entries whose start is 0 or less are ignored for both types, even though the text
            // branch jumps by list position rather than by start.
            if (start > 0) {
                if (mReadFileType == 1) {
                    mPDFView.jumpTo(start - 1);
                } else if (mReadFileType == 8) {
                    mPageLoader.skipToChapter(position);
                }
            }
        });
    }

    private TextView tv_read_order;

    /**
     * Preference key for the read-order flag; it is one global setting, not stored per file.
     */
    private static final String PDF_READ_ORDER_REVERSE = "pdf_read_order_flag";

    /**
     * Static so it can be read without an instance; defaults to false, shown as forward order.
     */
    public static boolean isPdfReadOrderReverse() {
        boolean read_order = PersistTool.getBoolean(PDF_READ_ORDER_REVERSE, false);
        return read_order;
    }

    /**
     * Persists immediately through PersistTool; callers refresh the label with showPdfReadOrder.
     */
    public void setPdfReadOrderReverse(boolean isReverse) {
        PersistTool.saveBoolean(PDF_READ_ORDER_REVERSE, isReverse);
    }

    /**
     * Makes the order label visible and sets its text from the stored flag; it is called only on
     * the PDF path and after each toggle.
     */
    public void showPdfReadOrder() {
        boolean read_order = isPdfReadOrderReverse();
        tv_read_order.setVisibility(View.VISIBLE);
        tv_read_order.setText(read_order ? "反向读<" : "正向读>");
    }

    /**
     * Configures and starts the PDF load. The saved-page key is the file path followed by the name
     * label, which holds the path, so "/sdcard/a.pdf" gives the key "/sdcard/a.pdf/sdcard/a.pdf";
     * this keeps it apart from the path-only key used for office files.
     */
    private void loadPages(PDFView.Configurator configurator) {
        String filePathFlag = tv_pdf_name.getText().toString();
        // The stored value is the 0-based page saved by onPageChanged, so defaultPage reopens on
        // the last page viewed; 0 when nothing is stored.
        int defalutPage = PersistTool.getInt(mDiscoFileInfo.getFilePath() + filePathFlag, 0);
        configurator.defaultPage(defalutPage) // 设置默认显示第几页
                .enableSwipe(true) // 允许滑动切换
                .swipeHorizontal(true) // 左右滑动
                .pageFling(true) // 页面之间滑动是否有动画
                .fitEachPage(true)
                .autoSpacing(true) // 添加pdf页之间间距
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                        // 绘制每页的回调
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {// 加载完成回调
                        // The label starts at page 1 and the progress uses integer division, so 8
                        // pages give 100 / 8 = 12.
                        tv_page_show.setText("1/" + nbPages + "页");
                        int per = 100 / nbPages;
                        if (mCircularProgressView != null) {
                            mCircularProgressView.setProgress(per);
                        }

                        int currentPosition = mPDFView.getCurrentPage();
                        // Asks ReadPdfCatch to prepare text around the current page, passed as a
                        // 1-based number like every other ReadPdfCatch page argument here.
                        ReadPdfCatch.getInstance().checkLoadingNextPage(mDiscoFileInfo.getFilePath(), currentPosition + 1);

                        // Fills the chapter drawer with the PDF's bookmarks.
                        List<TxtChapter> chaperList = PdfManager.getInstance().getBookMarks(mPDFView);
                        mCategoryAdapter.refreshItems(chaperList);
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // 页面变动回调，进度
                        LogUtils.e(TAG, "onPageChanged() page=" + page);
                        // The library reports 0-based pages; for page 2 of 10 this gives pageIndex
                        // 3, progress 3 * 100 / 10 = 30 and the label "3/10页".
                        int pageIndex = page + 1;
                        int per = pageIndex * 100 / pageCount;
                        if (mCircularProgressView != null) {
                            mCircularProgressView.setProgress(per);
                        }
                        tv_page_show.setText(pageIndex + "/" + pageCount + "页");
                        // Saves the 0-based page on every change, so the reopened document returns
                        // to it even if the activity is not closed normally.
                        PersistTool.saveInt(mDiscoFileInfo.getFilePath() + filePathFlag, page); // 缓存当前页
                    }
                }) // 页面变动回调
                .load();
    }

    @Override
    public void onClick(View view) {
        // Dispatches the toolbar and bottom-bar buttons registered in onCreate, plus the page
        // label registered as tv_right.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_read_order:
                // Flips the persisted order flag and redraws its label.
                boolean order = isPdfReadOrderReverse();
                setPdfReadOrderReverse(!order);
                showPdfReadOrder();
                break;
            // The page label opens a page-number dialog. Input is accepted only from 1 to the page
            // count and is converted to 0-based before the jump: with 10 pages, entering 3 jumps
            // to index 2, while 0 or 11 shows an error toast.
            case R.id.tv_right:
                if (mReadFileType == 1) {
                    int pageNumber = mPDFView.getCurrentPage();
                    int allPageCount = mPDFView.getPageCount();
                    // PDFView pages are 0-based, so the dialog gets the current page plus one.
                    WDReadNumDialog.showChosePageNumDialog(this, allPageCount, pageNumber + 1, new WDReadNumDialog.ChosePageNumDialogListener() {
                        @Override
                        public void onChosePage(int currentPageCount, int pageIndex) {
                            if (pageIndex <= 0 || pageIndex > currentPageCount) {
                                ToastUtil.show("输入页码有错误");
                            } else {
                                mPDFView.jumpTo(pageIndex - 1);
                            }
                        }
                    });
                } else if (mReadFileType == 2 || mReadFileType == 4) {
                    // For the engine, getCurrentViewIndex is passed to the dialog unchanged;
                    // elsewhere one is subtracted to get a 0-based index, so the engine value
                    // behaves as 1-based.
                    int allCount = control.getPageCount();
                    int currentCount = control.getCurrentViewIndex();
                    WDReadNumDialog.showChosePageNumDialog(this, allCount, currentCount, new WDReadNumDialog.ChosePageNumDialogListener() {
                        @Override
                        public void onChosePage(int currentPageCount, int pageIndex) {
                            if (pageIndex <= 0 || pageIndex > currentPageCount) {
                                ToastUtil.show("输入页码有错误");
                            } else {
                                // Types 2 and 4 use this action code for page jumps, and types 16
                                // and 32 use the other one below; goNextPageRead and doActionEvent
                                // use the same pairing.
                                control.actionEvent(536870928, pageIndex - 1);
                            }
                        }
                    });
                } else if (mReadFileType == 16 || mReadFileType == 32) {
                    int allCount = control.getPageCount();
                    int currentCount = control.getCurrentViewIndex();
                    WDReadNumDialog.showChosePageNumDialog(this, allCount, currentCount, new WDReadNumDialog.ChosePageNumDialogListener() {
                        @Override
                        public void onChosePage(int currentPageCount, int pageIndex) {
                            if (pageIndex <= 0 || pageIndex > currentPageCount) {
                                ToastUtil.show("输入页码有错误");
                            } else {
                                control.actionEvent(536870927, pageIndex - 1);
                            }
                        }
                    });
                }
                break;
            case R.id.button_go_page:
                // The drawer exists only after initCategory, which runs for PDF and text files;
                // for other types the field stays null and the tap does nothing.
                if (mDlSlide != null) {
                    mDlSlide.openDrawer(Gravity.START);
                }
                break;
            case R.id.button_next_page:
                // Non-VIP users are sent to the VIP screen once the stored count exceeds 8; the
                // count is only read here, not increased.
                int readTimes = PersistManager.getReadDocAdd1Times();
                boolean isVip = AppAcountCache.isVip();
                if (isVip == false && readTimes > 8) {
                    OpenVipActivity.startActivity(this);
                    ToastUtil.show("文档读取试用次数已经用完，请开通会员");
                    return;
                }
                // Marks reading as active before advancing, so the SpeechFinish of the page spoken
                // next continues the chain.
                isReading = true;
                if (mMusicButton != null) {
                    mMusicButton.playMusic();
                }
                if (mTextViewStart != null) {
                    mTextViewStart.setSelected(true);
                }
                // Advances one page or segment and starts speaking it.
                goNextPageRead();
                break;
            case R.id.button_current_page_share:
                // Share menu. Items 20, 22 and 23 fetch the current page text and pass it on with
                // readType 8, 4 and 16 respectively; item 21 shares the file itself.
                WDShareDialog.getInstance().showDialog(getActivity(), new WDShareDialog.WDShareDialogListener() {
                    @Override
                    public void onClickItemOK(int itemId) {
                        switch (itemId) {
                            case R.id.textView_layout20:
                                if (mReadFileType == 1) {
                                    int total = mPDFView.getPageCount();
                                    int index = mPDFView.getCurrentPage();
                                    // PDF text is fetched asynchronously; ReadPdfCatch calls back
                                    // onGetPageContentSuccess with the readType given here,
                                    // 1-based page index included.
                                    ReadPdfCatch.getInstance().executeGetPageContent(mPDFView, 8,
                                            mDiscoFileInfo.getFilePath(), total, index + 1, WDReadDetailActivity.this);
                                } else if (mReadFileType == 2
                                        || mReadFileType == 4
                                        || mReadFileType == 16
                                        || mReadFileType == 32) {
                                    int pageCount = control.getPageCount();
                                    // Engine text is read synchronously using a 0-based index
                                    // (view index minus one) and handed straight to the same
                                    // callback.
                                    int pageIndex = control.getCurrentViewIndex() - 1;
                                    String content = control.getPageText(pageIndex);
                                    onGetPageContentSuccess(false,
                                            8, pageCount, pageIndex, content);
                                } else if (mReadFileType == 8) {
                                    // For text files the whole current page string is shared, not
                                    // just the segment being read.
                                    String familyContent = mPageLoader.getCurPage().getCurrentPageString();
                                    int pageCount = mPageLoader.getPageCount();
                                    int pageIndex = mPageLoader.getPagePos();
                                    onGetPageContentSuccess(false,
                                            8, pageCount, pageIndex, familyContent);
                                }
                                break;
                            case R.id.textView_layout21:
                                // Hands the document file itself to the system share flow through
                                // ShareUtils.
                                ShareUtils.getInstance().shareFileToSystem(WDReadDetailActivity.this, mDiscoFileInfo.getFilePath());
                                break;
                            case R.id.textView_layout22:
                                if (mReadFileType == 1) {
                                    int total = mPDFView.getPageCount();
                                    int index = mPDFView.getCurrentPage();
                                    ReadPdfCatch.getInstance().executeGetPageContent(mPDFView, 4,
                                            mDiscoFileInfo.getFilePath(), total, index + 1, WDReadDetailActivity.this);
                                } else if (mReadFileType == 2
                                        || mReadFileType == 4
                                        || mReadFileType == 16
                                        || mReadFileType == 32) {
                                    int pageCount = control.getPageCount();
                                    int pageIndex = control.getCurrentViewIndex() - 1;
                                    String content = control.getPageText(pageIndex);
                                    onGetPageContentSuccess(false,
                                            4, pageCount, pageIndex, content);
                                } else if (mReadFileType == 8) {
                                    String familyContent = mPageLoader.getCurPage().getCurrentPageString();
                                    int pageCount = mPageLoader.getPageCount();
                                    int pageIndex = mPageLoader.getPagePos();
                                    onGetPageContentSuccess(false,
                                            4, pageCount, pageIndex, familyContent);
                                }
                                break;
                            case R.id.textView_layout23:
                                if (mReadFileType == 1) {
                                    int total = mPDFView.getPageCount();
                                    int index = mPDFView.getCurrentPage();
                                    ReadPdfCatch.getInstance().executeGetPageContent(mPDFView, 16,
                                            mDiscoFileInfo.getFilePath(), total, index + 1, WDReadDetailActivity.this);
                                } else if (mReadFileType == 2
                                        || mReadFileType == 4
                                        || mReadFileType == 16
                                        || mReadFileType == 32) {
                                    int pageCount = control.getPageCount();
                                    int pageIndex = control.getCurrentViewIndex() - 1;
                                    String content = control.getPageText(pageIndex);
                                    onGetPageContentSuccess(false,
                                            16, pageCount, pageIndex, content);
                                } else if (mReadFileType == 8) {
                                    String familyContent = mPageLoader.getCurPage().getCurrentPageString();
                                    int pageCount = mPageLoader.getPageCount();
                                    int pageIndex = mPageLoader.getPagePos();
                                    onGetPageContentSuccess(false,
                                            16, pageCount, pageIndex, familyContent);
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds the floating read control shown only over this activity. It snaps to the horizontal
     * edges and is tagged with TAG so onDestroy can dismiss it by tag.
     */
    private void tryShowReadButton() {
        EasyFloat.Builder builder = EasyFloat.with(this);
        builder.setLayout(R.layout.float_window_web_read, new OnInvokeView() {
            @Override
            public void invoke(View view) {
                mMusicButton = (MusicButton) view.findViewById(R.id.music_logo);
                mTextViewStart = (TextView) view.findViewById(R.id.tv_start);
                mTextViewName = (TextView) view.findViewById(R.id.tv_name);
                mCircularProgressView = (CircularProgressView) view.findViewById(R.id.progress_circular_web);
                view.findViewById(R.id.layout_read).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-VIP users are sent to the VIP screen once the stored count exceeds
                        // 6.
                        int readTimes = PersistManager.getReadDocAdd1Times();
                        boolean isVip = AppAcountCache.isVip();
                        if (isVip == false && readTimes > 6) {
                            OpenVipActivity.startActivity(WDReadDetailActivity.this);
                            ToastUtil.show("文档读取试用次数已经用完，请开通会员");
                            return;
                        }
                        // The selected state of the start label is the toggle: selected means
                        // reading. Stopping clears isReading first so any SpeechFinish that
                        // follows does not start the next page.
                        boolean currentState = mTextViewStart.isSelected();
                        if (currentState) {// 停止
                            isReading = false;
                            mMusicButton.stopMusic();
                            mTextViewStart.setSelected(false);
                            SpeechManager.getInstance().stop();
                        } else {
                            isReading = true;
                            // Starting reads the current page with readType 1, which means speak
                            // in onGetPageContentSuccess; PDF text arrives asynchronously, the
                            // other types synchronously.
                            if (mReadFileType == 1) {
                                int total = mPDFView.getPageCount();
                                int index = mPDFView.getCurrentPage();
                                ReadPdfCatch.getInstance().executeGetPageContent(mPDFView, 1,
                                        mDiscoFileInfo.getFilePath(), total, index + 1, WDReadDetailActivity.this);
                            } else if (mReadFileType == 2
                                    || mReadFileType == 4
                                    || mReadFileType == 16
                                    || mReadFileType == 32) {
                                int pageCount = control.getPageCount();
                                int pageIndex = control.getCurrentViewIndex() - 1;
                                String content = control.getPageText(pageIndex);
                                onGetPageContentSuccess(false,
                                        1, pageCount, pageIndex, content);
                            } else if (mReadFileType == 8) {
                                // For text files only the current read segment is spoken; marking
                                // the page as reading and redrawing shows which part is being
                                // read.
                                mPageLoader.getCurPage().setReading(true);
                                String content = mPageLoader.getCurPage().getCurrentReadString();
                                int pageCount = mPageLoader.getPageCount();
                                int pageIndex = mPageLoader.getPagePos();
                                pageViewTxt.redrawCurPage();
                                onGetPageContentSuccess(false,
                                        1, pageCount, pageIndex, content);
                            }
                        }
                    }
                });
                // 停止朗读
                View mLayoutCloseTTS = view.findViewById(R.id.tv_tts_set);
                // Stops speech and clears the start label without changing isReading or the music
                // button.
                mLayoutCloseTTS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeechManager.getInstance().stop();
                        mTextViewStart.setSelected(false);
                    }
                });
            }
        });

        // 监听浮窗显示、隐藏、创建、触摸事件等
        builder.registerCallbacks(new OnFloatCallbacks() {
            @Override
            public void createdResult(boolean b, String s, View view) {

            }

            @Override
            public void show(View view) {
                LogUtils.e(TAG, "onShow(d)");
            }

            @Override
            public void hide(View view) {
                LogUtils.e(TAG, "hide(d)");
            }

            @Override
            public void dismiss() {
                LogUtils.e(TAG, "dismiss(d)");
            }

            @Override
            public void touchEvent(View view, MotionEvent motionEvent) {

            }

            @Override
            public void drag(View view, MotionEvent motionEvent) {

            }

            @Override
            public void dragEnd(View view) {

            }
        });
        builder.setShowPattern(ShowPattern.CURRENT_ACTIVITY);
        // 设置吸附方式
        builder.setSidePattern(SidePattern.RESULT_HORIZONTAL);
        // 设置浮窗的标签
        builder.setTag(TAG);
        // 50 dp converted to pixels; the negative y offset raises the float above the bottom-right
        // corner.
        int bottom = CMAndroidViewUtil.dip2px(VoiceChatApplication.getInstance(), 50.0F);
        builder.setGravity(Gravity.RIGHT | Gravity.BOTTOM, 0, -bottom);
        builder.show(); // 设置完成后，方法调用
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The float is dismissed by the tag given in tryShowReadButton, and speech stops before
        // unregistering so no finish event reaches a closing activity.
        EasyFloat.dismiss(TAG);
        SpeechManager.getInstance().stop();
        EventBus.getDefault().unregister(this);

        // The text loader records the reading position and closes the book; this runs only for
        // type 8, where mPageLoader is set.
        if (mPageLoader != null) {
            mPageLoader.saveRecord();
            mPageLoader.closeBook();
        }

        // Office types save the 0-based page under the bare path key, and doActionEvent code 23
        // reads it back on the next open. View index 5 saves 4; at view index 1 nothing is
        // written, so any earlier value stays.
        if (mReadFileType == 2 || mReadFileType == 4
                || mReadFileType == 16 || mReadFileType == 32) {
            int currentCount = control.getCurrentViewIndex();
            if (currentCount > 1) {
                PersistTool.saveInt(mDiscoFileInfo.getFilePath(), currentCount - 1);
            }
        }

        super.onDestroy();

    }

    // 朗读结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechResultEvent(SpeechResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.getSpeechEventType() == SpeechEventType.SpeechFinish) {
            LogUtils.e(TAG, "onSpeechResultEvent(SpeechFinish---)  isReading=" + isReading);
            if (!isReading)
                return;
            goNextPageRead();
        }
    }

    /**
     * Advances reading by one unit for the current viewer: a page for PDF and office files, and a
     * read segment or page for text. At the end it shows a stop or re-read dialog plus a toast.
     */
    private void goNextPageRead() {
        if (mReadFileType == 1) {
            int currentPageNum = mPDFView.getCurrentPage();
            int maxPageNum = mPDFView.getPageCount();
            // Current page 3 (0-based) of 10 jumps to page 4 and, after the delay, requests
            // 1-based page 5, the same page.
            if (maxPageNum > currentPageNum + 1) {
                mPDFView.jumpTo(currentPageNum + 1, true);
                // 等页面跳转后才能解析当前页文本
                mPDFView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReadPdfCatch.getInstance().executeGetPageContent(mPDFView, 1,
                                mDiscoFileInfo.getFilePath(), maxPageNum, currentPageNum + 2, WDReadDetailActivity.this);
                    }
                }, 500);
            } else {
                // The first listener handles the stop button: it ends the loop and resets the
                // float. The second handles re-read: it jumps to the first page and requests page
                // 1 after the same delay.
                EaseDialogUtil.showConfirmDialog(this, "朗读PDF文档已到结尾", "停止", "重读", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isReading = false;
                        if (mTextViewStart != null) {
                            mTextViewStart.setSelected(false);
                            mMusicButton.stopMusic();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重读第一页
                        mPDFView.jumpTo(0);
                        mPDFView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ReadPdfCatch.getInstance().executeGetPageContent(mPDFView, 1,
                                        mDiscoFileInfo.getFilePath(), maxPageNum, 1, WDReadDetailActivity.this);
                            }
                        }, 500);
                    }
                }, true);
                ToastUtil.show("朗读PDF文档已到结尾");
            }
        } else if (mReadFileType == 16 || mReadFileType == 32
                || mReadFileType == 2 || mReadFileType == 4) {
            // The 1-based view index is also the 0-based index of the next page: view index 3 of 5
            // jumps to index 3 and reads its text, while view index 5 of 5 reaches the end branch.
            int currentCount = control.getCurrentViewIndex();
            int allCount = control.getPageCount();
            if (currentCount < allCount) {
                // Text is fetched right after the jump action, using the target index rather than
                // re-reading the view index.
                int gotoPageIndex = currentCount;
                if (mReadFileType == 16 || mReadFileType == 32) {
                    control.actionEvent(536870927, currentCount);
                } else if (mReadFileType == 4
                        || mReadFileType == 2) {
                    control.actionEvent(536870928, currentCount);
                }
                String content = control.getPageText(gotoPageIndex);
                onGetPageContentSuccess(false,
                        1, allCount, gotoPageIndex, content);
            } else {
                // The end message names DOC by default and PPT for types 16 and 32.
                String title = "朗读DOC文档已到结尾";
                if (mReadFileType == 16 || mReadFileType == 32) {
                    title = "朗读PPT文档已到结尾";
                }
                EaseDialogUtil.showConfirmDialog(this, title, "停止", "重读", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isReading = false;
                        if (mTextViewStart != null) {
                            mTextViewStart.setSelected(false);
                            mMusicButton.stopMusic();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重读第一页
                        if (mReadFileType == 16 || mReadFileType == 32) {
                            control.actionEvent(536870927, 0);
                        } else if (mReadFileType == 4
                                || mReadFileType == 2) {
                            control.actionEvent(536870928, 0);
                        }
                        // Re-read speaks page 0 text; the pageNum argument is not used by
                        // onGetPageContentSuccess, so only the content matters.
                        String content = control.getPageText(0);
                        onGetPageContentSuccess(false,
                                1, allCount, currentCount, content);
                    }
                }, true);
                ToastUtil.show(title);
            }
        } else if (mReadFileType == 8) {
            // Text pages are split into read segments. While the current page has a segment left,
            // the else branch advances and speaks it; otherwise the page is reset, turned with
            // autoNextPage, and its first segment is read.
            if (!mPageLoader.getCurPage().checkHasNextReadString()) {
                // 朗读下一页
                mPageLoader.getCurPage().resetReadPosition();
                mPageLoader.getCurPage().setReading(false);
                pageViewTxt.redrawCurPage();

                boolean hasNextPage = pageViewTxt.autoNextPage();
                LogUtils.e(TAG, "hasNextPage=" + hasNextPage);
                if (hasNextPage) {
                    mPageLoader.getCurPage().resetReadPosition();
                    mPageLoader.getCurPage().setReading(true);
                    String content = mPageLoader.getCurPage().getCurrentReadString();
                    pageViewTxt.redrawCurPage();
                    // Speaks straight through SpeechManager rather than through
                    // onGetPageContentSuccess, so the start label and music button keep their
                    // state.
                    SpeechManager.getInstance().speakDefault(content);
                } else {
                    EaseDialogUtil.showConfirmDialog(this, "朗读TXT文档已到结尾", "停止", "重读", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isReading = false;
                            if (mTextViewStart != null) {
                                mTextViewStart.setSelected(false);
                                mMusicButton.stopMusic();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-read here only clears the reading highlight on the current page;
                            // no speech is started.
                            mPageLoader.getCurPage().resetReadPosition();
                            mPageLoader.getCurPage().setReading(false);
                            pageViewTxt.redrawCurPage();
                        }
                    }, true);
                    ToastUtil.show("朗读TXT文档已到结尾");
                }
            } else {
                // 朗读该页
                mPageLoader.getCurPage().addPostionToNext();
                mPageLoader.getCurPage().setReading(true);
                String content = mPageLoader.getCurPage().getCurrentReadString();
                pageViewTxt.redrawCurPage();
                SpeechManager.getInstance().speakDefault(content);
            }
        }
    }

    private PageLoader mPageLoader;

    @Override
    public void onGetPageContentSuccess(boolean aiRead, int readType, int totalCount, int pageNum, String content) {
        LogUtils.e(TAG, "onGetPageContentSuccess() isAiRead=" + aiRead);
        EaseDialogUtil.destoryDialog(mProgressDialog);
        if (readType == 1) {
            // Empty or null text speaks nothing and leaves the float unchanged.
            if (!TextUtils.isEmpty(content)) {
                LogUtils.e(TAG, "onGetPageContentSuccess() speakDefault=" + content);
                SpeechManager.getInstance().speakDefault(content);
                mMusicButton.playMusic();
                mTextViewStart.setSelected(true);
            }
        } else if (readType == 2) {
            // The first argument is a fixed category code passed through to the history table.
            DBReadTextManager.getInstance().saveTextToDBHistory(8388608,
                    "语音聊天PDF朗读", content);
        } else if (readType == 4) {
            DiscoClipboardManager.getInstance().copyText(content);
        } else if (readType == 8) {
            CMSendActionHelper.getInstance().sendText(content, "语音聊天PDF分享");
        }
    }

    @Override
    public void onGetPageContentLoading(boolean aiRead) {
        mProgressDialog = EaseDialogUtil.showProgressDialog(this, "加载中", true);
    }

    @Override
    public void onGetPageContentError(boolean aiRead, String errorerrorContent) {
        // The error message is shown as given, after the loading dialog is dismissed.
        EaseDialogUtil.destoryDialog(mProgressDialog);
        ToastUtil.show(errorerrorContent);
    }

    public String decode(String url) {
        // URL-decodes with UTF-8, so "a%20b+c" becomes "a b c". The checked encoding exception is
        // wrapped as unchecked.
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error decoding url", e);
        }
    }

    @Override public Object getViewBackground() {
        // Returns a fixed packed int constant as the engine's view background.
        return -7829368;
    }

    @Override public void openFileFinish() {
        // Engine callback after control.openFile; the office branch of onCreate adds no view
        // itself, so this is where the engine view enters layout_content, filling it.
        View view = control.getView();
        layout_content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.invalidate();
    }

    @Override public boolean doActionEvent(int actionID, Object obj) {
        // Engine-to-host action callback. Handled codes return true and unknown ones false. Each
        // handled body catches its own exceptions and logs them through the engine's error kit, so
        // a failure in this callback is not thrown back into the engine.
        LogUtils.e(TAG, "doActionEvent() actionID=" + actionID);
        switch (actionID) {
            case 0:
                try {
                    // Code 0 routes to the normal back handling.
                    onBackPressed();
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            case 23:
                try {
                    control.getPageCount();
                    // Code 23 reads the index saved in onDestroy (0 if none) and jumps there with
                    // the per-type action code; a saved 4 jumps to index 4.
                    int readIndex = PersistTool.getInt(mDiscoFileInfo.getFilePath(), 0);
                    control.actionEvent((mReadFileType == 16 || mReadFileType == 32) ? 536870927 : 536870928, readIndex);
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            case 26: {
                try {
                    // Code 26 carries a String that becomes the activity title.
                    String fileName = (String) obj;
                    setTitle(fileName);
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            }
            case 21: // PPT页面变换
            {
                try {
                    LogUtils.e(TAG, "ppt page changed");
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            }
            case 536870917: {
                try {
                    control.getPageCount();
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            }
            case 536870940:
                try {
                    control.getSysKit().getCalloutManager().setDrawingMode(1);
                    control.actionEvent(536870945, null);
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            case 536870941:
                try {
                    control.getSysKit().getCalloutManager().setDrawingMode(0);
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            case 536870942:
                try {
                    // These codes carry a Boolean: true sets drawing mode 1 and sends a follow-up
                    // action, false sets mode 0; the next case uses mode 2 instead and sends no
                    // follow-up.
                    if ((Boolean) obj) {
                        control.getSysKit().getCalloutManager().setDrawingMode(1);
                        control.actionEvent(536870945, null);
                    } else {
                        control.getSysKit().getCalloutManager().setDrawingMode(0);
                    }
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            case 536870943:
                try {
                    if ((Boolean) obj) {
                        control.getSysKit().getCalloutManager().setDrawingMode(2);
                    } else {
                        control.getSysKit().getCalloutManager().setDrawingMode(0);
                    }
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            case 536870944:
                return true;
            case 536870929:
            case 536870930:
                try {
                    // Both codes refresh the page label and progress: view index 3 of 12 gives
                    // label "3/12" and progress 3 * 100 / 12 = 25.
                    int pageCount = control.getPageCount();
                    int pageIndex = control.getCurrentViewIndex() - 1;
                    tv_page_show.setText((pageIndex + 1) + "/" + pageCount);
                    int per = ((pageIndex + 1) * 100) / pageCount;
                    mCircularProgressView.setProgress(per);
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            case 15:
            case 20:
            case 268435464:
            case 1073741828:
            case 536870912:
            case 536870913:
                return true;
            case 788529152: {
                try {
                    // Search text is trimmed first; empty text or no match reports false to
                    // setFindBackForwardState, which does nothing in this class.
                    String s = ((String) obj).trim();
                    if (s.length() > 0) {
                        if (control.getFind().find(s)) {
                            setFindBackForwardState(true);
                        } else {
                            setFindBackForwardState(false);
                        }
                    } else {
                        setFindBackForwardState(false);
                    }
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            }
            case 788529153: {
                try {
                    control.getFind().findBackward();
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            }
            case 788529154: {
                try {
                    control.getFind().findForward();
                } catch (Exception e) {
                    control.getSysKit().getErrorKit().writerLog(e);
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override public File getTemporaryDirectory() {
        // Prefers the app's external files directory and falls back to internal storage when
        // external storage is unavailable and null is returned.
        File fileDir = this.getExternalFilesDir(null);
        if (fileDir != null) {
            return fileDir;
        }
        fileDir = this.getFilesDir();
        return fileDir;
    }

    @Override public void setIgnoreOriginalSize(boolean ignoreOriginalSize) {

    }

    @Override public boolean isIgnoreOriginalSize() {
        return false;
    }

    @Override public boolean isWriteLog() {
        return true;
    }

    @Override public void setWriteLog(boolean writeLog) {

    }

    @Override public boolean isChangePage() {
        return true;
    }

    @Override public void changePage() {

    }

    @Override public boolean isZoomAfterLayoutForWord() {
        return true;
    }

    @Override public boolean isPopUpErrorDlg() {
        return false;
    }

    @Override public boolean isTouchZoom() {
        return true;
    }

    @Override public byte getPageListViewMovingPosition() {
        return 0;
    }

    @Override public void setFindBackForwardState(boolean state) {

    }

    @Override public void updateToolsbarStatus() {
        // Same label and progress update as the page-change codes, but only when the 0-based index
        // lies inside the page count, so a zero page count never reaches the division.
        LogUtils.e(TAG, "updateToolsbarStatus()");
        int pageCount = control.getPageCount();
        int pageIndex = control.getCurrentViewIndex() - 1;
        if (pageCount > 0 && pageIndex >= 0 && pageIndex < pageCount) {
            tv_page_show.setText((pageIndex + 1) + "/" + pageCount);
            int per = ((pageIndex + 1) * 100) / pageCount;
            mCircularProgressView.setProgress(per);
        }
    }

    @Override public boolean isShowProgressBar() {
        return false;
    }

    @Override public void showProgressBar(boolean isShow) {

    }

    @Override public boolean isDrawPageNumber() {
        return false;
    }

    @Override public String getAppName() {
        return null;
    }

    @Override public void updateViewImages(List<Integer> viewlList) {

    }

    @Override public boolean isSupportSwipeBack() {
        return false;
    }

    @Override protected void processLogic(Bundle savedInstanceState) {

    }

    @Override public String getLocalString(String s) {
        // Localized strings come from the engine's own resource kit.
        return ResKit.instance().getLocalString(s);
    }

    @Override public Activity getActivity() {

        return this;
    }

    @Override public boolean isShowZoomingMsg() {
        return false;
    }

    @Override public boolean onEventMethod(View view, MotionEvent motionEvent, MotionEvent motionEvent1, float v,
            float v1, byte b) {
        return false;
    }

    @Override public boolean isShowFindDlg() {
        return false;
    }

    @Override public boolean isShowTXTEncodeDlg() {
        return false;
    }

    @Override public void dispose() {
        // Releases the engine and clears the field, so a second call does nothing.
        if (control != null) {
            control.dispose();
            control = null;
        }
    }

    @Override public void error(int errorCode) {

    }

    @Override public boolean isShowPasswordDlg() {
        return false;
    }

    @Override public void changeZoom() {

    }

    @Override public void completeLayout() {

    }

    @Override public boolean isThumbnail() {
        return false;
    }

    @Override public void setThumbnail(boolean b) {

    }

    @Override public String getTXTDefaultEncode() {
        // Default encoding the engine uses for text files it opens.
        return "GBK";
    }

    @Override public int getBottomBarHeight() {
        return 0;
    }

    @Override public int getTopBarHeight() {
        return 0;
    }

    @Override public byte getWordDefaultView() {
        return 0;
    }

    @Override public void fullScreen(boolean b) {

    }
}
