/*
 * Runs one book's detail screen over one page list, the list held by mOrcBookInfo, which the
 * adapter shows and this screen changes in place. Recognition handles one page at a time: startOcr
 * picks a page and marks it as mOcrPage, and onPageOcrDone releases it. onPageOcrDone runs from
 * the manager's listener or from the time-out, saves the whole list and, on success, calls
 * startOcr again. Reading aloud walks the same list: startReading speaks one page, and each
 * SpeechFinish event moves on to the next readable page.
 */
package com.apps.voicechat.client.activity.main.orcimage.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.orcimage.OrcBookManager;
import com.apps.voicechat.client.activity.main.orcimage.edit.OrcBookEditListActivity;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcBookInfo;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageConstants;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.event.SpeechEventType;
import com.apps.voicechat.client.bean.event.SpeechResultEvent;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo book (the book OrcBookManager holds as current): its pages with their recognized
 * text. Pages not yet recognized are sent one after another to text recognition (upload, then
 * OCR) when the screen opens and the user is logged in and online, or when "识别" is pressed; a
 * failed page is tried again by tapping it. "朗读" reads the recognized pages aloud one after
 * another from the first (a tap on a recognized page reads from there); "编辑" opens the page
 * editor. Recognized text is saved to the book at once. The screen answers RESULT_OK so the list
 * redraws the book.
 */
public class OrcBookDetailActivity extends BaseActivity {

    /**
     * A page whose recognition has not answered in this time counts as failed.
     */
    private static final long OCR_TIMEOUT_MILLIS = 60 * 1000;
    /**
     * onActivityResult matches only this code and acts whatever result code the editor returns.
     */
    private static final int REQUEST_CODE_EDIT = 1;

    /**
     * The book as OrcBookManager hands it out; its id keys every database save in onPageOcrDone.
     */
    private OrcBookInfo mOrcBookInfo;
    private List<OrcImageInfo> mPages;
    private OrcBookDetailAdapter mAdapter;
    private TextView mTvRead;
    private TextView mTvOcr;

    /**
     * The page being recognized, or null.
     */
    private OrcImageInfo mOcrPage;
    /**
     * The page being read aloud, or -1.
     */
    private int mReadingPosition = -1;
    /**
     * True from startReading until stopReading; while false, onSpeechResultEvent ignores every
     * speech event, including those from speech started elsewhere.
     */
    private boolean isReading;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by startOcr for the page it has just started. It turns that page into a failure
     * through onPageOcrDone, which stops the run, and any late answer for the page is then dropped
     * because mOcrPage no longer points at it.
     */
    private final Runnable mOcrTimeout = new Runnable() {
        @Override
        public void run() {
            if (mOcrPage != null) {
                LogUtils.e(TAG, "OCR timed out: " + mOcrPage.getOrcImageFilePath());
                onPageOcrDone(mOcrPage, false, "识别超时");
            }
        }
    };

    /**
     * The caller must make the book current in OrcBookManager first, since onCreate reads it from
     * there; the caller always gets RESULT_OK back through finish().
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, OrcBookDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrcBookInfo = OrcBookManager.getInstance().getCurrentOrcBookInfo();
        // Leaves before any view is set up, so nothing else in onCreate runs; finish() still
        // answers RESULT_OK here.
        if (mOrcBookInfo == null) {
            ToastUtil.show("书籍不存在");
            finish();
            return;
        }
        setContentView(R.layout.activity_orc_book_detail);
        StatusBarUtil.setLightMode(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mOrcBookInfo.getOrcBookTitle());
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("编辑");
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        mTvOcr = findViewById(R.id.tv_button_orc);
        mTvOcr.setOnClickListener(this);
        mTvRead = findViewById(R.id.tv_button_read);
        mTvRead.setOnClickListener(this);

        // A missing list is replaced on the book itself, so mPages, the adapter and the later
        // saves all share that one list.
        if (mOrcBookInfo.getOrcImageItemInfoList() == null) {
            mOrcBookInfo.setOrcImageItemInfoList(new ArrayList<OrcImageInfo>());
        }
        mPages = mOrcBookInfo.getOrcImageItemInfoList();
        // A page left "recognizing" by an earlier visit is waiting for nothing now.
        for (OrcImageInfo page : mPages) {
            if (page.getOrcImageStatus() == OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCRING) {
                page.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_CREATE);
            }
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrcBookDetailAdapter(this, mPages);
        recyclerView.setAdapter(mAdapter);
        // A recognized page starts reading from itself, and a page being recognized is ignored.
        // Any other page (not started, waiting or failed) is made waiting and a run is asked for.
        // If another page is in progress, startOcr returns at once and this page waits its turn in
        // list order, which comes only if the run keeps succeeding.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrcImageInfo page = mAdapter.getItem(position);
                if (page == null) {
                    return;
                }
                if (page.getOrcImageStatus() == OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_OK) {
                    startReading(position);
                } else if (page.getOrcImageStatus() != OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCRING) {
                    page.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_CREATE);
                    startOcr(true);
                }
            }
        });

        // Sets the read button to its idle text before any reading starts.
        showReadState();
        // The automatic start passes byUser false, so startOcr shows no toasts and skips its login
        // check; that is why login is checked here.
        if (AppAcountCache.getLoginIsLogined() && PhoneManager.getInstance().checkNetworkEnable()) {
            startOcr(false);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Reading stops and the reading mark is cleared before the editor can change the
                // list under it.
                stopReading();
                startActivityForResult(new Intent(this, OrcBookEditListActivity.class), REQUEST_CODE_EDIT);
                break;
            case R.id.tv_button_orc:
                // Only failed pages are reset; pages still waiting keep their state. The run goes
                // in list order and halts at its first failure, so with pages 2 and 5 failing
                // again, page 5 stays waiting until the user asks once more.
                for (OrcImageInfo page : mPages) {
                    if (page.getOrcImageStatus() == OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_ERROR) {
                        page.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_CREATE);
                    }
                }
                startOcr(true);
                break;
            case R.id.tv_button_read:
                // The same button starts reading from page index 0 or stops it.
                if (isReading) {
                    stopReading();
                } else {
                    startReading(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the next page not yet recognized to recognition, unless one is under way.
     *
     * @param byUser true when the user asked: then a missing login or network is told.
     */
    private void startOcr(boolean byUser) {
        // mOcrPage doubles as a lock, so at most one page is ever sent at a time.
        if (mOcrPage != null) {
            return;
        }
        OrcImageInfo next = null;
        // Picks the first page in list order that is new or waiting; failed and recognized pages
        // are skipped, so a failed page needs a reset to CREATE before it is tried again.
        for (OrcImageInfo page : mPages) {
            int status = page.getOrcImageStatus();
            if (status == OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_NO
                    || status == OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_CREATE) {
                next = page;
                break;
            }
        }
        if (next == null) {
            if (byUser) {
                ToastUtil.show("全部页面已经识别");
            }
            return;
        }
        // Login is checked only for user requests; the chained calls from onPageOcrDone and
        // onActivityResult skip this check.
        if (byUser && !LoginActivity.checkLogined(this)) {
            return;
        }
        // The network is checked on every call, but only a user request gets a toast.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            if (byUser) {
                ToastUtil.show("网络错误，请检查网络");
            }
            return;
        }
        final OrcImageInfo page = next;
        // mOcrPage is set before the call, so a listener that answers at once inside
        // executeStartOrcImage still passes the check in onPageOcrDone.
        mOcrPage = page;
        OrcBookManager.getInstance().executeStartOrcImage(page, new OrcBookManager.OrcImageListener() {
            @Override
            public void onOrcImageSuccess(OrcImageInfo orcImageInfo) {
                onPageOcrDone(page, true, null);
            }

            @Override
            public void onOrcImageError(String error) {
                onPageOcrDone(page, false, error);
            }
        });
        // If the answer already came inside the call, mOcrPage was cleared or has moved on to the
        // next page. The page must then keep its final status and no time-out may be posted.
        if (mOcrPage == page) {
            page.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCRING);
            mHandler.postDelayed(mOcrTimeout, OCR_TIMEOUT_MILLIS);
        }
        // The row is redrawn in both cases, showing either "in progress" or the result that
        // already came.
        notifyPageChanged(page);
    }

    private void onPageOcrDone(OrcImageInfo page, boolean success, String error) {
        // Drops answers for a page that is no longer current (timed out, or the screen was
        // destroyed) and any answer while the screen is closing.
        if (mOcrPage != page || isFinishing()) {
            return;
        }
        // The time-out is cancelled before mOcrPage is cleared, so it cannot fire for a page that
        // has already answered.
        mHandler.removeCallbacks(mOcrTimeout);
        mOcrPage = null;
        if (success) {
            page.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_OK);
            page.setOrcImageUpdateDate(System.currentTimeMillis());
        } else {
            page.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_ERROR);
            if (!TextUtils.isEmpty(error)) {
                ToastUtil.show(error);
            }
        }
        // The whole page list is written under the book's id after every answer, failures
        // included, so failed statuses and the new text are kept.
        DBAllManager.getInstance().getOrcImageBookModel().updateOrcBookById(mOrcBookInfo.getOrcBookId(), mPages);
        notifyPageChanged(page);
        if (success) {
            // Go on with the next page; a failed page stops the run until the user asks again.
            startOcr(false);
        }
    }

    private void notifyPageChanged(OrcImageInfo page) {
        // indexOf finds the page's row; a page no longer in the list, for example one removed in
        // the editor, redraws nothing.
        int position = mPages.indexOf(page);
        if (position >= 0) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Reads the first recognized page at or after position, then the ones after it.
     */
    private void startReading(int position) {
        // For example, a tap on index 2 with pages 2 and 5 recognized reads 2, then jumps to 5
        // when speech finishes. With no readable page at or after position, stopReading also ends
        // any reading already under way.
        int next = nextReadablePage(position);
        if (next < 0) {
            ToastUtil.show("还没有识别出的文字");
            stopReading();
            return;
        }
        // State and the reading mark are set before speaking, so a finish event for this text
        // finds isReading true and the right mReadingPosition.
        isReading = true;
        mReadingPosition = next;
        mAdapter.setReadingPosition(next);
        showReadState();
        SpeechManager.getInstance().speakDefault(mPages.get(next).getOrcImageContent());
    }

    private int nextReadablePage(int from) {
        // Negative starts are clamped to 0, and a start past the end returns -1 at once.
        for (int i = Math.max(0, from); i < mPages.size(); i++) {
            OrcImageInfo page = mPages.get(i);
            // A page marked recognized but whose text is empty or only whitespace is skipped, so
            // it is never spoken.
            if (page.getOrcImageStatus() == OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_OK
                    && !TextUtils.isEmpty(page.getOrcImageContent()) && page.getOrcImageContent().trim().length() > 0) {
                return i;
            }
        }
        return -1;
    }

    private void stopReading() {
        // SpeechManager is told to stop only while this screen is reading, so stopReading with
        // nothing under way leaves other speech alone.
        if (isReading) {
            SpeechManager.getInstance().stop();
        }
        isReading = false;
        mReadingPosition = -1;
        if (mAdapter != null) {
            mAdapter.setReadingPosition(-1);
        }
        showReadState();
    }

    private void showReadState() {
        mTvRead.setText(isReading ? "停止朗读" : "朗读");
        mTvRead.setSelected(isReading);
    }

    /**
     * Delivered on the main thread. On SpeechFinish, reading moves to the next readable page after
     * the current one (from mReadingPosition 3 it searches from 4), and on Error it stops. Other
     * event types change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechResultEvent(SpeechResultEvent event) {
        if (event == null || !isReading) {
            return;
        }
        if (event.getSpeechEventType() == SpeechEventType.SpeechFinish) {
            int next = nextReadablePage(mReadingPosition + 1);
            if (next < 0) {
                stopReading();
                ToastUtil.show("已经读完全书");
            } else {
                startReading(next);
            }
        } else if (event.getSpeechEventType() == SpeechEventType.Error) {
            stopReading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code. After the adapter is handed the current list, startOcr(false)
        // picks up pages the editor added, unless a page is still in progress.
        if (requestCode == REQUEST_CODE_EDIT) {
            // The editor works on the book's own list (and may have replaced it).
            List<OrcImageInfo> pages = mOrcBookInfo.getOrcImageItemInfoList();
            if (pages != null && pages != mPages) {
                mPages = pages;
            }
            mAdapter.setNewData(mPages);
            startOcr(false);
        }
    }

    @Override
    public void finish() {
        // Every exit answers RESULT_OK, so the calling list always redraws the book, even when
        // nothing changed.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing mOcrPage makes onPageOcrDone drop an answer that arrives after the screen is
        // gone.
        mHandler.removeCallbacks(mOcrTimeout);
        mOcrPage = null;
        if (isReading) {
            SpeechManager.getInstance().stop();
            isReading = false;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
