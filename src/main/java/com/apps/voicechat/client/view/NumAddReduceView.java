/*
 * A numeric stepper widget: it inflates a layout holding a reduce button, an editable number field
 * and an add button, and adds it to fill this LinearLayout. Pressing add or reduce steps the value
 * once on ACTION_DOWN. After 500 ms a Handler message repeats the step every 100 ms until
 * ACTION_UP or ACTION_CANCEL removes the pending message. Every step goes through setReduceOrAdd,
 * which reads the field, checks the result against the inclusive min/max bounds and either shows a
 * toast or writes the value and notifies the listener.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.util.ToastUtil;

public class NumAddReduceView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	private static final String TAG = "NumAddReduceView";
	/**
	 * Message codes that tell the repeat chain which direction to step; each button only posts and
	 * removes its own code.
	 */
	private static final int HANDLER_WHAT_NUM_REDUCE = 1;
	private static final int HANDLER_WHAT_NUM_ADDD = 2;

	private LinearLayout mContentView;
	private TextView mTextViewReduce;
	private TextView mTextViewAdd;

	private EditText mTextViewNum;

	private NumAddReduceViewListener mNumAddReduceViewListener;

	/**
	 * Inclusive bounds that a step may land on (default 0..60); the unit name is only appended to
	 * the out-of-range toast text.
	 */
	private int mMinNum = 0;
	private int mMaxNum = 60;
	private String mUnitName = "秒";

	public NumAddReduceView(Context context) {
		super(context);
		initView(context);
	}

	public NumAddReduceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NumAddReduceView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public NumAddReduceView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public void setNumAddReduceViewListener(
			NumAddReduceViewListener numAddReduceViewListener) {
		mNumAddReduceViewListener = numAddReduceViewListener;
	}

	private Context mContext;

	private void initView(Context context) {
		mContext = context;
		mContentView = (LinearLayout) View.inflate(context,
				R.layout.view_num_add_reduce, null);
		mTextViewReduce = (TextView) mContentView.findViewById(R.id.tv_reduce);
		mTextViewNum = (EditText) mContentView.findViewById(R.id.tv_num);
		mTextViewAdd = (TextView) mContentView.findViewById(R.id.tv_add);

		mTextViewReduce.setOnTouchListener(this);
		mTextViewAdd.setOnTouchListener(this);
		addView(mContentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public int getCurrentNum() {
		// The value lives only in the EditText, so user edits are picked up on the next step;
		// empty text counts as 0.
		String str = mTextViewNum.getText().toString();
		if (TextUtils.isEmpty(str)) {
			return 0;
		} else {
			// Text that is not a valid int makes parseInt throw NumberFormatException.
			return Integer.parseInt(str);
		}
	}

	public int getMaxNum() {
		return mMaxNum;
	}

	public void setDefaultMum(int num) {
		mTextViewNum.setText(num + "");
	}

	/**
	 * Only the bounds change here; a current value already outside them stays until the next step
	 * is rejected or accepted.
	 */
	public void setMaxMinMum(int min, int max) {
		mMinNum = min;
		mMaxNum = max;
	}

	public void setMaxMinMumUnitName(int min, int max, String unitName) {
		mMinNum = min;
		mMaxNum = max;
		mUnitName = unitName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:
			setReduceOrAdd(false);
			break;
		case R.id.tv_reduce:
			setReduceOrAdd(true);
			break;
		}
	}

	/**
	 * Example: min 0, field "0", reduce gives -1 < 0, so a toast appears and the text and listener
	 * are untouched; field "5", add gives 6, which is written and reported.
	 */
	private void setReduceOrAdd(boolean isReduce) {
		int currentNum = getCurrentNum();
		if (isReduce) {
			currentNum--;
		} else {
			currentNum++;
		}

		if (currentNum < mMinNum) {
			ToastUtil.show("设置不能小于" + mMinNum + mUnitName);
		} else if (currentNum > mMaxNum) {
			ToastUtil.show("设置不能大于" + mMaxNum + mUnitName);
		} else {
			mTextViewNum.setText(currentNum + "");
			// The listener is optional and is told only about accepted values, never about
			// rejected steps or setDefaultMum.
			if (mNumAddReduceViewListener != null) {
				mNumAddReduceViewListener.changeNum(this, currentNum);
			}
		}
	}

	/**
	 * Each message steps once and schedules its own repeat 100 ms later. The chain keeps running
	 * until ACTION_UP or ACTION_CANCEL removes pending messages of that kind.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == HANDLER_WHAT_NUM_REDUCE) {
				setReduceOrAdd(true);
				mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NUM_REDUCE, 100);
			} else if (msg.what == HANDLER_WHAT_NUM_ADDD) {
				setReduceOrAdd(false);
				// Clearing queued add messages before reposting keeps at most one add message
				// pending.
				mHandler.removeMessages(HANDLER_WHAT_NUM_ADDD);
				mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NUM_ADDD, 100);
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.tv_add:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setReduceOrAdd(false);
				// The 500 ms wait lets a quick tap step only once; holding for 1 second steps at
				// press, at 500 ms, then about every 100 ms after that.
				mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NUM_ADDD, 500);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Removing the pending message breaks the self-reposting chain, so stepping stops
				// when the finger lifts or the gesture is cancelled.
				mHandler.removeMessages(HANDLER_WHAT_NUM_ADDD);
			}
			break;
		case R.id.tv_reduce:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setReduceOrAdd(true);
				mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NUM_REDUCE, 500);
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				mHandler.removeMessages(HANDLER_WHAT_NUM_REDUCE);
			}
			break;
		}
		// Consuming every event keeps this view receiving the rest of the gesture, so the later UP
		// or CANCEL that stops the repeat arrives here.
		return true;
	}

	public interface NumAddReduceViewListener {
		/**
		 * 改变数字的时候调用
		 * 
		 * @param numAddReduceView
		 *            控件
		 * @param currentNum
		 *            变化后的数字
		 */
		public void changeNum(NumAddReduceView numAddReduceView, int currentNum);
	}
}
