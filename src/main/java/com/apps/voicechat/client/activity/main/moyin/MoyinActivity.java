/*
 * Voice effect screen: it takes a source audio path, lets the user pick one of eight effects,
 * previews the effect or renders it to an output file, and then offers sharing. The source path
 * comes from the launch intent and is replaced by the file picker result. The chosen effect index
 * and the path are shared by the play, compose and picker handlers. AiSound follows the activity
 * lifecycle: it is initialised in onCreate, paused and resumed with the screen, and closed in
 * onDestroy.
 */
package com.apps.voicechat.client.activity.main.moyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.play.share.ShareFileDialog;
import com.apps.voicechat.client.activity.main.localfile.TxtSearcherActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.chat.chat.activity.files.file.FileItem;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.share.ShareUtils;

import io.microshow.aisound.AiSound;

import java.io.File;

public class MoyinActivity extends BaseActivity {

    private TextView tv_file_path;
    /**
     * Source audio path used by both play and compose; it can be null if the intent carried no
     * path.
     */
    private String mFilePath;
    private static final int GET_GO_MP3_CODE = 1;
    private static final String PARAM_FILE_PATH = "PARAM_FILE_PATH";
    private static final String PARAM_FILE_CONTENT = "PARAM_FILE_CONTENT";
    private View mLastView;
    /**
     * Effect index from 0 to 7, set by clickFix; 0 matches the normal button that is preselected
     * in onCreate.
     */
    private int type = 0;

    /**
     * param1 is stored as the source file path and param2 under the content key.
     */
    public static void startActivity(Activity mActivity, String param1, String param2) {
        Intent intent = new Intent(mActivity, MoyinActivity.class);
        intent.putExtra(PARAM_FILE_PATH, param1);
        intent.putExtra(PARAM_FILE_CONTENT, param2);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moyin);
        StatusBarUtil.setLightMode(this);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_file_path = findViewById(R.id.tv_file_path);
        tv_title.setText("百变魔音");
        ((TextView) findViewById(R.id.tv_right_text)).setText("本地音频");
        findViewById(R.id.tv_right_text).setOnClickListener(this);
        findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_play).setOnClickListener(this);
        findViewById(R.id.tv_button_compose).setOnClickListener(this);
        // Preselects the normal button so the highlighted button agrees with the starting type of
        // 0.
        mLastView = findViewById(R.id.btn_normal);
        mLastView.setSelected(true);
        // Must run before any play or save call here; the matching close is in onDestroy.
        AiSound.init(this);
        mFilePath = getIntent().getStringExtra(PARAM_FILE_PATH);
        tv_file_path.setText(mFilePath);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_button_compose:
                // The dialog is kept in an inherited field so each callback can dismiss it.
                mProgressDialog = EaseDialogUtil.showProgressDialog(this, "合成中…", true);
                // Renders the source with the current type into the app's fixed effect output
                // file. Both callbacks switch to the UI thread before touching the dialog or
                // showing a toast.
                AiSound.saveSoundAsync(mFilePath, FileUtil.getMoyinMp3File().getAbsolutePath(), type, new AiSound.IAiSoundListener() {
                    @Override
                    public void onFinish(final String soundPath, final String outputSoundPath, int status) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EaseDialogUtil.destoryDialog(mProgressDialog);
                                checkOpenVip(outputSoundPath);
                            }
                        });
                    }

                    @Override
                    public void onError(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EaseDialogUtil.destoryDialog(mProgressDialog);
                                ToastUtil.show("合成失败");
                            }
                        });
                    }
                });
                break;
            case R.id.tv_button_play:
                // Previews the source file with the selected effect; it does not play the composed
                // output.
                this.playSound(mFilePath, type);

                break;
            case R.id.tv_right_text:
                ProxyActivityManager.getInstance();
                // Opens the file picker with GET_GO_MP3_CODE; onActivityResult handles the chosen
                // file.
                ProxyActivityManager.startActivityForResult(MoyinActivity.this, TxtSearcherActivity.class, GET_GO_MP3_CODE, 1);
                break;
        }
    }

    /**
     * Shows the share dialog for the rendered file when the user is allowed, otherwise sends them
     * to the VIP screen.
     */
    private void checkOpenVip(String outputSoundPath) {
        int times = PersistManager.getMoyinAdd1Times();
        // Allowed for VIP users or while the stored count is at most 10: a count of 10 passes, 11
        // goes to the VIP screen. The count is only read here.
        if (AppAcountCache.isVip() || times <= 10) {
            // Passed as the third argument to the WeChat friend share.
            String s3 = "http://voiceimage.example/chat_logo_ok_216_8.png";
            ShareFileDialog.getInstance().showDialogBianyin(MoyinActivity.this, outputSoundPath, new ShareFileDialog.ShareDialogListener() {
                @Override
                public void onClickItemOK(String voiceFilePath, int itemId) {
                    if (itemId == R.id.textView_layout1) {
                        ShareUtils.getInstance().shareFileToWXFriend("语音聊天", voiceFilePath, s3);
                    } else if (itemId == R.id.textView_layout2) {
                        ShareUtils.getInstance().shareFileToQQFriendMp3(MoyinActivity.this, voiceFilePath);
                    } else if (itemId == R.id.textView_layout3) {
                        // Numbers the copy by the existing file count plus one: with 3 files
                        // already present, the name ends in 4.mp3.
                        int size = FileUtil.getDownMp3sPath().listFiles().length + 1;
                        String mp3Name = FileUtil.getFileNameByContent("语音聊天" + "_" + "百变魔音") + size + ".mp3";
                        final File file = new File(FileUtil.getDownMp3sPath(), mp3Name);
                        // The copy runs on a background thread, so the confirm dialog and toast
                        // below appear before it finishes.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                FileUtil.copy(new File(voiceFilePath), file);
                            }
                        }).start();
                        EaseDialogUtil.showConfirmDialog(MoyinActivity.this, file.getAbsolutePath(), null);
                        ToastUtil.showLongTime("下载成功");
                    } else if (itemId == R.id.textView_layout5) {
                        ShareUtils.getInstance().shareFileToSystem(MoyinActivity.this, voiceFilePath);
                    }
                }

                @Override
                public void onClickItemError(int itemId, int color) {

                }
            });
        } else {
            // Reached when the user is not VIP and the count is above 10.
            OpenVipActivity.startActivity(this);
            ToastUtil.show("试用次数已经用完，请开通会员即可使用");
        }
    }


    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        if (!isFinishing()) {
            if (i1 == Activity.RESULT_OK) {
                switch (i) {
                    case GET_GO_MP3_CODE:
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // The picker returns its FileItem under this key; a missing bundle or
                            // item leaves the current path unchanged.
                            FileItem book = bundle.getParcelable("PARAM_FILEITEM_INFO");
                            if (book != null) {
                                String absolutePath = book.getAbsolutePath();
                                mFilePath = absolutePath;
                                tv_file_path.setText(mFilePath);
                            }
                        }
                        break;
                }
            }

        }


    }

    /**
     * Moves the selection highlight to v and maps its button id to an effect index from 0 to 7. An
     * id outside the eight buttons still gets highlighted but keeps the previous type.
     */
    public void clickFix(View v) {
        if (mLastView != null) {
            mLastView.setSelected(false);
        }
        v.setSelected(true);
        mLastView = v;
        if (v.getId() == R.id.btn_normal) {
            type = 0;
        } else if (v.getId() == R.id.btn_luoli) {
            type = 1;
        } else if (v.getId() == R.id.btn_dashu) {
            type = 2;
        } else if (v.getId() == R.id.btn_jingsong) {
            type = 3;
        } else if (v.getId() == R.id.btn_gaoguai) {
            type = 4;
        } else if (v.getId() == R.id.btn_kongling) {
            type = 5;
        } else if (v.getId() == R.id.btn_gaoguai2) {
            type = 6;
        } else if (v.getId() == R.id.btn_kongling2) {
            type = 7;
        }
    }

    public void playSound(String mp3Filepath, int type) {
        // Stops any running preview first so two previews never overlap.
        AiSound.stopSound();
        AiSound.playSoundAsync(mp3Filepath, type);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the preview while the screen is not visible; onResume continues it.
        AiSound.pauseSound();

    }

    @Override
    public void onResume() {
        super.onResume();
        AiSound.resumeSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases AiSound, the counterpart of the init call in onCreate.
        AiSound.close();
    }
}
