/*
 * Text-to-speech screen that reads or synthesizes a passage held in mContent with one of four
 * selectable voice options, then converts the synthesized audio to an MP3 and offers it for
 * sharing. The text arrives through startActivity's intent extra, a pick in ReadListDialogFragment
 * or the edit screen's result, and the intent and edit paths also save it to history through
 * DBReadTextManager. Synthesis progress arrives as SpeechResultEvent posts over EventBus, which
 * drive a LoadingDialog only when SpeechManager reports that the PCM file should be saved. On
 * SynthesizeFinish a background thread converts the TTS file to MP3 and hands the result to
 * shareTTSFile. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.apps.voicechat.client.activity.main.play;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.play.share.ShareFileDialog;
import com.apps.voicechat.client.activity.main.moyin.MoyinActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.main.play.dialog.ReadListDialogFragment;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.event.SpeechEventType;
import com.apps.voicechat.client.bean.event.SpeechResultEvent;
import com.apps.voicechat.client.database.DBReadTextManager;
import com.apps.voicechat.client.database.readtext.ReadTextInfo;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.convert.AudioFileConvertTool;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.dialogs.LoadingDialog;
import com.apps.voicechat.client.util.share.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音播放 页面
 */
public class TTSPlayActivity extends BaseActivity {
    /**
     * 跳转到编辑朗读界面
     */
    private static final int PARAM_REUEST_EDIT_CONTENT_CODE=1;
    /**
     * 文件内容
     */
    private static final String PARAM_FILE_CONTENT = "PARAM_FILE_CONTENT";

    /**
     * Four mutually exclusive option rows; the selected one decides the index 0 to 3 passed to
     * SpeechManager when playing or synthesizing.
     */
    private View layout_item_1;
    private View layout_item_2;
    private View layout_item_3;
    private View layout_item_4;

    /**
     * 选择朗读的对话框Fragment
     */
    private ReadListDialogFragment readListDialogFragment;
    /**
     * 显示进度
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 语音文字内容
     */
    private String mContent;

    /**
     * Passes the text as an intent extra under PARAM_FILE_CONTENT, which onCreate reads back into
     * mContent.
     */
    public static void startActivity(Activity activity, String content) {

        Intent intent = new Intent(activity, TTSPlayActivity.class);
        intent.putExtra(PARAM_FILE_CONTENT, content);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_play);
        StatusBarUtil.setLightMode(this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_title.setText("语音播放");

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_play).setOnClickListener(this);
        findViewById(R.id.tv_button_compose).setOnClickListener(this);

        TextView tv_right = (TextView) findViewById(R.id.tv_right_text);
        tv_right.setVisibility(View.VISIBLE);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right, R.mipmap.main_set); //右边菜单
        tv_right.setOnClickListener(this);

        layout_item_1 = findViewById(R.id.layout_item_1);
        layout_item_2 = findViewById(R.id.layout_item_2);
        layout_item_3 = findViewById(R.id.layout_item_3);
        layout_item_4 = findViewById(R.id.layout_item_4);

        layout_item_1.setOnClickListener(this);
        layout_item_2.setOnClickListener(this);
        layout_item_3.setOnClickListener(this);
        layout_item_4.setOnClickListener(this);

        tv_content.setOnClickListener(this);

        // Picking an entry replaces mContent and the shown text, but unlike the intent and edit
        // paths it does not save to history.
        readListDialogFragment = new ReadListDialogFragment();
        //读取列表的点击事件监听器
        readListDialogFragment.setReadingListDialogListener(new ReadListDialogFragment.ReadingListDialogListener() {
            @Override
            public void onReadingDialogItemClick(ReadTextInfo textInfo) {
                mContent = textInfo.getReadTextContent();
                tv_content.setText(textInfo.getReadTextContent());
            }
        });

        // May be null or empty when started without text; the display and history save below are
        // then skipped.
        mContent = getIntent().getStringExtra(PARAM_FILE_CONTENT);

        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance()); //可滚动
        // The first option is preselected so that play and compose always find exactly one
        // selected row, since every row click clears all four before selecting itself.
        layout_item_1.setSelected(true);

        if (!TextUtils.isEmpty(mContent)) {

            tv_content.setText(mContent);
            //保存文件到数据库
            DBReadTextManager.getInstance().saveTextToDBHistory(32, "", mContent);
        }

        //朗读的时候需要保存临时文件，需要存储权限
        //需要语音文档，需要麦克风权限
        //需要电话权限，来电话时停止录音
        requestPermission();
    }

    /**
     * Bundles each permission with a title and explanation for PermissionManager; the callback
     * reports whether all were granted and whether the user must go to settings.
     */
    private void requestPermission() {
        PermissionExplainInfo permissionInfo1 = new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "使用存储权限说明", "用于暂时存储要录音文件");
        PermissionExplainInfo permissionInfo2 = new PermissionExplainInfo(Manifest.permission.RECORD_AUDIO,
                "使用麦克风录音音频权限说明", "用于音频朗诵作品录制");
        PermissionExplainInfo permissionInfo3 = new PermissionExplainInfo(Manifest.permission.READ_PHONE_STATE,
                "使用电话状态权限说明", "用于录制音频时，如果来电则停止录音");

        List<PermissionExplainInfo> requestPermissionList = new ArrayList<>();
        requestPermissionList.add(permissionInfo1);
        requestPermissionList.add(permissionInfo2);
        requestPermissionList.add(permissionInfo3);

        PermissionManager.getInstance().requestPermissions(this, requestPermissionList,
                new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionResult(boolean allGand, boolean needToSet) {
                        // When any permission is refused nothing happens here; the compose button
                        // still prepares the stream itself before synthesizing.
                        if (allGand) {
                            //若三个权限都已经获取
                            initTTS();
                        }
                    }
                });
    }

    /**
     * Prepares SpeechManager's buffered output stream; onClick repeats the same call before each
     * synthesis.
     */
    private void initTTS() {
        SpeechManager.getInstance().initBufferedOutputStream();
    }

    /**
     * 语音播放时，使用到的事件监听接口
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSpeechResultEvent(SpeechResultEvent event) {
        // MAIN_ORDERED delivers events on the main thread one after another in posting order, so
        // dialog updates below run in event order.
        LogUtils.e(TAG, "onSpeechResultEvent() event="+event.getSpeechEventType());
        if (event != null) {

            // The progress dialog is only created when SpeechManager will save a PCM file; plain
            // playback produces these events without any dialog.
            if (event.getSpeechEventType() == SpeechEventType.SynthesizeStart) {
                //开始合成
                if (SpeechManager.getInstance().isNeedSavePcmFile()) {
                    mLoadingDialog = EaseDialogUtil.showProgressDialog(TTSPlayActivity.this, "开始合成", true);
                }
            }else if (event.getSpeechEventType() == SpeechEventType.SynthesizeFinish) {

                //合成完成
                AudioFileConvertTool.getInstance();
                LogUtils.e(TAG, "onSpeechResultEvent() event SynthesizeFinish 1");
                // Conversion needs the PCM file, so without isNeedSavePcmFile the finish event
                // does nothing.
                if (SpeechManager.getInstance().isNeedSavePcmFile()) {
                    LogUtils.e(TAG, "onSpeechResultEvent() event SynthesizeFinish 2");

                    //保存为mp3文件
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The MP3 name joins a fixed prefix, a part derived from the text and
                            // a time-based id, so the same text synthesized twice gives distinct
                            // files in the MP3 download folder.
                            String timename = FileUtil.getFileIdName();
                            String namePrefix = FileUtil.getFileNameByContent(mContent);
                            String mp3name = "语音聊天_" + namePrefix + timename + ".mp3";
                            File fileMp3 = new File(FileUtil.getDownMp3sPath(), mp3name);

                            LogUtils.e(TAG, "onSpeechResultEvent() event SynthesizeFinish 3");
                            // Converts SpeechManager's TTS file to the MP3 path on this worker
                            // thread; the listener callbacks report progress and completion.
                            AudioFileConvertTool.getInstance().pcmToMp3(SpeechManager.getInstance().getTtsFile().getAbsolutePath(), fileMp3.getAbsolutePath(), new AudioFileConvertTool.AudioFileConvertListener() {

                                @Override
                                public void convertStart(String inFileName, String outFileName) {
                                    LogUtils.e(TAG, "onSpeechResultEvent() event SynthesizeFinish 4");
                                }

                                @Override
                                public void convertProgress(int progress) {

                                    // Shows conversion percent in the same dialog that showed
                                    // synthesis percent, for example 40 gives a tip reading 40
                                    // percent converted.
                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                        mLoadingDialog.showTips("已转换" + progress + "%");
                                    }
                                }

                                @Override
                                public void convertFinish(String infileName, String outFileName) {
                                    LogUtils.e(TAG, "onSpeechResultEvent() event SynthesizeFinish 6");
                                    // The dialog is closed before the share choices appear, so
                                    // they do not open underneath it.
                                    EaseDialogUtil.destoryDialog(mLoadingDialog);
                                    //分享该文件到微信、QQ、保存、魔音转换或系统分享
                                    shareTTSFile(outFileName);
                                }
                            });
                        }
                    }).start();

                }
            }else if (event.getSpeechEventType() == SpeechEventType.SynthesizeDataArrived) {
                //语音合成进度
                if (SpeechManager.getInstance().isNeedSavePcmFile()) {

                    // event.getProgress supplies the synthesis percent shown, for example 75
                    // becomes a tip of 75 percent synthesized.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.showTips("已合成" + event.getProgress() + "%");
                    }
                }
            }else if (event.getSpeechEventType() == SpeechEventType.Error) {

                //语音合成错误
                EaseDialogUtil.destoryDialog(mLoadingDialog);
            }
        }
    }

    /**
     * 分享文件
     * @param outFileName
     */
    private void shareTTSFile(final String outFileName) {
        // Non-VIP users are sent to the VIP screen once the stored count passes 10: a count of 10
        // still shows the share dialog, 11 opens OpenVipActivity. The count is only read here, not
        // increased.
        int moyinAdd1Times = PersistManager.getMoyinAdd1Times();
        if (!AppAcountCache.isVip() && moyinAdd1Times > 10) {
            OpenVipActivity.startActivity(TTSPlayActivity.this);
            ToastUtil.show("试用次数已经用完，请开通会员即可使用");
        } else {
            // Each option id maps to one destination: WeChat friend, QQ friend, a save
            // confirmation, the Moyin screen with the file and text, or the system share sheet.
            ShareFileDialog.getInstance().showDialog(TTSPlayActivity.this, outFileName, new ShareFileDialog.ShareDialogListener() {
                @Override
                public void onClickItemOK(String outFileName, int id) {
                    if (id == R.id.textView_layout1) {
                        ShareUtils.getInstance().shareFileToWXFriend("语音聊天",
                                outFileName, "http://cdn.example/chat_logo_ok_216_8.png");
                    } else if (id == R.id.textView_layout2) {
                        ShareUtils.getInstance().shareFileToQQFriendMp3(TTSPlayActivity.this, outFileName);
                    } else if (id == R.id.textView_layout3) {
                        // The file is already written to the MP3 folder by the conversion, so this
                        // option only confirms the path and shows the download message.
                        EaseDialogUtil.showConfirmDialog(TTSPlayActivity.this, outFileName, null);
                        ToastUtil.showLongTime("下载成功");
                    } else if (id == R.id.textView_layout4) {
                        // MoyinActivity receives both the MP3 path and the source text.
                        MoyinActivity.startActivity(TTSPlayActivity.this, outFileName,mContent);
                    } else if (id == R.id.textView_layout5) {
                        ShareUtils.getInstance().shareFileToSystem(TTSPlayActivity.this, outFileName);
                    }
                }

                @Override
                public void onClickItemError(int type, int id) {

                }
            });
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Holds the text view that shows mContent; set in onCreate and read when the text is sent to
     * the edit screen.
     */
    private TextView tv_content;
    @Override
    public void onClick(View v) {
        // Routes every click registered in onCreate through one switch keyed by view id.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_right_text:
                // Opens the history list; a pick comes back through the listener set in onCreate.
                if (readListDialogFragment != null) {
                    readListDialogFragment.showDialog(getSupportFragmentManager());
                }
                break;

            case R.id.tv_content:
                //编辑朗读文字
                NewCameraTextToReadActivity.startActivityForResult(this,tv_content.getText().toString(),"编辑朗读文字",PARAM_REUEST_EDIT_CONTENT_CODE);
                break;

            case R.id.layout_item_1:
                // Clearing all rows first keeps exactly one row selected.
                setItemsNoSeleted();
                layout_item_1.setSelected(true);
                break;
            case R.id.layout_item_2:
                setItemsNoSeleted();
                layout_item_2.setSelected(true);
                break;
            case R.id.layout_item_3:
                setItemsNoSeleted();
                layout_item_3.setSelected(true);
                break;
            case R.id.layout_item_4:
                setItemsNoSeleted();
                layout_item_4.setSelected(true);
                break;

            //合成语音
            case R.id.tv_button_compose:
                // The stream is re-prepared on each compose press, so synthesis works even when
                // permissions were refused and initTTS never ran.
                SpeechManager.getInstance().initBufferedOutputStream();
                // The selected row picks the index: row 1 gives 0, row 2 gives 1, row 3 gives 2,
                // row 4 gives 3.
                if(layout_item_1.isSelected()){
                    SpeechManager.getInstance().synthesize(mContent, 0);
                }else if(layout_item_2.isSelected()){
                    SpeechManager.getInstance().synthesize(mContent, 1);
                }else if(layout_item_3.isSelected()){
                    SpeechManager.getInstance().synthesize(mContent, 2);
                }else if(layout_item_4.isSelected()){
                    SpeechManager.getInstance().synthesize(mContent, 3);
                }
                break;

            case R.id.tv_button_play:
                // The play button toggles: while speaking it stops, otherwise it speaks mContent
                // with the selected row's index.
                if(SpeechManager.getInstance().isSpeeking()){
                    SpeechManager.getInstance().stop();
                }else{
                    if(layout_item_1.isSelected()){
                        SpeechManager.getInstance().speak(mContent, 0);
                    }else if(layout_item_2.isSelected()){
                        SpeechManager.getInstance().speak(mContent, 1);
                    }else if(layout_item_3.isSelected()){
                        SpeechManager.getInstance().speak(mContent, 2);
                    }else if(layout_item_4.isSelected()){
                        SpeechManager.getInstance().speak(mContent, 3);
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * 编辑朗读文字
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        //编辑朗读文字
        if(requestCode==PARAM_REUEST_EDIT_CONTENT_CODE&&resultCode== RESULT_OK){
            // Skips updating views on an activity that is already closing.
            if(isFinishing())
                return;
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                // The edit screen returns the text under the key content; an empty result leaves
                // the current text and history untouched.
                String content=bundle.getString("content");
                if(TextUtils.isEmpty(content)){
                    return;
                }
                // Updates both the field used for speech and the visible text so play and compose
                // use the edited version.
                mContent=content;
                tv_content.setText(content);
                //保存文件到数据库
                DBReadTextManager.getInstance().saveTextToDBHistory(32, "", mContent);
            }
        }
    }

    /**
     * Clears the selected state of all four rows; callers then select exactly one.
     */
    private void setItemsNoSeleted(){
        layout_item_1.setSelected(false);
        layout_item_2.setSelected(false);
        layout_item_3.setSelected(false);
        layout_item_4.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        // Stops any ongoing speech so it does not keep playing after the screen is gone.
        if (SpeechManager.getInstance().isSpeeking()) {
            SpeechManager.getInstance().stop();
        }

        // Unregistering before super.onDestroy prevents further events from reaching the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
