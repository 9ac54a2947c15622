/*
 * Plays back a finished recitation with its lyrics scrolled in time, can play background music
 * alongside it, and prepares the upload. onCreate reads the article, the music and a no-music flag
 * from the extras, then checks for a headset once. initViews starts the recording through
 * AudioPlayerManager. When a headset is plugged in and the article names a music, it downloads the
 * music and plays it through MediaPlayerManager. A Handler re-posts itself every 500 ms to scroll
 * the LrcView to the recording's position. On send, excuteCheckDecode either forwards the raw
 * recording or decodes recording and music to PCM. The second decodeSuccess triggers
 * excuteCompose, whose composeSuccess hands the mixed file to RecordStep3Activity.
 */
package com.apps.voicechat.client.activity.main.line.publish.recite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.backmusic.BackgroundMusicActivity;
import com.apps.voicechat.client.activity.main.line.image.ImageSelectActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.bean.MusicInfo;
import com.apps.voicechat.client.bean.ProductTargetReciteInfo;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.down.DownLoadObserver;
import com.apps.voicechat.client.manager.down.DownloadManager;
import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.play.AudioPlayerManager;
import com.apps.voicechat.client.manager.play.MediaPlayerManager;
import com.apps.voicechat.client.manager.play.PlayStatus;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.MyAudioManager;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.UrlUtils;
import com.apps.voicechat.client.util.compaseaudio.AudioFunction;
import com.apps.voicechat.client.util.compaseaudio.ComposeAudioInterface;
import com.apps.voicechat.client.util.compaseaudio.DecodeOperateInterface;
import com.apps.voicechat.client.util.dialogs.LoadingDialog;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.hw.lrcviewlib.ILrcViewSeekListener;
import com.hw.lrcviewlib.LrcDataBuilder;
import com.hw.lrcviewlib.LrcRow;
import com.hw.lrcviewlib.LrcView;

import java.io.File;
import java.util.List;

/**
 * The activity itself is passed as the callback for audio decoding, audio composing and the volume
 * dialog.
 */
public class RecordStep2Activity extends BaseActivity implements DecodeOperateInterface,ComposeAudioInterface,EaseDialogUtil.VolumeDialogListener {

    private static final String TAG="RecordStep2Activity";

    /**
     * Extras keys shared by startActivityForResult and onCreate.
     */
    private static final String PARAM_ARTICLE_INFO = "ArticleInfo";
    private static final String PARAM_MUSIC_INFO = "MusicInfo";
    private static final String PARAM_IS_NO_MUSIC = "IsNoMusicInfo";
    /**
     * Request codes routed in onActivityResult.
     */
    private static final int REQUEST_GET_MUSIC_BG_CODE = 1;
    private static final int REQUEST_GET_IMAGE_BG_CODE = 2;
    private static final int REQUEST_GET_SEND_RESULT_CODE = 3;

    /**
     * These fields are assigned by the generated ViewBinder, so they must stay non-private.
     */
    public ImageView mAllBG;
    public LrcView mLrcView;
    public TextView mTextViewMusic;
    public ImageView mPauseButton;

    private ArticleInfo mArticleInfo;
    private MusicInfo mBackgroundMusicInfo;
    private boolean mIsNOMusic=false;//是否不使用背景音乐
    /**
     * Recording volume setting. At 100, the gain formula in onRecordVolumeChange gives
     * 90*100/10000+0.1 = 1.0.
     */
    private int progressVolumeRecord=100;
    /**
     * This initial 50 is overwritten in onCreate by the persisted value, which defaults to 80.
     */
    private int progressVolumeMusic=50;
    /**
     * Counts successful PCM decodes. It is reset to 0 before each decode round, and a count above
     * 1 starts the mix.
     */
    private int mPcmFileNum =0;
    /**
     * Becomes productStatus 1 when true and 0 when false in goSendActivity.
     */
    private boolean mIsExcuteSend=true;
    /**
     * Sampled only once, in onCreate. It decides whether background music is played, paused,
     * resumed or mixed, and whether the volume button is shown.
     */
    private boolean mIsHeadsetOn=false;

    private LoadingDialog mLoadingDialog;

    /**
     * Bound to the pause image by the ViewBinder; tapping it resumes whatever continuPlay finds
     * paused.
     */
    public void onPauseOnClick(View view) {
        continuPlay();
    }

    /**
     * The flag passed as isNoLrcDisplay is stored under PARAM_IS_NO_MUSIC and read back as
     * mIsNOMusic.
     */
    public static void startActivityForResult(Activity context, ArticleInfo mArticleInfo, MusicInfo mBackgroundMusicInfo,boolean isNoLrcDisplay,int requestCode) {
        Intent intent = new Intent(context, RecordStep2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_ARTICLE_INFO, mArticleInfo);
        bundle.putParcelable(PARAM_MUSIC_INFO, mBackgroundMusicInfo);
        bundle.putBoolean(PARAM_IS_NO_MUSIC, isNoLrcDisplay);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_step2);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults, and initViews returns early because
        // mArticleInfo stays null.
        if (bundle != null) {
            mArticleInfo=bundle.getParcelable(PARAM_ARTICLE_INFO);
            mBackgroundMusicInfo =bundle.getParcelable(PARAM_MUSIC_INFO);
            mIsNOMusic=bundle.getBoolean(PARAM_IS_NO_MUSIC);
        }

        // Must be read before initViews, which uses it to hide the volume button and to decide
        // whether to download music.
        mIsHeadsetOn= MyAudioManager.getInstance().isHeadsetOn();
        LogUtils.e(TAG,"mIsHeadsetOn="+mIsHeadsetOn);

        // The persisted music volume replaces the field default before any music starts, and
        // onPlayStart applies it.
        progressVolumeMusic= PersistTool.getInt("CURRENT_MUSIC_VOLUME",80);
        initViews();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Makes the status bar translucent over the full-screen background image.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.tv_all_bg));
    }


    private void initViews() {
        // Click listeners are registered before the article null check, so back and send still
        // respond without an article.
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_bgs).setOnClickListener(this);
        findViewById(R.id.tv_volume).setOnClickListener(this);
        // Without a headset the music is never played, so the volume dialog is hidden.
        if(!mIsHeadsetOn){
            findViewById(R.id.tv_volume).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_bg_music).setOnClickListener(this);
        findViewById(R.id.button_send).setOnClickListener(this);

        if(mArticleInfo==null)
            return;

        if (!TextUtils.isEmpty(mArticleInfo.getArticleBgImage())) {
            GlideUtils.load(this,mArticleInfo.getArticleBgImage(),mAllBG);
        }

        // The download URL comes from mBackgroundMusicInfo passed in the extras. On completion the
        // local path is stored in musicMp3File, which both startMusicPlay and excuteCheckDecode
        // need before they act.
        if (!TextUtils.isEmpty(mArticleInfo.getArticleBgMusicName())
                &&mIsHeadsetOn) {
            DownloadManager.getInstance().downloadOrGetOK(mBackgroundMusicInfo.musicFileUrl,new DownLoadObserver(){

                @Override
                public void onComplete() {
                    // downloadInfo is inherited from DownLoadObserver; when it is null no path is
                    // recorded and no music plays.
                    if(downloadInfo!=null){
                        String filePath=downloadInfo.getPath();
                        mBackgroundMusicInfo.musicMp3File =filePath;
                        LogUtils.e(TAG,"filePath="+filePath);
                        LogUtils.e(TAG,"filePath size="+new File(filePath).length());
                        startMusicPlay();
                    }
                }
            });
        }

        // Sizes set through dip2px are converted from dp to px; the time and selected-line sizes
        // are passed as raw values.
        mLrcView.getLrcSetting()
                //时间字体大小
                .setTimeTextSize(40)
                //一般句子颜色
                .setNormalRowColor(Color.parseColor("#efefef"))
                //选中句子颜色
                .setSelectLineColor(Color.parseColor("#ffffff"))
                //选中句子字体大小
                .setSelectLineTextSize(25)
                //发光句子颜色,就像卡拉ok一样句子变颜色
                .setHeightRowColor(Color.parseColor("#fc5660"))
                //句子大小
                .setNormalRowTextSize(CMAndroidViewUtil.dip2px(this,18))
                //高亮句子大小
                .setHeightLightRowTextSize(CMAndroidViewUtil.dip2px(this,20))
                .setTrySelectRowTextSize(CMAndroidViewUtil.dip2px(this,20))
                //时间字体颜色
                .setTimeTextColor(Color.parseColor("#ffffff"))
                .setTrySelectRowColor(Color.parseColor("#fc5660"));

        mLrcView.commitLrcSettings();
        // Dragging the lyrics seeks only the recording player, and not at all when the no-music
        // flag is set.
        mLrcView.setLrcViewSeekListener(new ILrcViewSeekListener() {
            @Override
            public void onSeek(LrcRow newRow, long currentTime) {
                if(!mIsNOMusic) {
                    //让播放器跳到指定时间
                    AudioPlayerManager.getInstance().seekTo(currentTime);
                }
            }
        });

        // Rows are applied only when parsing yields at least one; otherwise the view keeps no
        // lyric data.
        List<LrcRow> lrcRows = new LrcDataBuilder().Build(mArticleInfo.getArticleLrcText());
        if(lrcRows != null && lrcRows.size()>0) {
            mLrcView.setLrcData(lrcRows);
        }

        // The recording starts after the lyrics are set, so the scroll loop started in
        // startRecordPlay has rows to follow.
        startRecordPlay();//开始播放录音

        // A visible pause button means playback is paused, so a tap hides it and restarts both
        // players. Otherwise a tap pauses both, and the recording's onPlayPause callback then
        // shows the button.
        mLrcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPauseButton.getVisibility()== View.VISIBLE){
                    mPauseButton.setVisibility(View.GONE);
                    AudioPlayerManager.getInstance().restart();

                    if(mIsHeadsetOn)
                        MediaPlayerManager.getInstance().restart();

                }else{
                    AudioPlayerManager.getInstance().pause();

                    if(mIsHeadsetOn)
                        MediaPlayerManager.getInstance().pause();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                // Sending needs both a network and a logged-in account; checkNetEnableLogined
                // handles the prompts otherwise.
                if (checkNetEnableLogined()) {
                    mIsExcuteSend=true;
                    excuteCheckDecode();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_bg_music:
                // Both players are paused while the music picker is open. They resume through
                // continuPlay only if the picker returns RESULT_OK.
                if(AudioPlayerManager.getInstance().isPlaying()) {
                    AudioPlayerManager.getInstance().pause();
                }
                if(MediaPlayerManager.getInstance().isPlaying()&&mIsHeadsetOn){
                    MediaPlayerManager.getInstance().pause();
                }
                Intent musicIntent = new Intent(this, BackgroundMusicActivity.class);
                startActivityForResult(musicIntent, REQUEST_GET_MUSIC_BG_CODE);
                break;
            case R.id.tv_bgs://背景图
                ImageSelectActivity.startActivityForAllImage(this, REQUEST_GET_IMAGE_BG_CODE);
                break;
            case R.id.tv_volume:
                // The dialog starts from the current settings and reports changes through
                // onRecordVolumeChange and onMusicVolumeChange.
                EaseDialogUtil.showPrewVolumeDialog(this,progressVolumeRecord,progressVolumeMusic,this);
                break;
        }
    }

    /**
     * Returns true only when the network is available and the user is logged in. Without a login
     * it opens LoginActivity; without a network it shows a toast.
     */
    private boolean checkNetEnableLogined(){
        boolean enable=false;

        if(PhoneManager.getInstance().checkNetworkEnable()){
            if(AppAcountCache.getLoginIsLogined()){
                enable=true;
            }else{
                startActivity(new Intent(this,LoginActivity.class));
            }
        }else{
            ToastUtil.showNetError();
        }

        return  enable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored entirely, including the resume of playback.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_MUSIC_BG_CODE://背景音乐
                    if(data!=null){
                        MusicInfo musicInfo=data.getParcelableExtra("BackgroundMusicInfo");
                        // The picked music replaces the current one, but startMusicPlay plays it
                        // only if the returned info already carries a local musicMp3File.
                        if(musicInfo!=null&&!TextUtils.isEmpty(musicInfo.musicFileUrl)){
                            mBackgroundMusicInfo =musicInfo;
                            if(mIsHeadsetOn)
                                startMusicPlay();
                        }
                    }
                    break;
                case REQUEST_GET_IMAGE_BG_CODE://背景图
                    if(data!=null) {
                        String imageUrl = data.getStringExtra("PARAM_IMAGE_URL");
                        // Only http URLs are accepted. Storing the URL in the article carries the
                        // new background into the uploaded product.
                        if (!TextUtils.isEmpty(imageUrl) && UrlUtils.isHttpUrl(imageUrl)) {
                            GlideUtils.load(this, imageUrl, mAllBG);
                            mArticleInfo.setArticleBgImage(imageUrl);
                        }
                    }

                    break;
                // When the send screen succeeds, this activity reports success to its own caller
                // and closes.
                case REQUEST_GET_SEND_RESULT_CODE://发送结果
                    setResult(RESULT_OK,new Intent());
                    finish();
                    break;
            }

            // Runs after every OK result, resuming any player left paused by the picker or send
            // flow.
            continuPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses both players; they resume only through continuPlay or a
        // tap on the lyrics.
        if(AudioPlayerManager.getInstance().isPlaying())
            AudioPlayerManager.getInstance().pause();

        if(MediaPlayerManager.getInstance().isPlaying()&&mIsHeadsetOn)
            MediaPlayerManager.getInstance().pause();
    }

    /**
     * The recording is restarted only from PAUSE, so a stopped or finished player is left alone.
     * Music resumes only when there is music info, the player is paused and a headset is plugged
     * in.
     */
    public void continuPlay() {
        //播放状态 1 为暂停
        if(AudioPlayerManager.getInstance().getPlayStatus()==PlayStatus.PAUSE) {
            AudioPlayerManager.getInstance().restart();
            mPauseButton.setVisibility(View.GONE);
        }

        if (mBackgroundMusicInfo!=null&&MediaPlayerManager.getInstance().getPlayStatus()==PlayStatus.PAUSE) {
            if(mIsHeadsetOn)
                MediaPlayerManager.getInstance().restart();
        }
    }

    @Override
    public void onDestroy() {
        // Stops both shared players and removes the pending what=0 message, which ends the 500 ms
        // scroll loop.
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        super.onDestroy();
        AudioPlayerManager.getInstance().stop();
        MediaPlayerManager.getInstance().stop();
        mHandler.removeMessages(0);
    }

    /**
     * The listener is set before start, so the play callbacks reach this screen. When the
     * recording finishes, it loops from 0 and rewinds the music too if that is playing.
     */
    private void startRecordPlay(){
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setFilePath(FileUtil.getRecordMp3File().getAbsolutePath());
        AudioPlayerManager.getInstance().setAudioPlayerListener(new AudioPlayerManager.AudioPlayerListener() {
            @Override
            public void onPlayStart() {
                mPauseButton.setVisibility(View.GONE);
            }

            @Override
            public void onPlayPause() {
                mPauseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayStop() {

            }

            @Override
            public void onPlayFinish() {
                AudioPlayerManager.getInstance().seekTo(0);
                AudioPlayerManager.getInstance().restart();

                if(MediaPlayerManager.getInstance().isPlaying()&&mIsHeadsetOn) {
                    MediaPlayerManager.getInstance().seekTo(0);
                    MediaPlayerManager.getInstance().restart();
                }
            }
        });
        AudioPlayerManager.getInstance().start(audioInfo);

        // Message 1 kicks off the loop; each dispatch then queues message 0 after 500 ms.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Overriding dispatchMessage makes every message, whatever its what, scroll the lyrics and
     * queue the next tick. The chain runs until onDestroy removes message 0.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mHandler.sendEmptyMessageDelayed(0, 500);
            mLrcView.smoothScrollToTime(AudioPlayerManager.getInstance().getCurrentPosition());
        }
    };

    private void startMusicPlay(){
        LogUtils.e(TAG,"startMusicPlay() musicFileUrl="+ mBackgroundMusicInfo.musicFileUrl);
        // Nothing plays until a local file exists, and nothing plays when the no-music flag is
        // set.
        if(mBackgroundMusicInfo !=null&&!TextUtils.isEmpty(mBackgroundMusicInfo.musicMp3File)&&!mIsNOMusic) {
            mTextViewMusic.setText(mBackgroundMusicInfo.musicName);

            MediaPlayerManager.getInstance().setAudioPlayerListener(new MediaPlayerManager.AudioPlayerListener() {
                @Override
                public void onPlayPrepared(boolean is) {

                }

                @Override
                public void OnSeekComplete() {

                }

                @Override
                public void onPlayStart() {
                    // Applies the stored music volume as soon as playback starts.
                    onMusicVolumeChange(progressVolumeMusic);

                    // A missing length is filled from the player's duration, because
                    // excuteCheckDecode uses it as the decode end.
                    if(mBackgroundMusicInfo.musicTimeLength==0)
                    mBackgroundMusicInfo.musicTimeLength=MediaPlayerManager.getInstance().getDuration();

                    LogUtils.e(TAG,"startMusicPlay() musicTimeLength="+ mBackgroundMusicInfo.musicTimeLength);
                }

                @Override
                public void onPlayPause() {

                }

                @Override
                public void onPlayFinish() {
                    // Loops the background music indefinitely.
                    MediaPlayerManager.getInstance().seekTo(0);
                    MediaPlayerManager.getInstance().restart();
                }

                @Override
                public void onPlayLoading() {

                }

                @Override
                public void onPlayError() {

                }

                @Override
                public void onProgress(long progress, long max, int percent) {

                }
            });

            AudioInfo audioInfo = new AudioInfo();
            audioInfo.setFilePath(mBackgroundMusicInfo.musicMp3File);
            MediaPlayerManager.getInstance().start(audioInfo);
        }
    }

    @Override
    public void updateDecodeProgress(int progress) {
        // Progress shows only while the dialog exists and after decoding has begun, for example
        // "合成40%" at 40.
        if(mLoadingDialog!=null&&progress>0){
          mLoadingDialog.showTips("合成" + progress + "%");
        }
    }

    @Override
    public void decodeSuccess() {
        LogUtils.e(TAG,"decodeSuccess()");
        // Only the count is checked, not which file finished. The first success makes 1 and waits;
        // the second makes 2 and starts the mix.
        mPcmFileNum++;
        //录音和背景音乐都解码完成后再合成
        if(mPcmFileNum >1){
            excuteCompose();
        }
    }

    @Override
    public void decodeFail(String path) {
        ToastUtil.show("转pcm错误");
        LogUtils.e(TAG,"decodeFail() msg="+path);
        // The count is not reset here; the next excuteCheckDecode resets it.
        EaseDialogUtil.destoryDialog(mLoadingDialog);
    }

    @Override
    public void composeSuccess() {
        LogUtils.e(TAG,"composeSuccess()");
        ToastUtil.show("合成成功");
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        // The mixed file replaces the raw recording as the product file.
        goSendActivity(FileUtil.getComposeMp3File().getAbsolutePath());
    }

    @Override
    public void composeFail() {
        LogUtils.e(TAG,"composeFail()");
        ToastUtil.show("合成出错");
        EaseDialogUtil.destoryDialog(mLoadingDialog);
    }

    @Override
    public void updateComposeProgress(int progress) {

    }

    @Override
    public void onSpeedChange(float progress) {

    }

    @Override
    public void onRecordVolumeChange(int progress) {
        progressVolumeRecord=progress;
        // Maps 0 to 0.1, 50 to 0.55 and 100 to 1.0, so the recording's gain never drops below 0.1.
        float voice= ((float) (90 * progress)) / 10000+0.1f;
        AudioPlayerManager.getInstance().setVolume(voice);
    }

    @Override
    public void onMusicVolumeChange(int progress) {
        // The setting is stored even without a headset, and excuteCompose reads it for the mix.
        progressVolumeMusic=progress;
        // For example, 80 becomes a player volume of 0.8.
        float voice= ((float) progress) / 100;
        LogUtils.e(TAG,"volume="+voice);
        if(mIsHeadsetOn)
        MediaPlayerManager.getInstance().setVolume(voice);
    }

    private void excuteCheckDecode(){
        if(!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            return;
        }

        // Playback is paused so the decode and mix run without the players competing.
        AudioPlayerManager.getInstance().pause();
        if(mIsHeadsetOn)
        MediaPlayerManager.getInstance().pause();
        // Resets the count because two new decode results are expected.
        mPcmFileNum =0;

        // The raw recording is sent without mixing when there is no music, the music volume is 0,
        // no headset is plugged in, or the no-music flag is set.
        if(mBackgroundMusicInfo ==null||progressVolumeMusic<=0||!mIsHeadsetOn||mIsNOMusic){
            goSendActivity(FileUtil.getRecordMp3File().getAbsolutePath());
            return;
        }
        // The music must be downloaded before it can be decoded for mixing.
        if(TextUtils.isEmpty(mBackgroundMusicInfo.musicMp3File)){
            // Resumes playback so the user can try again once the download finishes.
            ToastUtil.show("背景音乐加载中，请稍后再试");
            continuPlay();
            return;
        }
        // The dialog is created before decoding starts so updateDecodeProgress has somewhere to
        // show progress.
        mLoadingDialog =EaseDialogUtil.showProgressDialog(this,"合成…",true);
        // Decodes the recording from 0 to the article's lyric length, then the music from 0 to its
        // stored length; each success calls decodeSuccess.
        AudioFunction.DecodeMusicFile(FileUtil.getRecordMp3File().getAbsolutePath(),
                FileUtil.getRecordPCMFile().getAbsolutePath(),0,
                mArticleInfo.getArticleLrcLength(),this);

        AudioFunction.DecodeMusicFile(mBackgroundMusicInfo.musicMp3File,
                FileUtil.getMusicPCMFile().getAbsolutePath(),0,
                mBackgroundMusicInfo.musicTimeLength,this);

        LogUtils.e(TAG, "excuteCheckDecode getArticleLrcLength=" + mArticleInfo.getArticleLrcLength());
        LogUtils.e(TAG, "excuteCheckDecode getArticleLrcLength=" + mBackgroundMusicInfo.musicTimeLength);
    }

    private void excuteCompose(){
        // These are the same gain formulas as live playback, so the mix uses the volumes the user
        // last set.
        float voice= ((float) (90 * progressVolumeRecord)) / 10000+0.1f;
        float voice2= ((float) progressVolumeMusic) / 100f;
        AudioFunction.BeginComposeAudio(FileUtil.getRecordPCMFile().getAbsolutePath(),
                FileUtil.getMusicPCMFile().getAbsolutePath(),
                FileUtil.getComposeMp3File().getAbsolutePath(),
                false,true,voice,voice2,0,this);
    }

    /**
     * Packs the article and music as JSON target content on a product of type 16. Title and length
     * come from the article, and the file is either the raw recording or the mix.
     */
    public void goSendActivity(String filePath){

        ProductUserInfo<ProductTargetReciteInfo> productUserInfo = new ProductUserInfo();
        ProductTargetReciteInfo productTargetInfo=new ProductTargetReciteInfo();
        productTargetInfo.setArticleInfo(mArticleInfo);
        productTargetInfo.setMusicInfo(mBackgroundMusicInfo);
        productUserInfo.setProductFilePath(filePath);
        productUserInfo.setProductType(16);
        productUserInfo.setProductTitle(mArticleInfo.getArticleTitle());
        productUserInfo.setProductTargetContent(JSON.toJSONString(productTargetInfo));
        productUserInfo.setProductTimeLength(mArticleInfo.getArticleLrcLength());

        //1上传
        productUserInfo.setProductStatus(mIsExcuteSend ? 1 : 0);
        // The send screen's result comes back under REQUEST_GET_SEND_RESULT_CODE.
        RecordStep3Activity.startActivityForResult(this, productUserInfo, REQUEST_GET_SEND_RESULT_CODE);
    }
}
