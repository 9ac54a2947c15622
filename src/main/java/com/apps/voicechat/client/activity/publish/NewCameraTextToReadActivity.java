/*
 * Provides an editing screen for text, which can be typed in or recognised from a camera photo,
 * and sends the text on. The static starters put a mode, title, text and length limit into the
 * intent, and excuteIntent applies them in onCreate and again in onNewIntent. In camera mode the
 * screen opens the camera at once. A photo that comes back is uploaded through UpdateFileManger,
 * its URL goes to AINetController for recognition, and addOrInsertContent places the text at the
 * cursor. The OK button either returns the text to the caller or opens TTSPlayActivity. Both the
 * camera and OK require a logged-in account.
 */
package com.apps.voicechat.client.activity.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.camera.camera.CameraActivity;
import com.apps.voicechat.client.activity.main.play.TTSPlayActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.manager.net.AINetController;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;

public class NewCameraTextToReadActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_num_tips;
	private EditText mEditTextResult;
	private ImageView mImageViewAudio;
	private  Dialog mDialogLoading;


	/**
	 * Every check below uses mLimitLength > 0, so -1, 0 and any negative value all mean no limit.
	 */
	private static final int NOLimitLength = -1; // 不限制长度


	public static final String PARAM_CONTENT = "PARAM_CONTENT";
	public static final String PARAM_BAR_TITLE = "PARAM_BAR_TITLE";
	public static final String PARAM_ACTION_CODE = "PARAM_ACTION_CODE";
	public static final String PARAM_LIMIT_LENGTH = "PARAM_LIMIT_LENGTH";

	/**
	 * NORMAL is also the fallback when the intent has no action code, which is how the
	 * startActivityForResult starters end up returning a result.
	 */
	private static final int ACTION_CODE_NORMAL = 1;
	private static final int ACTION_CODE_RECOGENISE_IMAGE = 2; // 相机识别
	private static final int ACTION_CODE_READ = 3; // 阅读
	/**
	 * Decides whether the camera opens on arrival and what the OK button does.
	 */
	private int mActionCode = ACTION_CODE_NORMAL;

	private int mLimitLength = NOLimitLength;

	/**
	 * 相机
	 * @param activity
	 * @param text
	 * @param barTitle
	 * @param limitLength
	 */
	public static void startActivityToCamera(Activity activity, String text, String barTitle, int limitLength){
		Intent intent = new Intent(activity,NewCameraTextToReadActivity.class);

		// In this mode excuteIntent hides the counter and opens the camera straight away; the
		// content extra is not inserted and no length filter is set.
		intent.putExtra(PARAM_ACTION_CODE,ACTION_CODE_RECOGENISE_IMAGE);
		intent.putExtra(PARAM_BAR_TITLE,barTitle);
		intent.putExtra(PARAM_CONTENT,text);
		intent.putExtra(PARAM_LIMIT_LENGTH, limitLength);
		activity.startActivity(intent);
	}

	/**
	 * 跳转阅读界面
	 * @param activity
	 * @param text
	 * @param barTitle
	 * @param limitLength
	 */
	public static void startActivityToRead(Activity activity, String text, String barTitle, int limitLength){
		Intent intent = new Intent(activity,NewCameraTextToReadActivity.class);

		// In read mode, OK opens TTS playback instead of returning a result.
		intent.putExtra(PARAM_ACTION_CODE, ACTION_CODE_READ);
		intent.putExtra(PARAM_BAR_TITLE,barTitle);
		intent.putExtra(PARAM_CONTENT,text);
		intent.putExtra(PARAM_LIMIT_LENGTH, limitLength);
		activity.startActivity(intent);
	}


	/**
	 * 不限制长度，返回编辑结果
	 * @param activity
	 * @param text
	 * @param barTitle
	 * @param requestCode
	 */
	public static void startActivityForResult(Activity activity,String text, String barTitle, int requestCode){
		// Passes -1, so the counter stays hidden and input is not filtered.
		startActivityForResult(activity,text,barTitle,NOLimitLength,requestCode);
	}

	public static void startActivityForResult(Activity activity,String text, String barTitle, int limitLength, int requestCode) {
		Intent intent = new Intent(activity, NewCameraTextToReadActivity.class);

		// No action code is put, so the screen runs in NORMAL mode and OK hands the text back
		// through setResult.
		intent.putExtra(PARAM_BAR_TITLE, barTitle);
		intent.putExtra(PARAM_CONTENT, text);

		intent.putExtra(PARAM_LIMIT_LENGTH, limitLength);

		activity.startActivityForResult(intent, requestCode);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_carmera_text_to_read);
		
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		findViewById(R.id.tv_button_ok).setOnClickListener(this);
		findViewById(R.id.text_view_camera).setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_num_tips = (TextView) findViewById(R.id.tv_num_tips);

		// This default title stays unless the intent carries a non-empty title.
		tv_title.setText("编辑文字");

		mEditTextResult = (EditText) findViewById(R.id.edit_text_result);

		mImageViewAudio = (ImageView) findViewById(R.id.text_view_audio_icon);
		mImageViewAudio.setOnClickListener(this);

		mEditTextResult.clearFocus();

		mEditTextResult.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows String.length(); for example, 12 typed characters with a limit
				// of 100 show "12/100".
				if ((s!=null)&&(mLimitLength > 0)) {
					String cValue= s.toString();
					int ks= cValue.length();
					tv_num_tips.setText(ks+"/"+mLimitLength);
					}
				}
		});

		// The views and listeners must exist first, because camera mode calls onClick and every
		// mode touches tv_num_tips.
		excuteIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Applies the new extras to the same views, so the new text is merged into what the field
		// already holds.
		excuteIntent(intent);
	}

	private void excuteIntent(Intent intent) {
		if (intent!=null) {
			String content = intent.getStringExtra(PARAM_CONTENT);
			String titlebar =  intent.getStringExtra(PARAM_BAR_TITLE);
			// A missing extra gives -1, which means no limit.
			mLimitLength = intent.getIntExtra(PARAM_LIMIT_LENGTH, NOLimitLength);
			if (!TextUtils.isEmpty(titlebar)) {
				tv_title.setText(titlebar);
			}

			mActionCode = intent.getIntExtra(PARAM_ACTION_CODE, ACTION_CODE_NORMAL);
			// 相机
			if (mActionCode == ACTION_CODE_RECOGENISE_IMAGE) {
				//隐藏长度提示限制
				tv_num_tips.setVisibility(View.GONE);
				// Runs the same path as a tap on the camera button, including the login check.
				onClick(findViewById(R.id.text_view_camera));
			} else {
				// 有限制长度 显示限制
				if (mLimitLength > 0) {
					tv_num_tips.setVisibility(View.VISIBLE);
					// Starts at 0; inserting content afterwards fires afterTextChanged, so "abc"
					// with a limit of 10 shows "3/10".
					tv_num_tips.setText("0/"+mLimitLength);
					//对输入框的字数进行限制
					mEditTextResult.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLimitLength)});
				} else {
					tv_num_tips.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(content)) {
					// Non-empty content is merged into the field at the cursor rather than
					// replacing the field.
					addOrInsertContent(content);
				}
			}
		}
	}
	
	// 结合光标的位置  追加或插入识别的文字
	private void addOrInsertContent(String content) {
		LogUtils.e(TAG, "addOrInsertContent()  content="+content);
		
		if (!TextUtils.isEmpty(content)) {
			String oldContent = mEditTextResult.getText().toString();
			if (TextUtils.isEmpty(oldContent)) {
				mEditTextResult.setText(content);
			}else {
				// The index refers to the untrimmed text, while the buffer below holds the trimmed
				// text.
				int index = mEditTextResult.getSelectionStart();
				// Trimming shifts positions. For "ab  " with the cursor at 4, 4 >= 2, so the
				// content is appended and the trailing spaces are lost. For " ab" with the cursor
				// at 1, the content lands between "a" and "b".
				StringBuffer buffer = new StringBuffer(oldContent.trim());
					LogUtils.e(TAG, "addOrInsertContent()  index="+index
							+" oldContent sise="+oldContent.length());
					if (index >= buffer.length()) {
						buffer=buffer.append(content);
						mEditTextResult.setText(buffer.toString());
					}else {
						buffer = buffer.insert(index, content);
						mEditTextResult.setText(buffer.toString());
					}
			}

			// After any change the cursor moves to the end of the text, so the next recognised
			// text is appended.
			mEditTextResult.setSelection(mEditTextResult.getText().toString().length());
		}
	}


	public void showSoftInputKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);;
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void hideSoftInputKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);;
		// Uses the edit field's window token so the keyboard does not cover the camera screen.
		imm.hideSoftInputFromWindow(mEditTextResult.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
			
		case R.id.text_view_audio_icon:
			showSoftInputKey();
			mEditTextResult.requestFocus();
			break;
			
		case R.id.text_view_camera:
			// 软件盘隐藏
			hideSoftInputKey();
			if (AppAcountCache.getLoginIsLogined()) {
				// Kept in a field because the upload after the camera returns reads this same
				// path.
				imageFilePath = FileUtil.getSaveFile(getApplication()).getAbsolutePath();
				LogUtils.e(TAG, "camera click imageFilePath="+imageFilePath);
				Intent intent = new Intent(NewCameraTextToReadActivity.this, CameraActivity.class);
				intent.putExtra("outputFilePath", imageFilePath);
				intent.putExtra("contentType", "general");

				// Request code 2 is the one onActivityResult checks before starting recognition.
				startActivityForResult(intent, 2);
			}else {
				Intent intentLogin = new Intent(NewCameraTextToReadActivity.this, LoginActivity.class);
				startActivity(intentLogin);
				ToastUtil.show("请先登录账号");
			}


			break;
		case R.id.tv_button_ok:
			if (AppAcountCache.getLoginIsLogined()) {
				String content = mEditTextResult.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					// Only the trimmed text is returned or played.
					content = content.trim();
				}
				LogUtils.e(TAG,"mActionCode="+mActionCode);


				// Only NORMAL returns "content" with RESULT_OK and closes; camera and read modes
				// open TTS playback and this screen stays open.
				if (mActionCode == ACTION_CODE_NORMAL) {
					Intent  intentSendBroadcast = new Intent();
					intentSendBroadcast.putExtra("content",content);
					setResult(Activity.RESULT_OK,intentSendBroadcast);
					finish();
				} else {
					TTSPlayActivity.startActivity(this, content);
				}
			}else {
				Intent intent = new Intent(NewCameraTextToReadActivity.this, LoginActivity.class);
				startActivity(intent);
				ToastUtil.show("请先登录账号");
			}


			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (2 == requestCode) {
			if (resultCode ==RESULT_OK) {
				// A cancelled or failed camera result does nothing, and no upload starts.
				excuteEnginesImageBeforNet();
			}
		}
	}

	/**
	 * Returns the first piece of the text before 。, a newline, ；, ; or ？. For example, "你好。世界"
	 * gives "你好" and "\nabc" gives "". For "。", split returns an empty array, so the whole input
	 * comes back.
	 */
	private String getTitleFromContent(String origin) {
		if (TextUtils.isEmpty(origin)) {
			return origin;
		}
		
		String delems = "。"+"|"+"\n"+"|"+"；"+"|"+";"+"|"+"？";
		String[] result = origin.split(delems);

		if (result != null && result.length > 0) {
			return result[0];
		} else {
			return origin;
		}
	}

	private String imageFilePath = null;
	private void excuteEnginesImageBeforNet() {
		// Checks the network before the loading dialog is shown, so the user gets a toast instead
		// of a dialog that never closes.
		if (PhoneManager.getInstance().checkNetworkEnable()) {

			//识别中
			mDialogLoading= EaseDialogUtil.showProgressDialog(this, "识别中", true);
			excuteEnginesImageBySdk();
		}else {
			ToastUtil.show("网络错误，请检查网络");
		}
	}
	
	
	private void excuteEnginesImageBySdk() {
		// Uploads the saved photo first; recognition starts only after the upload succeeds, using
		// the URL it returns.
		UpdateFileManger.getInstance().excuteUpdateFile(2,imageFilePath, 0L,
				new UpdateFileManger.UpdateFileListener() {
			
			@Override
			public void onUpdateFileSuccess(String key, String fileUrl) {
				//取消正在显示的对话框
				EaseDialogUtil.destoryDialog(mProgressDialog);
				LogUtils.e(TAG, "fileUrl=" + fileUrl);
				// Recognition runs on the uploaded file's URL; both of its callbacks close the
				// "识别中" dialog.
				AINetController.getInstance().excuteGetOcrResult(fileUrl, new AINetController.AINetControllerListener() {

					@Override
					public void onGetAISuccess(final String result) {

						LogUtils.e(TAG, "onGetAISuccess() result="+result);
						//对话框取消
						EaseDialogUtil.destoryDialog(mDialogLoading);

						// An empty recognition result leaves the field unchanged.
						if (!TextUtils.isEmpty(result)) {
							//----------将获得的图片文本插入到光标后或者尾部后面------
							addOrInsertContent(result);
						}
					}

					@Override
					public void onGetAIError(String errorMessage) {
						//取消正在显示的对话框
						EaseDialogUtil.destoryDialog(mDialogLoading);

					}
				});

			}
			
			@Override
			public void onUpdateFileProgress(long total, long current,
					int current2, int part) {
				
			}
			
			// An upload failure only closes the dialog; the user gets no message.
			@Override
			public void onUpdateFileError(String key, String errorMessage) {

				//取消正在显示的对话框
				EaseDialogUtil.destoryDialog(mDialogLoading);

				
			}
			
			@Override
			public void onUpdateFileStart() {
				
			}
		});
	}
	
	/**
	 * Converts a Drawable into a Bitmap of its intrinsic size. Drawables that are not opaque get
	 * ARGB_8888 to keep transparency; opaque ones get RGB_565. A non-positive intrinsic size, such
	 * as -1, makes createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		
		//取 drawable 的长宽
		int 
		w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		//取 drawable 的颜色格式
		Bitmap.Config
		config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		//建立对应 bitmap
				Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		//建立对应 bitmap 的画布
				Canvas
		          canvas = new Canvas(bitmap);
		// Without bounds the drawable would not fill the bitmap; this call also changes the bounds
		// of the drawable passed in.
		drawable.setBounds(0, 0, w, h);
		//把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}
}
