// Stand-in for SmartRefreshLayout 1.1 (replacement written for this build): the classic refresh header, an
// arrow or spinner next to a status line and an optional "last updated" line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the header entirely in code: a text arrow and a small ProgressBar beside a title line and
 * a "last updated" line, all switched by onRefreshStateChanged, which records the update time on a
 * successful finish. The two-argument constructor ignores the attributes it receives apart from
 * handing them to LinearLayout, unlike the library's header, which reads its own styled attributes
 * from them.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private TextView mArrowView;
    private ProgressBar mProgressView;
    private TextView mTitleText;
    private TextView mLastUpdateText;
    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));

        int iconSize = (int) (20 * density);
        mArrowView = new TextView(context);
        mArrowView.setText("\u2193");
        mArrowView.setGravity(Gravity.CENTER);
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mArrowView.setTextColor(0xFF666666);
        addView(mArrowView, new LayoutParams(iconSize, iconSize));

        mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleText.setTextColor(0xFF666666);
        texts.addView(mTitleText);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setTextColor(0xFF999999);
        mLastUpdateText.setVisibility(GONE);
        texts.addView(mLastUpdateText);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (12 * density);
        addView(texts, lp);

        onRefreshStateChanged(STATE_PULL_DOWN);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        updateLastTime();
        return this;
    }

    private void updateLastTime() {
        if (mEnableLastTime && mLastTime != null) {
            mLastUpdateText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(mLastTime));
            mLastUpdateText.setVisibility(VISIBLE);
        } else {
            mLastUpdateText.setVisibility(GONE);
        }
    }

    @Override
    public void onRefreshStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mTitleText.setText("释放立即刷新");
                mArrowView.setVisibility(VISIBLE);
                mArrowView.setRotation(180);
                mProgressView.setVisibility(GONE);
                break;
            case STATE_REFRESHING:
                mTitleText.setText("正在刷新...");
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                break;
            case STATE_FINISH_SUCCESS:
                mTitleText.setText("刷新完成");
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(GONE);
                mLastTime = new Date();
                updateLastTime();
                break;
            case STATE_FINISH_FAIL:
                mTitleText.setText("刷新失败");
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(GONE);
                break;
            case STATE_PULL_DOWN:
            default:
                mTitleText.setText("下拉可以刷新");
                mArrowView.setVisibility(VISIBLE);
                mArrowView.setRotation(0);
                mProgressView.setVisibility(GONE);
                break;
        }
    }
}
