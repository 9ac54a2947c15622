/*
 * Drives Baidu text-to-speech through SynthBaiduTTS in one shared instance and relays its
 * callbacks. Each speak variant picks a voice by index into two string-array resources, stores
 * both IDs in BaiduTTSCache, sets the speaker and plays the text. synthesize selects a voice the
 * same way and calls SynthBaiduTTS.synthesize. Once initBufferedOutputStream has opened the PCM
 * file, incoming audio chunks are appended to it while mNeedSavePcmFile is true. Synthesis
 * callbacks are posted on EventBus as SpeechResultEvent, and playback callbacks go through
 * mHandler to the single SpeechManagerListener.
 */
package com.apps.voicechat.client.manager;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.bean.event.SpeechEventType;
import com.apps.voicechat.client.bean.event.SpeechResultEvent;
import com.apps.voicechat.client.manager.speak.baiduTTS.BaiduTTSCache;
import com.apps.voicechat.client.manager.speak.baiduTTS.SynthBaiduTTS;
import com.apps.voicechat.client.manager.speak.baiduTTS.info.TTSInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SpeechManager implements SpeechSynthesizerListener {

    private static final String TAG = "SpeechManager";
    private static SpeechManager mSpeechManager;
    //合成播放的text
    private String mReadingText;

    //合成的synthesize的text
    private String mSpeechContent;

    //是否保存pcm
    private boolean mNeedSavePcmFile;

    /**
     * True after synthesize or initBufferedOutputStream; false after any speak whose text is
     * non-empty.
     */
    public boolean isNeedSavePcmFile() {
        return mNeedSavePcmFile;
    }

    public static SpeechManager getInstance() {
        if (null == mSpeechManager) {
            mSpeechManager = new SpeechManager();
        }
        return mSpeechManager;
    }

    private SpeechManagerListener mSpeechManagerListener;

    private SpeechManager() {
        LogUtils.e(TAG,"SpeechManager() init");
        // Ensures the synthesizer singleton exists as soon as this manager does.
        SynthBaiduTTS.getInstance();
    }

    public void setSpeachManagerListener(SpeechManagerListener speechListener) {
        // Replaces any earlier listener; with null, the Handler callbacks and stopPlayOtherTTS
        // reach no one.
        this.mSpeechManagerListener = speechListener;
    }

    public String getReadingText() {
        return mReadingText;
    }

    public void speakDefault(String text) {
        // Index 0 selects the first entry of each voice array.
        speak(text, 0);
    }

    /**
     * 播放文本，不保存pcm
     */
    private void speak(String text) {
        // Empty or null text is ignored before any state changes, so mReadingText keeps its
        // previous value; this manager is handed to the synthesizer as the listener for the
        // utterance.
        if (!TextUtils.isEmpty(text)) {
            mReadingText = text;
            mNeedSavePcmFile=false;
            SynthBaiduTTS.getInstance().speak(mReadingText,this);
        }
    }
    /**
     * Set by initBufferedOutputStream; while it is null, arriving data is posted but not written,
     * even when mNeedSavePcmFile is true.
     */
    private BufferedOutputStream ttsFileBufferedOutputStream;
    private File ttsFileToSave;
    public void synthesize(String text,int index){
        LogUtils.e(TAG,"synthesize() text=");
        Resources resources = VoiceChatApplication.getInstance().getResources();
        final String[] baiduPersonIDs = resources.getStringArray(R.array.tts_baidu_person_list_value);
        final String[] baiduWebPersonIDs = resources.getStringArray(R.array.tts_baidu_person_list_web_value);
        // The voice is chosen before the empty-text check, so even an empty text changes the
        // current voice; an index outside either array throws ArrayIndexOutOfBoundsException.
        BaiduTTSCache.getInstance().setCurrentPersonTTS(baiduPersonIDs[index]);
        BaiduTTSCache.getInstance().setCurrentWebPersonTTS(baiduWebPersonIDs[index]);
        resetSpeaker(baiduWebPersonIDs[index]);
        if (!TextUtils.isEmpty(text)) {
            mNeedSavePcmFile=true;
            // mSpeechContent is set only here, and speak leaves it unchanged, so events posted
            // during playback carry the last synthesized text, or null if there was none.
            mSpeechContent=text;
            SynthBaiduTTS.getInstance().synthesize(text);
        }
    }
    /**
     * 重置播放者
     * @param index
     */
    public void resetSpeaker(String index){
        // The callers in this class pass an entry of tts_baidu_person_list_web_value.
        SynthBaiduTTS.getInstance().setSpeaker(index);
    }
    /**
     *
     * @param text
     * @param index 针对不同的说话者tts，需要重新修改TTS参数
     */
    public void speak(String text,int index) {
        //更改不同说话者时需要更新BaiduTTSCache中的参数
        Resources resources = VoiceChatApplication.getInstance().getResources();
        final String[] baiduPersonIDs = resources.getStringArray(R.array.tts_baidu_person_list_value);
        final String[] baiduWebPersonIDs = resources.getStringArray(R.array.tts_baidu_person_list_web_value);
        // The two arrays share one index and must line up by position; index 1, for example,
        // stores the second entry of each in the cache and sets the second web entry as the
        // speaker.
        BaiduTTSCache.getInstance().setCurrentPersonTTS(baiduPersonIDs[index]);
        BaiduTTSCache.getInstance().setCurrentWebPersonTTS(baiduWebPersonIDs[index]);
        resetSpeaker(baiduWebPersonIDs[index]);
        speak(text);
    }


    /**
     * 播放网络语音tts
     *
     */
    public void speak(TTSInfo ttsInfo) {
        int id = ttsInfo.TTSType;
        Resources resources = VoiceChatApplication.getInstance().getResources();
        final String[] baiduPersonIDs = resources.getStringArray(R.array.tts_baidu_person_list_value);
        final String[] baiduWebPersonIDs = resources.getStringArray(R.array.tts_baidu_person_list_web_value);
        int index=0;
        if (baiduPersonIDs != null && id < baiduPersonIDs.length) {
            if (baiduWebPersonIDs != null && id < baiduWebPersonIDs.length) {

            }
        }

        // The voice depends only on isMale: true gives index 2 and false gives 0, so both arrays
        // need at least three entries.
        if (ttsInfo.isMale) {//男性（网络）
            index = 2;
        } else {//女性（网络）
            index=0;
        }
        BaiduTTSCache.getInstance().setCurrentPersonTTS(baiduPersonIDs[index]);
        BaiduTTSCache.getInstance().setCurrentWebPersonTTS(baiduWebPersonIDs[index]);
        resetSpeaker(baiduWebPersonIDs[index]);
        // The private speak skips empty TTSContent, but only after the voice has already changed.
        speak(ttsInfo.TTSContent);
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isSpeeking() {
        return SynthBaiduTTS.getInstance().isSpeaking();
    }

    /**
     * 停止播放
     */
    public void stop() {
        LogUtils.e(TAG, "SpeachManager stop()");
        SynthBaiduTTS.getInstance().stop();
    }

    /**
     * Only notifies the listener; nothing is stopped here.
     */
    public void stopPlayOtherTTS() {
        if (null != mSpeechManagerListener) {
            mSpeechManagerListener.onStopPlayOtherTTS();
        }
    }

    public void destory() {
        SynthBaiduTTS.getInstance().release();
    }
    public File getTtsFile(){
        // Asks SpeechFileUtil for the path again instead of returning ttsFileToSave.
        return SpeechFileUtil.getSavePcmPath();
    }

    /**
     * 清除缓存的文件，创建录音文件输出流
     */
    public void initBufferedOutputStream() {
        LogUtils.e(TAG, "initBufferedOutputStream()");
        // speak clears this flag again, so only data that arrives while synthesize has left it set
        // is written.
        mNeedSavePcmFile=true;
        try {
            ttsFileToSave = SpeechFileUtil.getSavePcmPath();
            // A non-empty existing file is deleted and recreated; the FileOutputStream opened
            // below truncates the file anyway, so each call starts with an empty file.
            if (ttsFileToSave != null && ttsFileToSave.exists() && ttsFileToSave.length() > 0) {
                ttsFileToSave.delete();
                ttsFileToSave.createNewFile();
            }
            FileOutputStream ttsFileFileOutputStream = new FileOutputStream(ttsFileToSave);
            // Each successful call replaces the stream reference; if opening fails, the earlier
            // reference stays and the flag remains true.
            ttsFileBufferedOutputStream = new BufferedOutputStream(ttsFileFileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first creates
     * SpeechManager, and listener calls run there whatever thread the synthesizer calls back on.
     * The what codes are 1 for progress, 2 for play begin, 3 for completion and 4 for
     * interruption.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (null != mSpeechManagerListener) {
                        // arg1 is the progress value, and 1 is always passed as begin.
                        mSpeechManagerListener.onSpeakProgress(msg.arg1, 1);
                    }
                    break;
                case 2:
                    if (null != mSpeechManagerListener) {
                        mSpeechManagerListener.onPlayBeginCallBack();
                    }
                    break;
                case 3:
                    if (null != mSpeechManagerListener) {
                        // arg1 becomes the code; onSpeechFinish leaves it at 0, because
                        // obtainMessage returns a cleared Message.
                        mSpeechManagerListener.onPlayCompletedCallBack(msg.arg1);
                    }
                    break;
                case 4:
                    if (null != mSpeechManagerListener) {
                        mSpeechManagerListener.onInterruptedCallback();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onSynthesizeStart(String utteranceId) {
        SpeechResultEvent event = new SpeechResultEvent(SpeechEventType.SynthesizeStart);
        event.setUtteranceId(utteranceId);
        event.setSpeechContent(mSpeechContent);
        EventBus.getDefault().post(event);

        // Sends what 1 with only obj set, so the listener sees onSpeakProgress(0, 1) when
        // synthesis starts.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = utteranceId;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int i) {

        LogUtils.e(TAG,"onSynthesizeDataArrived() data="+bytes.length+" mNeedSavePcmFile="+mNeedSavePcmFile+" ttsFileBufferedOutputStream="+ttsFileBufferedOutputStream);
        // Writing needs both the flag and an open stream; each chunk is flushed, so the file holds
        // every chunk delivered so far.
        if (mNeedSavePcmFile&&null!= ttsFileBufferedOutputStream) {
            try {
                ttsFileBufferedOutputStream.write(bytes, 0, bytes.length);
                ttsFileBufferedOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The event is posted whether or not the chunk was saved, and ttsFileToSave is null if no
        // file was ever prepared.
        SpeechResultEvent event = new SpeechResultEvent(SpeechEventType.SynthesizeDataArrived);
        event.setUtteranceId(utteranceId);
        event.setProgress(i);
        event.setData(bytes);
        event.setSpeechContent(mSpeechContent);
        event.setFileSpeechPcm(ttsFileToSave);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSynthesizeFinish(String beginPos) {
        SpeechResultEvent event = new SpeechResultEvent(SpeechEventType.SynthesizeFinish);
        // beginPos is stored as the event's utterance ID.
        event.setUtteranceId(beginPos);
        event.setSpeechContent(mSpeechContent);
        EventBus.getDefault().post(event);
        LogUtils.d(TAG,"onSynthesizeFinish() beginPos="+beginPos);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        mHandler.sendEmptyMessage(2);
        LogUtils.d(TAG, "onPlayBeginCallBack() mSpeechManagerListener=" + mSpeechManagerListener);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int i) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        // A progress i of 12, for example, reaches the listener as onSpeakProgress(12, 1).
        msg.arg1 = i;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSpeechFinish(String utteranceId ) {
        // The EventBus post runs on the calling thread before the completion message is queued, so
        // it happens before onPlayCompletedCallBack.
        SpeechResultEvent event = new SpeechResultEvent(SpeechEventType.SpeechFinish);
        event.setSpeechContent(mSpeechContent);
        EventBus.getDefault().post(event);
        LogUtils.d(TAG, "onPlayCompletedCallBack( ) mSpeechManagerListener=" + mSpeechManagerListener);
        Message msg = mHandler.obtainMessage();
        msg.what = 3;
        msg.obj = utteranceId;
        mHandler.sendMessage(msg);
    }
}
