/*
 * Copies a raw PCM file into a new file that starts with a header built by Mp3FileHeader. The
 * input is read twice: first to count its bytes for the header, then to copy them after the
 * header. All of this runs synchronously on the calling thread. The start, progress and finish
 * callbacks are posted through a Handler to the thread that created the singleton.
 */
package com.apps.voicechat.client.manager.convert;

import android.os.Handler;
import android.os.Message;

import com.apps.voicechat.client.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 音频转换工具
 * 目前只支持pcm 转 MP3
 */
public class AudioFileConvertTool {

    private static final String TAG = "AudioFileConvertTool";
    private static AudioFileConvertTool mInstance;
    /**
     * Handler() with no Looper binds to the constructing thread's Looper, which is the thread of
     * the first getInstance call. That thread must have a Looper, or construction throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    /**
     * Double-checked creation under the class lock, so concurrent first calls produce one
     * instance.
     */
    public static AudioFileConvertTool getInstance() {
        if (mInstance == null) {
            synchronized (AudioFileConvertTool.class) {
                if (mInstance == null) {
                    mInstance = new AudioFileConvertTool();
                }
            }
        }
        return mInstance;
    }


    /**
     * An IOException is printed and swallowed, and no convertFinish callback is posted in that
     * case.
     */
    public void pcmToMp3(final String input,final String out, final AudioFileConvertListener listener) {
        try {
            convertAudioFiles(input,out,listener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *  将一个pcm文件转化为mp3
     */
    private void convertAudioFiles(final String input, final String out, final AudioFileConvertListener listener) throws IOException {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.convertStart(input,out);
                }
            });
        }
        // The first pass only counts the bytes, because the header needs the data length before
        // any data is written.
        FileInputStream fis = new FileInputStream(input);
        FileOutputStream fos = new FileOutputStream(out);
        byte[] buffer = new byte[1024*4];
        int readSize = fis.read(buffer);
        int allLength = 0;
        while (readSize != -1){
            allLength += readSize;
            readSize = fis.read(buffer);
        }
        fis.close();
        //文件头部
        Mp3FileHeader mp3FileHeader = new Mp3FileHeader();
        // The header describes 16-bit mono PCM at 16000 samples per second. fileLength is the data
        // length plus 36, so 32000 bytes of PCM give 32036.
        mp3FileHeader.fileLength = allLength + 36;
        mp3FileHeader.FmtHdrLeth = 16;
        mp3FileHeader.BitsPerSample = 16;
        mp3FileHeader.Channels = 1;
        mp3FileHeader.FormatTag = 1;
        mp3FileHeader.SamplesPerSec = 16000;
        // BlockAlign = 1 × (16 / 8) = 2 bytes per frame, and AvgBytesPerSec = 2 × 16000 = 32000.
        mp3FileHeader.BlockAlign = (short) (mp3FileHeader.Channels * (mp3FileHeader.BitsPerSample / 8));
        mp3FileHeader.AvgBytesPerSec = (mp3FileHeader.BlockAlign * mp3FileHeader.SamplesPerSec);
        mp3FileHeader.DataHdrLeth = allLength;
        byte[] header = mp3FileHeader.getHeader();
        fos.write(header, 0, header.length);// 写入mp3头

        // The file is reopened to copy its bytes unchanged after the header, in 4 KB chunks.
        fis = new FileInputStream(input);// 录音文件
        // Progress is measured against File.length(), which matches allLength when the file does
        // not change between the two passes.
        long size = new File(input).length();
        LogUtils.e(TAG,"convertAudioFiles all length=" + size);
        int readLength = fis.read(buffer);
        int readSize2 = 0;
        while (readLength != -1) {
            readSize2 += readLength;
            fos.write(buffer, 0, readLength);
            LogUtils.e(TAG,"convertAudioFiles readSize=" + readSize2);
            if (listener != null && size > 0) {
                // Multiplying by 100L keeps the product in long arithmetic, and the size > 0 guard
                // avoids dividing by zero for an empty file. For example, 8192 of 32000 bytes
                // gives 25.
                final int progress = (int)(readSize2 * 100L / size);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.convertProgress(progress);
                    }
                });
            }

            readLength = fis.read(buffer);
        }
        fis.close();
        fos.close();
        // Finish is posted only after both streams are closed, so the output file is complete when
        // convertFinish runs.
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.convertFinish(input,out);
                }
            });
        }
    }


    public static void main(String[] args) throws Exception {
    }

    /**
     * Progress values are whole percentages from 0 to 100, delivered on the Handler's thread.
     */
    public interface AudioFileConvertListener {
        void convertStart(String input,String out);
        void convertProgress(int progress);
        void convertFinish(String input, String out);
    }
}
