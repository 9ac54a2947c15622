/*
 * Reads a page aloud line by line. executeStartRead splits the text into lines, dropping empty
 * ones and web addresses, and each line is handed to SpeechManager in turn. Speech events come
 * through EventBus on the main thread: a finish moves to the next line, and an error speaks the
 * same line again. This continues until the lines run out and the listener gets onPageReadFinish.
 * One shared instance holds the lines, the current index and an isSpeaking flag; the flag gates
 * events and is cleared by pauseReading or by a missing network. executeSeek turns a percentage
 * into a line index.
 */
package com.apps.voicechat.client.activity.main.webview;

import android.text.TextUtils;

import com.apps.voicechat.client.bean.event.SpeechEventType;
import com.apps.voicechat.client.bean.event.SpeechResultEvent;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageReadManager {
    private static final String TAG = "PageReadManager";


    private static PageReadManager mWDReadManager;
    private PageReadListener mPageReadListener;

    private boolean isSpeaking;//现在是否猜测处于朗读中

    private String mPageId;
    private String mPageContent;
    private List<String> mContentInfoList = new ArrayList<>();//按行分割的 每一行读取完成后 自动调用下一行朗读
    private int mPageItemIndex;//当前朗读到的段落

    /**
     * Setting a listener also turns event handling back on, so the next speech finish advances the
     * reading again.
     */
    public void setPageWDReadListener(PageReadListener pageReadListener) {
        isSpeaking = true;
        this.mPageReadListener = pageReadListener;
    }

    /**
     * The argument is not checked: whichever listener is set gets dropped, and speech events stop
     * being handled.
     */
    public void removePageWDReadListener(PageReadListener pageReadListener) {
        isSpeaking = false;
        this.mPageReadListener = null;
    }

    private PageReadManager() {
        // Registering once lets onSpeechResultEvent receive speech events for the lifetime of the
        // shared instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static PageReadManager getInstance() {
        if (mWDReadManager == null) {
            mWDReadManager = new PageReadManager();
        }
        return mWDReadManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSpeechResultEvent(SpeechResultEvent event) {
        if (event == null) {
            return;
        }
        // Events are ignored while paused, so the speech stopped by pauseReading does not start
        // the next line.
        if (!isSpeaking) {
            return;
        }

        if (event.getSpeechEventType() == SpeechEventType.SpeechFinish) {//当前段落说完 自动进入下一个段落
            LogUtils.e(TAG, "onSpeechResultEvent() SpeechFinish");
            mPageItemIndex++;
            speakOneItemCheckNet();
        } else if (event.getSpeechEventType() == SpeechEventType.Error) {
            // The index is not advanced, so a failing line is retried until it is spoken or the
            // network check pauses reading.
            speakOneItemCheckNet();
        }
    }

    /**
     * 执行开始朗读
     */
    public void executeStartRead(String pageId, String pageContent) {
        LogUtils.e(TAG, "executeStartRead() pageId=" + pageId);
        // An empty id or empty content ends reading at once, reporting it as finished.
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(pageContent)) {
            if (mPageReadListener != null) {
                mPageReadListener.onPageReadFinish();
            }
            return;
        }

        //已经在播放中，又需要播放一次，则检查是否是同一个已经播放的
        if (pageId.equals(mPageId) && pageContent.equals(this.mPageContent)) {
            if (mPageReadListener != null) {
                mPageReadListener.onPageReadStart(pageId);
            }
            speakOneItemCheckNet();
            return;
        }

        List<String> list = this.parseContentToReview(pageContent);
        mContentInfoList.clear();
        if (mContentInfoList != null && list != null) {
            mContentInfoList.addAll(list);
        }
        // New content always starts from its first line.
        mPageItemIndex = 0;
        //开始朗读了，赋值最新的pageId和内容
        mPageId = pageId;
        mPageContent = pageContent;

        if (mPageReadListener != null) {
            mPageReadListener.onPageReadStart(pageId);
        }
        speakOneItemCheckNet();
    }

    //当前 是整个可朗读内容的百分比
    public void executeSeek(int seekPercent) {
        SpeechManager.getInstance().stop();
        //按百分比换算出要朗读的段落
        mPageItemIndex = (mContentInfoList.size()) * seekPercent / 100;
        if (mPageReadListener != null) {
            mPageReadListener.onPageReadStart(mPageId);
        }
        speakOneItemCheckNet();
    }

    /**
     * 朗读一句 当然先检查网络
     */
    private void speakOneItemCheckNet() {
        LogUtils.e(TAG, "speakOneItemCheckNet() ");
        // Without network the line is not spoken; reading pauses and the listener gets
        // onPageReadPause.
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            isSpeaking = true;
            speakOneItem();
        } else {
            ToastUtil.showNetError();
            pauseReading();
        }
    }

    /**
     * 朗读一条
     */
    private void speakOneItem() {
        LogUtils.e(TAG, "speakOneItem(0) ");
        if (mContentInfoList == null) {
            return;
        }
        // Past the last line the index wraps to 0, so reading the same page again starts from the
        // top. Nothing is spoken, so no further finish event arrives.
        if (mPageItemIndex >= mContentInfoList.size()) {//所有的段落都说完了
            if (mPageReadListener != null) {
                LogUtils.e(TAG, "speakOneItem(1) onPageReadFinish");
                mPageReadListener.onPageReadFinish();
            }
            mPageItemIndex = 0;
        } else {
            String itemContent = mContentInfoList.get(mPageItemIndex);
            SpeechManager.getInstance().speakDefault(itemContent);

            LogUtils.e(TAG, "speakOneItem(2) itemContent=" + itemContent);

            if (mPageReadListener != null) {
                // Progress is the share of lines before this one. Line index 3 of 10 gives 30, the
                // first line gives 0, and integer division keeps it below 100.
                int progress = mPageItemIndex * 100 / mContentInfoList.size();//一条为单位等比缩放到100吧
                mPageReadListener.onPageReadProgress(itemContent, progress);
            }
        }
    }

    //以下动作会全部停止，不再连续朗读
    public void pauseReading() {
        LogUtils.e(TAG, "pauseReading() ");
        // Speech is stopped before isSpeaking is cleared, and events arrive later on the main
        // thread, so the stop cannot trigger the next line.
        SpeechManager.getInstance().stop();
        isSpeaking = false;
        if (mPageReadListener != null) {
            mPageReadListener.onPageReadPause();
        }
    }

    /**
     * 解析类容为朗读段落
     */
    private ArrayList<String> parseContentToReview(String pageContent) {
        ArrayList<String> subContentInfoList = new ArrayList<>();
        if (!TextUtils.isEmpty(pageContent)) {
            // A content made only of newlines splits to an empty array, so the else branch keeps
            // the whole string as one line.
            String[] contentArray = pageContent.split("\n");
            if (contentArray != null && contentArray.length > 0) {
                for (int i = 0; i < contentArray.length; i++) {
                    String item = contentArray[i];
                    // The check relies on UrlUtils.isHttpUrl judging each whole line, so a line
                    // with text around a web address is still read.
                    if (!TextUtils.isEmpty(item) && UrlUtils.isHttpUrl(item)) {//过滤连接  因为朗读出来会读一长串地址
                        continue;
                    }
                    if (!TextUtils.isEmpty(item) && !"\n".equals(item)) {
                        subContentInfoList.add(item);
                    }
                }
            } else {//可能整段都不带\n
                subContentInfoList.add(pageContent);
            }
        }
        return subContentInfoList;
    }

    public interface PageReadListener {
        void onPageReadStart(String contentId);//pageId

        //朗读到页面某个区域
        void onPageReadProgress(String region, int progress);

        void onPageReadFinish();//连续朗读到页面最底部

        void onPageReadError(String errorInfo);//错误提示

        void onPageReadPause();//暂停朗读
    }
}
