/*
 * Records a voice clip of up to 30 seconds while the user reads a prompt text, plays it back, and
 * allows a re-record. The finished take is then either uploaded as the voice signature or passed
 * on to the moyin screen. A four-value status field sets what the single start button does on each
 * tap, and the Handler's self-reposting messages refresh the timer and progress ring while
 * recording or playing. Once permissions are granted, the recorder singleton is initialised, given
 * its output path and previewed, and that same sequence is repeated whenever a take is discarded.
 * Recording, playback, hand-off and upload all use the file path from FileUtil.getRecordMp3File().
 */
package com.apps.voicechat.client.activity.main.my;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.moyin.MoyinActivity;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.DiscoMediaRecorder;
import com.apps.voicechat.client.manager.net.UpdateMyUserInfoController;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.play.AudioPlayerManager;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.cpacm.FloatingMusicMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音签名，可切换预置语句
 *
 * 语音签名录制30秒
 * 可以重录，和确认上传
 */
public class VoiceSignActivity extends BaseProxyActivity implements View.OnClickListener {
    //状态
    private static final int VOICE_SIGN_STATUS_RECORD_FREE = 1;
    /**
     * Status values form a cycle driven by button_start: 1 is idle before recording, 2 is
     * recording, 3 is recorded but not playing, and 4 is playing. Re-record or a too-short take
     * returns to 1. The value 2 is also reused as the Handler message code for the playback timer.
     */
    private static final int VOICE_SIGN_STATUS_RECORD_ING = 2;
    private static final int VOICE_SIGN_STATUS_PLAY_FREE = 3;
    private static final int VOICE_SIGN_STATUS_PLAY_ING = 4;
    /**
     * Starts at idle, so the first tap on button_start begins recording.
     */
    private int mCurrentStatus = VOICE_SIGN_STATUS_RECORD_FREE;

    //录制对象
    private DiscoMediaRecorder mRecorder = DiscoMediaRecorder.getInstance();

    //语句
    private List<String> list = new ArrayList<String>();

    /**
     * Launch mode, read in onCreate from the proxy intent code. MOYIN changes the title and makes
     * button_finish hand the file to MoyinActivity instead of uploading it; any other value is
     * treated as signature mode.
     */
    public static final int RECORD_MODE_SIGN = 1;
    public static final int RECORD_MODE_MOYIN = 2;
    private int mRecordMode = RECORD_MODE_SIGN;

    public FloatingMusicMenu mButtonStart;
    public TextView mButtonStartText;
    /**
     * Finish and re-record stay invisible until a take is accepted, either by a manual stop after
     * more than 5 seconds or by the 30-second auto-stop.
     */
    private View mButtonFinish;
    private View mButtonLeftReRecord;
    public TextView mTextViewContent;
    public TextView mTextViewTime;

    //录制时间戳与时长限制（秒）
    private long mStartTimeStamp = 0;
    /**
     * End minus start is the recorded length in milliseconds. It is used for the timer display,
     * the playback countdown and the uploaded duration; re-record resets both to 0.
     */
    private long mEndTimeStamp = 0;
    /**
     * Limits are in seconds and are multiplied by 1000 before being compared with millisecond
     * elapsed times: 30 s triggers an auto-stop, and a manual stop must exceed 5 s.
     */
    private long mMaxLength = 30;
    private long mMinLength = 5;


    /**
     * Request code for the text editor; onActivityResult only applies results that carry this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_SIGN_TEXT = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            long timeLength;
            // 0、1：录音计时（0 每500毫秒循环）；2、3：播放计时（2 每500毫秒循环）
            switch (msg.what) {
                // Message 0 posts an immediate 1, re-posts itself after 500 ms, and then falls
                // through into case 1 because there is no break, so each loop tick refreshes the
                // display twice.
                case 0:
                    mHandler.sendEmptyMessage(1);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                case 1:
                    // Example: 15,000 ms elapsed gives progress 15000 * 100 / 30000 = 50. At
                    // 30,000 ms or more the take is finished here, just as if the user had tapped
                    // stop.
                    timeLength = System.currentTimeMillis() - mStartTimeStamp;
                    mTextViewTime.setText(CMStringFormat.getVoiceSignTime(timeLength));
                    if (timeLength >= mMaxLength * 1000) {
                        //没有点击，直接结束录制
                        mRecorder.stop();
                        mEndTimeStamp = System.currentTimeMillis();
                        mHandler.removeMessages(0);

                        mCurrentStatus = VOICE_SIGN_STATUS_PLAY_FREE;
                        mButtonStart.setProgress(0);
                        mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_play_blue_new));
                        mButtonStartText.setText("录音完成");
                        mButtonFinish.setVisibility(View.VISIBLE);
                        mButtonLeftReRecord.setVisibility(View.VISIBLE);
                    } else {
                        // Long integer arithmetic truncates the percentage, so 29,999 ms gives 99.
                        Long progress = timeLength * 100 / (mMaxLength * 1000);
                        mButtonStart.setProgress(progress.intValue());
                        LogUtils.d(TAG, "timeLength=" + timeLength);
                        LogUtils.d(TAG, "progress.intValue()=" + progress.intValue());
                    }
                    break;
                // Playback loop, started from onPlayStart with this code and ended by
                // onPlayStopFinish; like case 0, it falls through into its display case.
                case 2:
                    mHandler.sendEmptyMessage(3);
                    mHandler.sendEmptyMessageDelayed(2, 500);
                case 3:
                    // Shows the time remaining as the recorded length minus the player's position;
                    // for example, a 20,000 ms take at position 5,000 shows 15,000 ms.
                    timeLength = mEndTimeStamp - mStartTimeStamp - AudioPlayerManager.getInstance().getCurrentPosition();
                    mTextViewTime.setText(CMStringFormat.getVoiceSignTime(timeLength));
                    LogUtils.d(TAG, "2 timeLength=" + timeLength);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_voice_sign);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        // The proxy intent code selects both the record mode and the screen title.
        mRecordMode = ProxyActivityManager.getInstance().getIntentCode(getActivity());
        if (mRecordMode == RECORD_MODE_MOYIN) {
            textView.setText("语音录音");
        } else {
            textView.setText("语音签名");
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.tv_input).setOnClickListener(this);

        mButtonStart = (FloatingMusicMenu) findViewById(R.id.button_start);

        mButtonStartText = (TextView) findViewById(R.id.button_start_text);
        mTextViewContent = (TextView) findViewById(R.id.tv_content);
        mTextViewTime = (TextView) findViewById(R.id.button_start_times);
        mButtonStart.setOnClickListener(this);
        mButtonLeftReRecord = findViewById(R.id.button_left_rerecord);
        mButtonLeftReRecord.setOnClickListener(this);
        mButtonFinish = findViewById(R.id.button_finish);
        mButtonFinish.setOnClickListener(this);
        mButtonLeftReRecord.setVisibility(View.INVISIBLE);
        mButtonFinish.setVisibility(View.INVISIBLE);
        // The menu and its inner floating button both forward to onClick with mButtonStart, so a
        // tap on either reaches the button_start case.
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceSignActivity.this.onClick(mButtonStart);
                LogUtils.d(TAG, "mButtonStart() 1");
            }
        });
        mButtonStart.getFloatingMusicButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceSignActivity.this.onClick(mButtonStart);
                LogUtils.d(TAG, "mButtonStart() 2");
            }
        });
        // Stays disabled until the permission callback reports success.
        mButtonStart.setEnabled(false);
        requestPermission();

        // An error reported to this listener by the user-info controller closes the screen;
        // success needs no action here.
        UpdateMyUserInfoController.getInstance().setUserNetListener(new UserNetController.UserNetListener() {
            @Override
            public void onGetUserInfoError(String message) {
                finish();
            }

            @Override
            public void onGetUserInfoSuccess(UserInfo data, int requestCode) {

            }
        });

        // Nine preset prompts, cycled through by tv_refresh.
        list.add("喜欢一个人，\n就像喜欢富士山，\n你可以看到它，\n却不能搬走它。");
        list.add("喜欢一个人，\n就算他根本不做任何事，\n只要他出现在你面前，\n就取悦你千百遍");
        list.add("有一些日子的确很辛苦，\n但爱情给了生活不少惬意");
        list.add("为了寻找你，\n我搬进了鸟的眼睛。\n经常盯着路边的风");
        list.add("喜欢一个人的时候，\n吸进去那么多勇气，\n呼出来的都是叹气");
        list.add("为什么我喜欢的人，\n是靠伤害我来长大。\n最后拿成熟稳重\n爱别的小朋友");
        list.add("思念一个人到了极致，\n是什么感觉。\n只要岁岁平安，\n即使一生不见。");
        list.add("你站在桥上看风景， \n看风景人在楼上看你。\n明月装饰了你的窗子，\n你装饰了别人的梦");
        list.add("爱情像沙子，\n手抓的越紧，\n流逝的也越快。");

    }

    /**
     * 请求录音、存储和电话状态权限
     */
    private void requestPermission() {
        // Storage, microphone and phone-state permissions are requested together, and the single
        // allow flag in the callback decides whether recording becomes possible.
        PermissionExplainInfo storageInfo = new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, "使用存储权限说明", "用于暂时存储要录音文件");
        PermissionExplainInfo recordInfo = new PermissionExplainInfo(Manifest.permission.RECORD_AUDIO, "使用麦克风录音音频权限说明", "用于音频朗诵作品录制");
        PermissionExplainInfo phoneStateInfo = new PermissionExplainInfo(Manifest.permission.READ_PHONE_STATE, "使用电话状态权限说明", "用于录制音频时，如果来电则停止录音");
        List<PermissionExplainInfo> permissionExplainInfoList = new ArrayList<>();
        permissionExplainInfoList.add(storageInfo);
        permissionExplainInfoList.add(recordInfo);
        permissionExplainInfoList.add(phoneStateInfo);
        PermissionManager.getInstance().requestPermissions(getActivity(), permissionExplainInfoList, new PermissionManager.PermissionListener() {
            @Override
            public void onPermissionResult(boolean allow, boolean explain) {
                if (allow) {
                    initRecorder(allow);
                } else {
                    mButtonStart.setEnabled(false);
                }
            }
        });
    }

    /**
     * 初始化录制对象
     *
     * @param allow 是否已获得权限
     */
    private void initRecorder(boolean allow) {
        if (allow) {
            mButtonStart.setEnabled(true);
            // Init, output path, then preview, in that order. Failures are only printed, and the
            // button stays enabled.
            try {
                mRecorder.init();
                mRecorder.setPath(FileUtil.getRecordMp3File().getAbsolutePath());
                mRecorder.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mButtonStart.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the text editor is applied.
        if (requestCode == REQUEST_CODE_SIGN_TEXT && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String content = bundle.getString("content");
                // Null, empty or whitespace-only text is refused with a toast, and the current
                // prompt is kept.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    ToastUtil.show("不能为空");
                } else {
                    mTextViewContent.setText(content);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending timer messages are dropped first so that no tick updates views after the
        // activity is gone. Recorder errors during teardown are printed and ignored.
        mHandler.removeCallbacksAndMessages(null);
        try {
            mRecorder.stop();
            mRecorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_refresh:
                // The modulo keeps the index in range and cycles through the list: with nine
                // prompts, the tenth tap (mIndex 9) shows the first prompt again.
                String text = list.get(mIndex % list.size());
                mTextViewContent.setText(text);
                mIndex++;
                break;
            case R.id.tv_input:
                // The editor opens only when the network check passes; otherwise a network-error
                // toast is shown.
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                String oldText = mTextViewContent.getText().toString();
                // Passes the current prompt so the editor starts from it; the edited text returns
                // through onActivityResult under request code 2.
                NewCameraTextToReadActivity.startActivityForResult(getActivity(), oldText, "编辑语音签名", 50, REQUEST_CODE_SIGN_TEXT);
                break;
            case R.id.button_finish:
                // Playback is stopped before the file is handed on or uploaded.
                if (AudioPlayerManager.getInstance().isPlaying()) {
                    AudioPlayerManager.getInstance().stop();
                }
                // Moyin mode passes the local file path and the prompt text on without uploading
                // anything.
                if (mRecordMode == RECORD_MODE_MOYIN) {
                    String content = mTextViewContent.getText().toString();
                    MoyinActivity.startActivity(getActivity(), FileUtil.getRecordMp3File().getAbsolutePath(), content);
                } else {
                    mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "保存中…", true);
                    // The progress dialog opened above is closed in the success and error callbacks.
                    UpdateFileManger.getInstance().excuteUpdateFile(3, FileUtil.getRecordMp3File().getAbsolutePath(), 0, new UpdateFileManger.UpdateFileListener() {
                        @Override
                        public void onUpdateFileStart() {

                        }

                        @Override
                        public void onUpdateFileProgress(long soFarBytes, long totalBytes, int progress, int speed) {

                        }

                        @Override
                        public void onUpdateFileSuccess(String name, String url) {
                            EaseDialogUtil.destoryDialog(mProgressDialog);
                            String content = mTextViewContent.getText().toString();
                            // The duration sent is the recorded length in milliseconds, and the
                            // returned url is also stored in the local account cache.
                            UpdateMyUserInfoController.getInstance().updateUserVoiceSign(url, content, mEndTimeStamp - mStartTimeStamp);
                            AppAcountCache.setUserMyVoiceSign(url);
                        }

                        @Override
                        public void onUpdateFileError(String errorMsg, String name) {
                            EaseDialogUtil.destoryDialog(mProgressDialog);
                            ToastUtil.show("保存失败");

                        }
                    });
                }


                break;
            case R.id.button_left_rerecord:
                // Resets the timestamps, stops playback, and rebuilds the recorder on the same
                // output path. It then returns the UI to idle with finish and re-record hidden.
                mStartTimeStamp = 0;
                mEndTimeStamp = 0;
                if (AudioPlayerManager.getInstance().isPlaying()) {
                    AudioPlayerManager.getInstance().stop();
                }
                try {
                    if (mRecorder != null) {
                        mRecorder.stop();
                        mRecorder.release();
                    }
                    mRecorder.init();
                    mRecorder.setPath(FileUtil.getRecordMp3File().getAbsolutePath());
                    try {
                        mRecorder.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mButtonStart.setProgress(0);
                mTextViewTime.setText(CMStringFormat.getVoiceSignTime(0));
                mButtonLeftReRecord.setVisibility(View.INVISIBLE);
                mButtonFinish.setVisibility(View.INVISIBLE);
                mCurrentStatus = VOICE_SIGN_STATUS_RECORD_FREE;
                mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_mic_bi_new));
                mButtonStartText.setText("点击开始录音");
                break;
            case R.id.button_start:
                LogUtils.d(TAG, "R.id.button_start（） mCurrentStatus =" + mCurrentStatus);
                // What a tap means depends entirely on mCurrentStatus, and each branch handles
                // exactly one status value.
                if (mCurrentStatus == VOICE_SIGN_STATUS_RECORD_FREE) {
                    if (mRecorder != null) {
                        mRecorder.start();
                        mStartTimeStamp = System.currentTimeMillis();
                        mCurrentStatus = VOICE_SIGN_STATUS_RECORD_ING;
                        mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_stop_big_new));
                        mButtonStartText.setText("正在录音…");
                        // Removing message 0 before sending it keeps a single timer loop, even if
                        // a tick was still pending.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                    }
                } else if (mCurrentStatus == VOICE_SIGN_STATUS_RECORD_ING) {
                    if (mRecorder != null) {
                        mRecorder.stop();
                        mEndTimeStamp = System.currentTimeMillis();
                        mHandler.removeMessages(0);
                        // The comparison is strictly greater, so a stop at exactly 5,000 ms is
                        // rejected as too short while 5,001 ms is accepted.
                        if ((mEndTimeStamp - mStartTimeStamp) > (mMinLength * 1000)) {
                            mCurrentStatus = VOICE_SIGN_STATUS_PLAY_FREE;
                            mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_play_blue_new));
                            mButtonStartText.setText("录音完成");
                            mButtonStart.setProgress(0);
                            long timeLength = mEndTimeStamp - mStartTimeStamp;
                            mTextViewTime.setText(CMStringFormat.getVoiceSignTime(timeLength));
                            mButtonFinish.setVisibility(View.VISIBLE);
                            mButtonLeftReRecord.setVisibility(View.VISIBLE);
                        } else {
                            // A rejected take returns the UI to idle, and the recorder is rebuilt
                            // with the same output path before the next start.
                            ToastUtil.show("请录制5秒以上录音");
                            mCurrentStatus = VOICE_SIGN_STATUS_RECORD_FREE;

                            mButtonStart.setProgress(0);
                            mTextViewTime.setText(CMStringFormat.getVoiceSignTime(0));
                            mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_mic_bi_new));
                            mButtonStartText.setText("点击开始录音");
                            try {
                                mRecorder.stop();
                                mRecorder.release();
                                mRecorder.init();
                                mRecorder.setPath(FileUtil.getRecordMp3File().getAbsolutePath());
                                mRecorder.startPreview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (mCurrentStatus == VOICE_SIGN_STATUS_PLAY_FREE) {
                    // The status changes to playing only when the player reports onPlayStart, not
                    // here.
                    startRecordPlay();
                } else if (mCurrentStatus == VOICE_SIGN_STATUS_PLAY_ING) {
                    // Stops the player and goes straight back to the recorded state, restoring the
                    // play icon and the completed label.
                    AudioPlayerManager.getInstance().stop();
                    mCurrentStatus = VOICE_SIGN_STATUS_PLAY_FREE;
                    mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_play_blue_new));
                    mButtonStartText.setText("录音完成");
                }
                break;
        }

    }

    /**
     * Position in the preset list for tv_refresh, incremented once per tap.
     */
    private int mIndex = 0;

    /**
     * 开始播放录制语音
     */
    private void startRecordPlay() {
        // Plays back the same file that the recorder writes to.
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setFilePath(FileUtil.getRecordMp3File().getAbsolutePath());
        AudioPlayerManager.getInstance().setAudioPlayerListener(new AudioPlayerManager.AudioPlayerListener() {
            @Override
            public void onPlayStart() {
                mCurrentStatus = VOICE_SIGN_STATUS_PLAY_ING;
                mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_pause_big_new));
                mButtonStartText.setText("播放中…");
                // Starts the playback countdown with message code 2, the value of
                // VOICE_SIGN_STATUS_RECORD_ING. Removing that code first avoids running a second
                // loop.
                mHandler.removeMessages(VOICE_SIGN_STATUS_RECORD_ING);
                mHandler.sendEmptyMessage(VOICE_SIGN_STATUS_RECORD_ING);
            }

            @Override
            public void onPlayStop() {
                // A stop and a natural end share one reset path, and pause is ignored.
                onPlayStopFinish();
            }

            @Override
            public void onPlayFinish() {
                onPlayStopFinish();
            }

            @Override
            public void onPlayPause() {

            }
        });
        AudioPlayerManager.getInstance().start(audioInfo);
    }

    private void onPlayStopFinish() {
        // Ends the playback loop and puts the timer back to the full recorded length, for example
        // 20,000 ms for a 20-second take.
        mCurrentStatus = VOICE_SIGN_STATUS_PLAY_FREE;
        mButtonStart.setMusicCover(getActivity().getResources().getDrawable(R.mipmap.lesson_play_ic_play_blue_new));
        mButtonStartText.setText("录音完成");
        mHandler.removeMessages(VOICE_SIGN_STATUS_RECORD_ING);
        long timeLength = mEndTimeStamp - mStartTimeStamp;
        mTextViewTime.setText(CMStringFormat.getVoiceSignTime(timeLength));
    }
}
