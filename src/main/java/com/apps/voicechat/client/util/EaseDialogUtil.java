/*
 * Builds and shows the app's modal dialogs from an Activity: a loading dialog, a count-down
 * dialog, a two-button confirm dialog and a bottom panel with volume and speed sliders. Both
 * confirm builders dismiss their dialog before running the caller's click listener. The volume
 * panel and the static mHandler work together: opening the panel and every slider change re-post
 * message 0 carrying the dialog, and mHandler closes that dialog after five seconds without input.
 * Because message 0 is removed from one handler shared by all calls, a new panel also drops the
 * pending auto-close of an earlier one.
 */
package com.apps.voicechat.client.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.manager.RichTextManager;
import com.apps.voicechat.client.util.dialogs.CountDownDialog;
import com.apps.voicechat.client.util.dialogs.LoadingDialog;
import com.apps.voicechat.client.view.ViewBuildUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class EaseDialogUtil {
	private static final String TAG = EaseDialogUtil.class.getSimpleName();
	/**
	 * Does nothing when the dialog is null or hidden. A screen that is finishing still gets its
	 * dialog dismissed; an error from a window that is already gone is caught.
	 */
	public static void destoryDialog(Dialog mDialog) {
		if(mDialog!=null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
				mDialog.cancel();
			} catch(Exception e){e.printStackTrace();}
		}
	}

	/**
	 * Set only by showProgressDialog and showCountDownDialog.
	 */
	private static Activity mActivity;

	/**
	 * Returns null without showing anything when the activity is null or finishing, so callers
	 * must null-check the result. Outside taps never cancel it; the back key does only when
	 * isCancelable is true.
	 */
	public static LoadingDialog showProgressDialog(Activity context, String tips, boolean isCancelable) {
		if(context==null || context.isFinishing())
			return null;
		mActivity = context;
		LoadingDialog progressDialog = new LoadingDialog(context, R.layout.view_tips_loading, tips);
		progressDialog.setCancelable(isCancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		return progressDialog;
	}


	/**
	 * Delegates to the full confirm dialog with the left button labelled refuse and the right
	 * agree; the message goes through RichTextManager only when OKListener is non-null.
	 */
	public static void showAgreementDialog(Activity AppActivity, String message,
										   final View.OnClickListener CancleListener, final View.OnClickListener OKListener, boolean isCancelAble) {
		showConfirmDialog(AppActivity, message,"拒绝", "同意",CancleListener, OKListener, isCancelAble);
	}

	/**
	 * Empty or null button texts keep the labels defined in the layout. The back key always
	 * cancels; isCancelAble only controls taps outside the window. Returns silently when the
	 * activity is null or finishing.
	 */
	public static void showConfirmDialog(Activity AppActivity, String message, String btn1Text, String btn2Text,
										 final View.OnClickListener CancleListener, final View.OnClickListener OKListener, boolean isCancelAble) {
		if(AppActivity==null || AppActivity.isFinishing()) return;
		final Dialog mDialog = new Dialog(AppActivity,  android.R.style.Theme_Holo_Dialog_NoActionBar);
		LayoutInflater inflater = (LayoutInflater)AppActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_confirm_dialog, null);
		final Window mWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setBackgroundDrawable(ViewBuildUtil.getDialogTranslateBG());
		lp.x = 0; // 新位置X坐标  
		lp.y = 0; // 新位置Y坐标  
		lp.gravity = Gravity.CENTER;
		// Applies the centred, zero-offset position set on lp just above.
		mDialog.onWindowAttributesChanged(lp);
		mDialog.setCanceledOnTouchOutside(isCancelAble);
		mDialog.setCancelable(true); // 设置手机返回按钮
		TextView textView = (TextView) layout.findViewById(R.id.dialog_content);
		// With a confirm handler the message is rendered by RichTextManager; without one it is
		// shown as plain text.
		if (OKListener != null) {
			RichTextManager.getInstance().setText(AppActivity,textView, message);
		} else
			textView.setText(message);
		TextView cancleButton = (TextView) layout.findViewById(R.id.dialog_cancel_button);
		TextView okButton = (TextView) layout.findViewById(R.id.dialog_ok_button);

		if (!TextUtils.isEmpty(btn1Text)) {
			cancleButton.setText(btn1Text); 
		}
		if (!TextUtils.isEmpty(btn2Text)) {
			okButton.setText(btn2Text);
		}
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(CancleListener!=null) {
					CancleListener.onClick(v);
				}
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(OKListener!=null) {
					OKListener.onClick(v);
				}
			}
		});
		mDialog.setContentView(layout);
		mDialog.show();
	}

	/** 弹出提示框 */
	public static void showConfirmDialog(Activity AppActivity, String message, final View.OnClickListener OKListener) {
		// Passes a null cancel listener, so the message is shown as plain text and the cancel
		// button only closes the dialog.
		showConfirmDialog(AppActivity, message, null, OKListener, true);
	}

	/** 弹出提示框 */
	public static void showConfirmDialog(Activity AppActivity, String message, 
										 final View.OnClickListener CancleListener, final View.OnClickListener OKListener, boolean isCancelAble) {
		// Picks rich text when CancleListener, not OKListener, is non-null, and keeps the layout's
		// own button labels.
		final Dialog mDialog = new Dialog(AppActivity,  android.R.style.Theme_Holo_Dialog_NoActionBar);
		LayoutInflater inflater = (LayoutInflater)AppActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_confirm_dialog, null);
		final Window mWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setBackgroundDrawable(ViewBuildUtil.getDialogTranslateBG());
		lp.x = 0; // 新位置X坐标  
		lp.y = 0; // 新位置Y坐标  
		lp.gravity = Gravity.CENTER;
		mDialog.onWindowAttributesChanged(lp);
		mDialog.setCanceledOnTouchOutside(isCancelAble);
		mDialog.setCancelable(true); // 设置手机返回按钮
		TextView textView = (TextView) layout.findViewById(R.id.dialog_content);
		if (CancleListener != null) {
			RichTextManager.getInstance().setText(AppActivity,textView, message);
		} else
			textView.setText(message);
		TextView cancleButton = (TextView) layout.findViewById(R.id.dialog_cancel_button);
		TextView okButton = (TextView) layout.findViewById(R.id.dialog_ok_button);
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(CancleListener!=null) {
					CancleListener.onClick(v);
				}
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if(OKListener!=null) {
					OKListener.onClick(v);
				}
			}
		});
		mDialog.setContentView(layout);
		mDialog.show();
	}

	/**
	 * Callbacks from the volume panel: both volumes as raw slider progress, and speed as the speed
	 * slider's float progress once the user releases it.
	 */
	public interface VolumeDialogListener {
		void onRecordVolumeChange(int recordVolume);
		void onMusicVolumeChange(int musicVolume);
		void onSpeedChange(float speed);
	}

	/**
	 * Builds a bottom-anchored, undimmed panel with three sliders and keeps it open for five
	 * seconds, extending that time on each change.
	 */
	public static void showPrewVolumeDialog(Activity context, final int progressVolumeRecord, int progressVolumeMusic,
											final VolumeDialogListener listener) {
		final Dialog mDialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ease_volume_dialog, null);
		layout.setMinimumWidth(15000);

		Window mWindow = mDialog.getWindow();

		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setDimAmount(0);
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);
		final AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		mDialog.onWindowAttributesChanged(lp);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true); // 设置手机返回按钮
		final TextView seekBarRecordValue = (TextView) layout.findViewById(R.id.tv_record);
		SeekBar seekBarLocalVolume = (SeekBar) layout.findViewById(R.id.seekBar_record_voice);
		final SeekBar seekBarMusicVolume = (SeekBar) layout.findViewById(R.id.seekBar_music_voice);
		final IndicatorSeekBar langsongSpeedSeekBar = layout.findViewById(R.id.langsong_speed_seekbar);
		View langsongSpeedView = layout.findViewById(R.id.langsong_speed_layout);

		// progressVolumeRecord selects the mode: above zero it is the starting record level; zero
		// or less makes the first slider drive the system media volume and shows the speed row.
		// Progress is set before the listener is attached, so opening does not fire
		// onRecordVolumeChange.
		if(progressVolumeRecord>0){
			seekBarLocalVolume.setProgress(progressVolumeRecord);
			seekBarRecordValue.setText("录音音量");
			langsongSpeedView.setVisibility(View.GONE);
		} else {
			langsongSpeedView.setVisibility(View.VISIBLE);
			int mCurrentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			LogUtils.e(TAG,mCurrentVolume +":"+ maxVolume);
			// Maps the media stream level to 0-100: with level 7 of 15, (7+1)*100/15 = 53.
			seekBarLocalVolume.setProgress((mCurrentVolume + 1) * 100 / maxVolume);
			seekBarRecordValue.setText("系统音量");
		}

		langsongSpeedSeekBar.setIndicatorTextFormat("${TICK_TEXT}");
		// Speed is persisted under CURRENT_SPEED2, with 50 as the first-run value, and written
		// back only when the user lets go of the slider.
		langsongSpeedSeekBar.setProgress(PersistTool.getFloat("CURRENT_SPEED2",50f));
		langsongSpeedSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
			@Override
			public void onSeeking(SeekParams seekParams) {
				// Dragging the speed slider restarts the five-second auto-close timer.
				mHandler.removeMessages(0);
				Message message = mHandler.obtainMessage(0);
				message.obj = mDialog;
				mHandler.sendMessageDelayed(message,5000);
			}

			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
				Float result = seekBar.getProgressFloat();
				PersistTool.saveFloat("CURRENT_SPEED2",result);
				if (listener != null) {
					listener.onSpeedChange(result);
				}
			}
		});

		seekBarLocalVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (progressVolumeRecord <= 0) {
					// Inverse of the mapping used at open: progress 53 with max 15 gives 54*15/100
					// = 8. Low progress rounds to 0, for example progress 5 gives 90/100 = 0,
					// which the check below skips, so this slider never sets the stream to 0.
					int seekValue = (progress + 1) * audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100;

					if (seekValue > 0) {

						audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, seekValue,
								AudioManager.FLAG_ALLOW_RINGER_MODES);

					}
				}

				// Reports progress in both modes, including changes made from code such as the
				// volume-key handler, since fromUser is not checked.
				if (listener != null) {
					listener.onRecordVolumeChange(progress);

				}
				// Restarts the auto-close timer with this dialog as the payload.
				mHandler.removeMessages(0);
				Message message = mHandler.obtainMessage(0);
				message.obj = mDialog;
				mHandler.sendMessageDelayed(message,5000);
				LogUtils.e(TAG,"mDialog="+mDialog);
			}
		});
		// Set before the listener is attached, so the initial value does not call
		// onMusicVolumeChange.
		seekBarMusicVolume.setProgress(progressVolumeMusic);
		seekBarMusicVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.onMusicVolumeChange(progress);
				}
				mHandler.removeMessages(0);
				Message message = mHandler.obtainMessage(0);
				message.obj = mDialog;
				mHandler.sendMessageDelayed(message,5000);
			}
		});
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Each volume key event moves the first slider by up to two steps, clamped to
				// 0-100; each setProgress triggers its listener, which applies the volume and
				// resets the timer. Every key event is reported as handled.
				int cProgress = seekBarLocalVolume.getProgress();
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					if (cProgress < 100) {
						cProgress ++;
						seekBarLocalVolume.setProgress(cProgress);
					}

					if(cProgress < 100){
						cProgress ++;
						seekBarLocalVolume.setProgress(cProgress);
					}
				} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					if (cProgress > 0) {
						cProgress--;
						seekBarLocalVolume.setProgress(cProgress);
					}
					if(cProgress > 0){
						cProgress--;
						seekBarLocalVolume.setProgress(cProgress);
					}
				}
				return true;
			}

		});
		mDialog.setContentView(layout);
		mDialog.show();
		
		// Starts the first five-second timer; removing message 0 first also drops any pending
		// close of a panel opened earlier.
		mHandler.removeMessages(0);
		Message message = mHandler.obtainMessage(0);
		message.obj = mDialog;
		mHandler.sendMessageDelayed(message,5000);
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that first
	 * loads this class. Only message 0 with a Dialog payload acts; other messages or payloads are
	 * ignored.
	 */
	private static Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(msg.what==0){
				if(msg.obj!=null && msg.obj instanceof Dialog) {
					Dialog dialog = (Dialog) msg.obj;
					dialog.dismiss();
					dialog.cancel();
				}
			}
		}
	};

	/**
	 * count down dialog
	 * */
	public static CountDownDialog showCountDownDialog(Activity context, View.OnClickListener listener, boolean isCancelable) {
		// Same null and finishing guard and cancel rules as showProgressDialog; the listener is
		// handed to CountDownDialog.
		if(context==null || context.isFinishing())
			return null;
		mActivity = context;
		CountDownDialog countDownDialog = new CountDownDialog(context, R.layout.view_count_down_dialog, listener);
		countDownDialog.setCancelable(isCancelable);
		countDownDialog.setCanceledOnTouchOutside(false);
		countDownDialog.show();
		return countDownDialog;
	}
}
