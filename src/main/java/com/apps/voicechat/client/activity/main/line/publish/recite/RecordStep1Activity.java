/*
 * Runs the first step of reciting an article: the user reads scrolling lyrics while an MP3
 * recorder captures the voice, optionally over looped background music. onCreate binds the views,
 * loads the ArticleInfo from the intent, sets up the lyrics, background music and total length,
 * checks login and asks for permissions. The start button cycles the screen between free,
 * recording and paused. A Handler tick every 300 ms scrolls the lyrics and advances the progress
 * ring from elapsed time. When the elapsed time reaches the total, or the user taps finish after
 * that point, the take stops and the article with its lyric text goes to RecordStep2Activity.
 * Timing is shared through mReStartTimeStamp and mReStartLength.
 */
package com.apps.voicechat.client.activity.main.line.publish.recite;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.backmusic.BackgroundMusicActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.bean.MusicInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.down.DownLoadObserver;
import com.apps.voicechat.client.manager.down.DownloadManager;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.play.MediaPlayerManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.cpacm.FloatingMusicMenu;
import com.czt.mp3recorder.MP3Recorder;
import com.hw.lrcviewlib.ILrcViewSeekListener;
import com.hw.lrcviewlib.LrcDataBuilder;
import com.hw.lrcviewlib.LrcRow;
import com.hw.lrcviewlib.LrcView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordStep1Activity extends BaseActivity implements View.OnClickListener , EaseDialogUtil.VolumeDialogListener {

    private static final String TAG = "RecordStep1Activity";
    private static final int REQUEST_GET_SEND_RESULT_CODE = 1;
    private static final int REQUEST_GET_MUSIC_BG_CODE = 11;

    /**
     * mCurrentStatus drives every branch in onClick. Only FREE, RECORDING and PUASE are ever
     * assigned to it.
     */
    private static final int RECORD_STATUS_FREE = 1;
    private static final int RECORD_STATUS_RECORDING = 2;
    private static final int RECORD_STATUS_PUASE = 3;
    private static final int RECORD_STATUS_FINISH = 3;
    private int mCurrentStatus = RECORD_STATUS_FREE;


    public LrcView mLrcView;
    public ImageView mAllBG;
    public FloatingMusicMenu mButtonStart;
    public TextView mButtonStartText;
    public TextView mButtonLeftReRecord;
    public TextView mButtonFinish;
    public TextView mTextViewBack;
    public TextView mTextViewMusic;
    public TextView mTextViewVolume;
    public ProgressBar mProgressBarLoadingMusic;

    /**
     * One recorder is used for the whole lifetime of the activity. Every take writes to the file
     * that FileUtil.getRecordMp3File returned when the activity was built.
     */
    private MP3Recorder mRecorder = new MP3Recorder(FileUtil.getRecordMp3File());

    private static final String PARAM_ARTICLE_INFO = "ArticleInfo";
    private ArticleInfo mArticleInfo;

    private AudioManager mAudioManager;
    /**
     * 打开录音页面
     * @param mActivity
     * @param mArticleInfo
     */
    public static void startActivity(Activity mActivity, ArticleInfo mArticleInfo) {
        // Persists the article id under CURRENT_ARTICLE_INFO_ID before launching, so the id can be
        // read outside this intent. The article itself travels as a parcelable extra that onCreate
        // reads back.
        PersistTool.saveInt("CURRENT_ARTICLE_INFO_ID",mArticleInfo.getArticleId());
        Intent mIntent = new Intent(mActivity, RecordStep1Activity.class);
        mIntent.putExtra(PARAM_ARTICLE_INFO,mArticleInfo);
        mActivity.startActivity(mIntent);
    }


    /**
     * Requests storage, microphone and phone-state permissions together, each with an explanation
     * title and text. The start button is enabled only if all three are granted. Any denial
     * disables it, so no take can begin without them.
     */
    private void requestPermission(){
        PermissionExplainInfo pei1 = new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "使用存储权限说明",
                "用于暂时存储要录音文件");
        PermissionExplainInfo pei2 = new PermissionExplainInfo(Manifest.permission.RECORD_AUDIO,
                "使用麦克风录音音频权限说明",
                "用于音频朗诵作品录制");
        PermissionExplainInfo pei3 = new PermissionExplainInfo(Manifest.permission.READ_PHONE_STATE,
                "使用电话状态权限说明",
                "用于录制音频时，如果来电则停止录音");
        List<PermissionExplainInfo> peiList=new ArrayList<>();
        peiList.add(pei1);
        peiList.add(pei2);
        peiList.add(pei3);

        PermissionManager.getInstance().requestPermissions(RecordStep1Activity.this, peiList, new PermissionManager.PermissionListener() {
            @Override
            public void onPermissionResult(boolean isAllOK, boolean isHasDeniedAndNotAsk) {
                if(isAllOK) {
                    mButtonStart.setEnabled(true);
                }else{
                    mButtonStart.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_step1);
        ButterKnife.bind(this);
        // getExtras() is expected to be present because startActivity always adds
        // PARAM_ARTICLE_INFO.
        mArticleInfo = getIntent().getExtras().getParcelable(PARAM_ARTICLE_INFO);
        mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);

        // initViews must run after ButterKnife.bind, because it uses the bound fields. It also
        // needs mAudioManager, since showVolumeValue reads the stream volume.
        initViews();

        // With no network or no login the screen closes right away. The login case has already
        // opened LoginActivity.
        if (!checkNetEnableLogined()) {
            ToastUtil.show("请先登录");
            finish();
        }

        requestPermission();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.tv_all_bg));
    }

    /**
     * Returns true only when a network is available and an account is logged in. With no network
     * it shows the network-error toast. With no login it starts LoginActivity. In both of those
     * cases it returns false.
     */
    public boolean checkNetEnableLogined() {
        PhoneManager phoneManager = PhoneManager.getInstance();
        if (!phoneManager.checkNetworkEnable()) {
            ToastUtil.showNetError();
            return false;
        }else {
            if(AppAcountCache.getLoginIsLogined()){
                return true;
            } else {
                //转到登录
                Intent mIntent = new Intent(this, LoginActivity.class);
                startActivity(mIntent);
                return false;
            }
        }
    }

    private void initViews() {
        // Back, background music and volume all go through this class's onClick switch on view id.
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_bg_music).setOnClickListener(this);
        findViewById(R.id.tv_volume).setOnClickListener(this);
        showVolumeValue();

        // Both the menu and its inner floating button call onClick(mButtonStart). Since
        // mButtonStart is bound from R.id.button_start, both taps reach the button_start case.
        mButtonStart.setEnabled(true);
        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordStep1Activity.this.onClick(mButtonStart);
            }
        });
        mButtonStart.getFloatingMusicButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordStep1Activity.this.onClick(mButtonStart);
            }
        });
        mButtonLeftReRecord.setOnClickListener(this);
        mButtonFinish.setOnClickListener(this);

        // Without an article there is nothing to show, so the background image, music and lyrics
        // setup are all skipped.
        if(mArticleInfo == null){
            return ;
        }
        if(!TextUtils.isEmpty(mArticleInfo.getArticleBgImage())){
            GlideUtils.load(this, mArticleInfo.getArticleBgImage(), mAllBG);
        }
        // Background music is preset from the article. musicMp3File stays empty until the download
        // finishes. Until then, tapping start asks whether to record without music.
        if(!TextUtils.isEmpty(mArticleInfo.getArticleBgMusicName())){
            final MusicInfo musicInfo = new MusicInfo();
            musicInfo.musicId = mArticleInfo.getArticleBgMusicId();
            musicInfo.musicFileUrl = mArticleInfo.getArticleBgMusicUrl();
            musicInfo.musicAuthor = mArticleInfo.getArticleBgMusicName();
            musicInfo.musicName = mArticleInfo.getArticleBgMusicName();

            mBackgroundMusicInfo = musicInfo;
            mTextViewMusic.setText(mBackgroundMusicInfo.musicName);

            // When the download completes, the local path is stored in the same MusicInfo that
            // mBackgroundMusicInfo points to. This makes the file visible to startRecord and
            // startMusicPlay, and the loading spinner is then hidden.
            DownloadManager.getInstance().downloadOrGetOK(musicInfo.musicFileUrl, new DownLoadObserver() {
                @Override
                public void onComplete() {
                    if (downloadInfo != null) {
                        String filePath = downloadInfo.getPath();
                        musicInfo.musicMp3File = filePath;
                        LogUtils.e(TAG, "filePath=" + filePath);
                        LogUtils.e(TAG, "filePath size=" + new File(filePath).length());
                        mTextViewMusic.setText(mBackgroundMusicInfo.musicName);
                        if(mProgressBarLoadingMusic != null){
                            mProgressBarLoadingMusic.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // Lyric styling: the highlighted and try-select rows use the same red at 20dp, and normal
        // rows use light grey at 18dp. commitLrcSettings must follow for the settings to apply.
        mLrcView.getLrcSetting()
                .setTimeTextSize(40)
                .setNormalRowColor(Color.parseColor("#efefef"))
                .setSelectLineColor(Color.parseColor("#ffffff"))
                .setSelectLineTextSize(25)
                .setHeightRowColor(Color.parseColor("#fc5660"))
                .setNormalRowTextSize(CMAndroidViewUtil.dip2px(this,18))
                .setHeightLightRowTextSize(CMAndroidViewUtil.dip2px(this,20))
                .setTrySelectRowTextSize(CMAndroidViewUtil.dip2px(this,20))
                .setTimeTextColor(Color.parseColor("#ffffff"))
                .setTrySelectRowColor(Color.parseColor("#fc5660"));
        mLrcView.commitLrcSettings();
        // Manual seeking in the lyric view is accepted but does nothing, so the recording clock
        // alone drives the scroll position.
        mLrcView.setLrcViewSeekListener(new ILrcViewSeekListener() {
            @Override
            public void onSeek(LrcRow newCurrentRow, long newProgress) {
            }
        });
        setCurrentSpeed();
    }

    /**
     * Rebuilds the lyric rows at the saved reading speed and sets mLrcTotalLength, the time at
     * which a take counts as complete.
     */
    private void setCurrentSpeed() {
        // The speed is stored as a percentage under CURRENT_SPEED2, defaulting to 50.
        // CMStringFormat turns it into the multiplier that LrcDataBuilder applies to row times.
        float percent = PersistTool.getFloat("CURRENT_SPEED2",50);
        float currentSpeed = CMStringFormat.persentSpeedToCurrentSpeed(percent);
        LogUtils.e(TAG,"setCurrentSpeed() currentProgress="+percent+" currentSpeed="+currentSpeed);

        LogUtils.e(TAG,"setCurrentSpeed() articleLrcText="+mArticleInfo.getArticleLrcText());
        List<LrcRow> mLrcRows = new LrcDataBuilder().Build(mArticleInfo.getArticleLrcText(),currentSpeed);
        // If the build returns no rows, the lyric view keeps its previous data.
        if(mLrcRows != null && mLrcRows.size() > 0){
            mLrcView.setLrcData(mLrcRows);
        }
        if(mArticleInfo.getArticleLrcLength() > 0){
            // The stored length is speed-neutral, so 4000 ms of padding is added and the sum is
            // scaled. For example, length 60000 at speed 1.5 gives (60000+4000)*1.5 = 96000 ms.
            mLrcTotalLength = (long) ((mArticleInfo.getArticleLrcLength()+4000)*currentSpeed);
            return ;
        }
        // Otherwise the total is the last row's time plus 4000 ms. That row's time before the speed
        // is written back to the article so later calls take the branch above. This path needs a
        // non-empty row list.
        LrcRow mLrcRow = mLrcRows.isEmpty() ? null : mLrcRows.get(mLrcRows.size()-1);
        if(mLrcRow != null){
            mLrcTotalLength = mLrcRow.CurrentRowTime + 4*1000;
            mArticleInfo.setArticleLrcLength((long) (mLrcRow.CurrentRowTime / currentSpeed));
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // From FREE, back closes the screen at once. From RECORDING, it first pauses
                // through the start-button logic and then asks for confirmation. From PUASE, it
                // asks without pausing again.
                if(mCurrentStatus == RECORD_STATUS_FREE){
                    finish();
                }else{
                    if(mCurrentStatus == RECORD_STATUS_RECORDING){
                        onClick(mButtonStart);
                    }
                    EaseDialogUtil.showConfirmDialog(this, "你确定退出录制吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
                break;
            case R.id.button_start:
                if (mCurrentStatus == RECORD_STATUS_FREE || mCurrentStatus == RECORD_STATUS_PUASE) {
                    // No downloaded music file yet. Confirming sets mIsNOMusic, so startRecord
                    // skips music playback for the rest of this screen.
                    if (mBackgroundMusicInfo == null || TextUtils.isEmpty(mBackgroundMusicInfo.musicMp3File)) {
                        EaseDialogUtil.showConfirmDialog(this, "背景音乐加载中，是否确定无背景音乐朗诵", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mIsNOMusic = true;
                                // The countdown dialog is shown only before the first take
                                // (mIsUsedRecord). Later starts and resumes begin immediately.
                                if (!mIsUsedRecord) {
                                    mIsUsedRecord = true;
                                    EaseDialogUtil.showCountDownDialog(RecordStep1Activity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startRecord();
                                        }
                                    }, false);
                                } else {
                                    startRecord();
                                    if(mProgressBarLoadingMusic != null){
                                        mProgressBarLoadingMusic.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                        return;
                    }
                    if (!mIsUsedRecord) {
                        mIsUsedRecord = true;
                        EaseDialogUtil.showCountDownDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startRecord();
                            }
                        }, false);
                    } else {
                        startRecord();
                    }
                } else if (mCurrentStatus == RECORD_STATUS_RECORDING) {
                    // Pausing stops the tick, the recorder and the music, and then banks the time
                    // just recorded. For example, if the take started at stamp 10000 and is paused
                    // at 25000 with 0 banked, mReStartLength becomes 15000.
                    if (mRecorder != null) {
                        mHandler.removeMessages(0);
                        mRecorder.pause();
                        MediaPlayerManager.getInstance().pause();
                        mReStartLength = mReStartLength + (System.currentTimeMillis() - mReStartTimeStamp);
                        mCurrentStatus = RECORD_STATUS_PUASE;
                        mButtonStart.setMusicCover(getResources().getDrawable(R.mipmap.lesson_play_ic_play_blue_new));
                        mButtonStartText.setText("暂停中");
                    }
                }
                break;
            case R.id.button_left_rerecord:
                // Discarding stops the recorder and music, and then returns the UI to FREE, the
                // lyrics to 2 s and the ring to 0. The timing fields are reset by startRecord on
                // the next fresh take.
                EaseDialogUtil.showConfirmDialog(this, "确定要放弃本次录音吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mRecorder != null) {
                            mRecorder.stop();
                            mHandler.removeMessages(0);
                            MediaPlayerManager.getInstance().stop();
                            mCurrentStatus = RECORD_STATUS_FREE;
                            mButtonStart.setMusicCover(getResources().getDrawable(R.mipmap.lesson_play_ic_mic_bi_new));
                            mButtonStartText.setText("点击开始");
                            mLrcView.smoothScrollToTime(2 * 1000);
                            mButtonStart.setProgress(0);
                        }
                    }
                });
                break;
            case R.id.button_finish:
                // Elapsed time is the banked time plus the running segment while recording. For
                // example, with 50000 ms banked and 12000 ms running, elapsed is 62000; if the
                // total is 64000, the "not finished" toast shows.
                long mElapsed = mCurrentStatus == RECORD_STATUS_FREE ? 0 : mReStartLength;
                if (mCurrentStatus == RECORD_STATUS_RECORDING && mReStartTimeStamp > 0) {
                    mElapsed += System.currentTimeMillis() - mReStartTimeStamp;
                }
                if (mCurrentStatus != RECORD_STATUS_FREE && mElapsed >= mLrcTotalLength) {
                    autoFinish();
                }else{
                    ToastUtil.show("你还没有录完");
                }
                break;
            case R.id.tv_bg_music:
                // A progress above 0 means a take is running or paused. The ring returns to 0 only
                // on discard or finish, so music can only be changed between takes.
                if (mButtonStart != null && mButtonStart.getProgress() > 0) {
                    ToastUtil.show("请暂停重录后选择背影音乐");
                    return;
                }
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().pause();
                }
                // The chosen track comes back in onActivityResult under REQUEST_GET_MUSIC_BG_CODE.
                Intent mIntent = new Intent(this, BackgroundMusicActivity.class);
                startActivityForResult(mIntent, REQUEST_GET_MUSIC_BG_CODE);
                break;
            case R.id.tv_volume:
                // Opens the volume dialog with -1 and the current music percentage. This activity
                // receives the volume and speed callbacks.
                EaseDialogUtil.showPrewVolumeDialog(this,-1,progressVolumeMusic,this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key. Volume keys open the in-app volume dialog instead of
        // changing the system volume, and back runs the same logic as the on-screen back button.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            EaseDialogUtil.showPrewVolumeDialog(this,-1,progressVolumeMusic,this);
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            onClick(mTextViewBack);
        }
        return true;
    }

    /**
     * Ends a take, whether triggered by the tick reaching the total or by the finish button. It
     * resets the screen to FREE and stops the tick and music. If lyric rows exist, it hands a new
     * ArticleInfo to step 2.
     */
    private void autoFinish() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
        mCurrentStatus = RECORD_STATUS_FREE;
        mButtonStart.setProgress(0);
        mLrcView.smoothScrollToTime(2 * 1000);
        mButtonStart.setMusicCover(getResources().getDrawable(R.mipmap.lesson_play_ic_mic_bi_new));
        mButtonStartText.setText("点击开始");
        mHandler.removeMessages(0);
        MediaPlayerManager.getInstance().stop();
        if (mLrcView.getmLrcRows() != null && mLrcView.getmLrcRows().size() > 0) {
            // A separate ArticleInfo is built through JsonParserManager, so the lyric text and
            // length set below go to step 2 and are not written into mArticleInfo.
            ArticleInfo mNewArticleInfo = JsonParserManager.parserByGson(mArticleInfo,ArticleInfo.class);
            String articleLrcText = new LrcDataBuilder().getLrcText(mLrcView.getmLrcRows());
            LogUtils.e(TAG,"articleLrcText="+articleLrcText);
            mNewArticleInfo.setArticleLrcText(articleLrcText);
            // The length passed on is mLrcTotalLength, which already includes the 4000 ms padding
            // and the speed factor.
            mNewArticleInfo.setArticleLrcLength(mLrcTotalLength);
            // A RESULT_OK from step 2 makes onActivityResult close this screen as well.
            RecordStep2Activity.startActivityForResult(RecordStep1Activity.this, mNewArticleInfo, mBackgroundMusicInfo,mIsNOMusic, REQUEST_GET_SEND_RESULT_CODE);
        } else {
            ToastUtil.show("出错，请更新软件");
        }
    }

    /**
     * mIsUsedRecord gates the first-take countdown. mIsNOMusic is also passed to step 2; it is set
     * by the no-music confirmation or by the handler's fallback message.
     */
    private boolean mIsUsedRecord = false;
    private boolean mIsNOMusic = false;


    private long mLrcTotalLength;
    /**
     * mReStartTimeStamp is the wall-clock time the current segment began, and 0 means recording
     * has not begun in this take. mReStartLength holds the milliseconds from earlier segments.
     */
    private long mReStartTimeStamp = 0;
    private long mReStartLength = 0;


    /**
     * Message 0 is the 300 ms recording tick. Message 1 is a one-shot check posted 500 ms after a
     * fresh take starts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    // The next tick is scheduled before any work, so autoFinish must remove it
                    // again when the take ends.
                    mHandler.sendEmptyMessageDelayed(0, 300);
                    long mCurrentTime = System.currentTimeMillis() - mReStartTimeStamp + mReStartLength;
                    mLrcView.smoothScrollToTime(mCurrentTime);
                    if (mLrcTotalLength > 0) {
                        // Progress is an integer percentage. For example, 32000 ms elapsed of a
                        // 64000 ms total gives 50. With a total of 0, there is no progress and no
                        // auto-finish.
                        Long progess = 100 * mCurrentTime / mLrcTotalLength;
                        mButtonStart.setProgress(progess.intValue());
                        if(mCurrentTime >= mLrcTotalLength){
                            mHandler.removeMessages(0);
                            autoFinish();
                        }
                    }
                    break;
                case 1:
                    // 背景音乐没有播放起来时，直接开始录音
                    boolean isPlaying = MediaPlayerManager.getInstance().isPlaying();
                    boolean isRecording = mRecorder.isRecording();
                    // If music has not started 500 ms after startPreview, recording starts without
                    // it. The mReStartTimeStamp == 0 check keeps this from starting a second time
                    // if onPlayPrepared already did.
                    if(!isPlaying && isRecording && mReStartTimeStamp == 0){
                        excuteStartRecord();
                        mIsNOMusic = true;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Step 2 finished successfully, so this step closes too.
            if (requestCode == REQUEST_GET_SEND_RESULT_CODE) {
                finish();
            } else if (requestCode == REQUEST_GET_MUSIC_BG_CODE) {
                if (data != null) {
                    MusicInfo mBackgroundMusicInfoTmp = data.getParcelableExtra("BackgroundMusicInfo");
                    // A track is accepted only with a non-empty URL. The next start then plays
                    // whatever musicMp3File the returned info carries, or offers to record without
                    // music if it has none.
                    if (mBackgroundMusicInfoTmp != null && !TextUtils.isEmpty(mBackgroundMusicInfoTmp.musicFileUrl)) {
                        mBackgroundMusicInfo = mBackgroundMusicInfoTmp;
                        mTextViewMusic.setText(mBackgroundMusicInfoTmp.musicName);
                        if(mProgressBarLoadingMusic != null){
                            mProgressBarLoadingMusic.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private MusicInfo mBackgroundMusicInfo = null;

    @Override
    public void onRecordVolumeChange(int progress) {
        progressVolumeRecord = progress;
        onMusicVolumeChange(-1);
    }

    private int progressVolumeRecord = 100;
    private int progressVolumeMusic = 80;
    public static final String CURRENT_MUSIC_VOLUME = "CURRENT_MUSIC_VOLUME";
    private void showVolumeValue(){
        // Loads the saved music percentage, defaulting to 80. The volume dialogs open at this
        // value.
        progressVolumeMusic = PersistTool.getInt(CURRENT_MUSIC_VOLUME,80);

        int Volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        LogUtils.e(TAG,Volume+":"+maxVolume+":"+progressVolumeMusic);
        int realVolume = (Volume*progressVolumeMusic)/maxVolume;
    }

    @Override
    public void onMusicVolumeChange(int progress) {
        // A negative progress leaves the music percentage unchanged. The current value is then
        // scaled to 0..1 (80 becomes 0.8), persisted and applied to the player.
        if(progress >= 0) {
            progressVolumeMusic = progress;
        }
        float volume = ((float) progressVolumeMusic) / 100;
        LogUtils.e(TAG,"volume="+volume);
        PersistTool.saveInt(CURRENT_MUSIC_VOLUME,progressVolumeMusic);

        int Volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        LogUtils.e(TAG,Volume+":"+maxVolume+":"+progressVolumeMusic);
        int realVolume = (Volume*progressVolumeMusic)/maxVolume;
        MediaPlayerManager.getInstance().setVolume(volume);
    }

    @Override
    public void onSpeedChange(float percent) {
        // The percent argument is not used. setCurrentSpeed reads the speed saved under
        // CURRENT_SPEED2 and rebuilds the rows and total length from it.
        setCurrentSpeed();
    }

    @Override
    public void onDestroy() {
        // Stops recording, the tick and the shared music player, so nothing keeps running after
        // the screen closes.
        if (mRecorder != null) {
            mRecorder.stop();
        }
        mHandler.removeMessages(0);
        MediaPlayerManager.getInstance().stop();
        super.onDestroy();
    }

    /**
     * Plays the downloaded background track through the MediaPlayerManager singleton. whatdo
     * receives only the prepared callback. Nothing happens when no local file exists.
     */
    private void startMusicPlay(final MediaPlayerManager.AudioPlayerListener whatdo){
        LogUtils.e(TAG,"startMusicPlay() time1="+System.currentTimeMillis());
        if(mBackgroundMusicInfo != null && !TextUtils.isEmpty(mBackgroundMusicInfo.musicMp3File)) {
            mTextViewMusic.setText(mBackgroundMusicInfo.musicName);
            // The listener is set before start, so callbacks from this playback reach it.
            MediaPlayerManager.getInstance().setAudioPlayerListener(new MediaPlayerManager.AudioPlayerListener() {
                @Override
                public void onPlayStart() {
                    LogUtils.e(TAG,"startMusicPlay() time2="+System.currentTimeMillis());
                    // The track duration is read from the player once and cached in MusicInfo. The
                    // saved music volume is applied as soon as playback starts.
                    if(mBackgroundMusicInfo.musicTimeLength == 0) {
                        mBackgroundMusicInfo.musicTimeLength = MediaPlayerManager.getInstance().getDuration();
                    }
                    LogUtils.e(TAG,"startMusicPlay() musicTimeLength="+mBackgroundMusicInfo.musicTimeLength);
                    float volume = ((float) progressVolumeMusic) / 100;
                    MediaPlayerManager.getInstance().setVolume(volume);
                }

                @Override
                public void onProgress(long currentTime, long totalTime, int percent) {
                }

                @Override
                public void onPlayError() {

                }

                @Override
                public void OnSeekComplete() {

                }

                @Override
                public void onPlayFinish() {
                    // Loops the background track by seeking to 0 and restarting when it ends.
                    MediaPlayerManager.getInstance().seekTo(0);
                    MediaPlayerManager.getInstance().restart();
                }

                @Override
                public void onPlayLoading() {

                }

                @Override
                public void onPlayPause() {

                }

                @Override
                public void onPlayPrepared(boolean isInitializedSuccess) {
                    if(whatdo != null){
                        whatdo.onPlayPrepared(isInitializedSuccess);
                    }
                }
            });
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setFilePath(mBackgroundMusicInfo.musicMp3File);
            MediaPlayerManager.getInstance().start(audioInfo);
        }
    }

    /**
     * Starts the recorder, posts the first tick and stamps the start time. Together with message 1
     * and onPlayPrepared, this is the only place a fresh take's clock begins.
     */
    private void excuteStartRecord() {
        mRecorder.start();
        mHandler.sendEmptyMessage(0);
        mReStartTimeStamp = System.currentTimeMillis();
    }

    /**
     * Starts a fresh take or resumes a paused one, then switches the UI to RECORDING. An
     * IOException from the recorder is only printed, and the status does not change.
     */
    private void startRecord() {
        LogUtils.e(TAG,"startRecord()");
        try {
            if (mRecorder != null) {
                // This branch resumes a take the recorder still reports as recording. The music
                // and recorder restart, and a new segment stamp is set. mReStartLength keeps the
                // time banked by the pause.
                if (mRecorder.isRecording()) {
                    if (mBackgroundMusicInfo != null && !TextUtils.isEmpty(mBackgroundMusicInfo.musicMp3File)) {
                        MediaPlayerManager.getInstance().restart();
                    }
                    mRecorder.restart();
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessage(0);
                    mReStartTimeStamp = System.currentTimeMillis();
                } else {
                    // Fresh take: timing is cleared and recording is armed with startPreview. The
                    // 500 ms fallback is posted so the take still starts if the music never plays.
                    mReStartTimeStamp = 0;
                    mReStartLength = 0;
                    mRecorder.startPreview();
                    LogUtils.e(TAG,"startRecord() mIsNOMusic="+mIsNOMusic);
                    mHandler.sendEmptyMessageDelayed(1,500);
                    if(!mIsNOMusic) {
                        startMusicPlay(new MediaPlayerManager.AudioPlayerListener() {
                            @Override
                            public void onPlayStart() {
                            }

                            @Override
                            public void onProgress(long currentTime, long totalTime, int percent) {

                            }

                            @Override
                            public void onPlayError() {

                            }

                            @Override
                            public void OnSeekComplete() {

                            }

                            @Override
                            public void onPlayFinish() {

                            }

                            @Override
                            public void onPlayLoading() {
                            }

                            @Override
                            public void onPlayPause() {

                            }

                            @Override
                            public void onPlayPrepared(boolean isInitializedSuccess) {
                                LogUtils.e(TAG,"startRecord() onPlayPrepared() isInit="+isInitializedSuccess);
                                // Recording starts only once the music is prepared successfully
                                // and the fallback has not already started it. This aligns the
                                // voice with the music.
                                if(isInitializedSuccess && mReStartTimeStamp == 0) {
                                    excuteStartRecord();
                                }
                            }
                        });
                    }else{
                        // Without music, recording and the tick begin at once.
                        excuteStartRecord();
                    }
                }
                mCurrentStatus = RECORD_STATUS_RECORDING;
                mButtonStart.setMusicCover(getResources().getDrawable(R.mipmap.lesson_play_ic_pause_big_new));
                mButtonStartText.setText("正在录音");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
