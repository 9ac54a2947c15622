/*
 * Shows a transparent, undimmed dialog that counts down from 3 and closes itself, then tells the
 * caller through the click listener. show() starts the count once the views exist; showTips
 * updates the text, animates the number and schedules the next tick on mHandler. The handler moves
 * the count down each second, and either the end of the count or the end of the sound schedules
 * the close. The close goes through destoryDialog, which clears every pending message before
 * notifying.
 */
package com.apps.voicechat.client.util.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.util.PhoneManager;

public class CountDownDialog extends AlertDialog {
	private View mContentView;
	/**
	 * Seconds left on screen; startPlay resets it to 3 on every show, so a dialog can be shown
	 * again.
	 */
	private int mTotalSecond = 3;

	private int layoutResId;
	private Context context;

	private TextView tips_count_down_title;
	private TextView tips_count_down_num;

	private View.OnClickListener mListener;

	public CountDownDialog(Context context, int layoutResId,
			View.OnClickListener listener) {
		super(context);
		this.layoutResId = layoutResId;
		this.context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// A zero colour with no dim leaves only the layout's own views visible over the screen
		// behind it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		layoutParams.dimAmount = 0.0f;
		window.setAttributes(layoutParams);

		setContentView(layoutResId);

		tips_count_down_title = (TextView) findViewById(R.id.tips_count_down_title);
		tips_count_down_num = (TextView) findViewById(R.id.tips_count_down_num);
	}

	@Override
	public void show() {
		// super.show() runs onCreate the first time, so the text views are found before startPlay
		// writes to them.
		super.show();
		startPlay();
	};

	/**
	 * 销毁对话框
	 */
	private void destoryDialog() {
		dismiss();
		cancel();
		// Removing both message kinds keeps a queued tick or close from running after the dialog
		// is gone.
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);

		if (mListener != null) {
			mListener.onClick(mContentView);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				mTotalSecond--;
				if (mTotalSecond > 0) {
					showTips(mTotalSecond);
				} else {
					// Count hits zero: the screen keeps showing 1, and the dialog closes 2.5 s
					// later (3 s of ticks, then close at about 5.5 s) unless the sound's close
					// came first.
					mHandler.sendEmptyMessageDelayed(1, 2500);
				}
				break;
			case 1:
				destoryDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 开始播放计数界面以及计数音频
	 */
	private void startPlay() {
		mTotalSecond = 3;
		showTips(mTotalSecond);
		PhoneManager.getInstance().playMediaRaw(R.raw.count_down_sound, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The sound ending also closes the dialog half a second later, so whichever path
				// fires first wins.
				mHandler.sendEmptyMessageDelayed(1, 500);
			}
		});
	}

	private void showTips(int num) {
		tips_count_down_title.setText(num + "秒后开始录音");
		tips_count_down_num.setText("" + num);
		showAnim();
		// Dropping any pending tick first keeps only one tick queued, so repeated calls never
		// speed up the count.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	private void showAnim() {
		Animation animEnter = AnimationUtils.loadAnimation(context, R.anim.scalesmall);
		animEnter.setFillAfter(true);
		tips_count_down_num.startAnimation(animEnter);
	}
}
