/*
 * Wraps one MediaRecorder that records the microphone into MPEG-4 with AAC audio, mono at 44100 Hz
 * and 128 kbps. Callers run init, setPath and prepare (or startPreview), then start and stop;
 * pause and resume go straight to the recorder. mIsRecording guards start and stop so repeated
 * calls are ignored, and no other method changes it.
 */
package com.apps.voicechat.client.manager;

import android.media.MediaRecorder;
import android.util.Log;

import com.apps.voicechat.client.util.LogUtils;

import java.io.IOException;

public class DiscoMediaRecorder {

	private static final String TAG                = "DiscoMediaRecorder";
	
	public static final int RecordSampleRate = 44100;

	private static DiscoMediaRecorder mInstance;

	private MediaRecorder recorder;

	private boolean mIsRecording = false;

	private  DiscoMediaRecorder() {

	}

	public static DiscoMediaRecorder getInstance() {
		if (mInstance == null) {
			mInstance = new DiscoMediaRecorder();
		}
		return mInstance;
	}

	/**
	 * MediaRecorder初始化
	 */
	public void init() {
		LogUtils.e(TAG, "init()");
		try {
			// MediaRecorder needs the source, then the output format, then the encoder in this
			// order; the bitrate, channel and rate settings come after the format.
			recorder = new MediaRecorder();
			// 音频输入源
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置输出格式
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			// 设置编码格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioEncodingBitRate(128 * 1000);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(RecordSampleRate);
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
				}
			});
			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					// Errors are only logged; mIsRecording is not changed.
					Log.i("RecordVoiceController", "recorder prepare failed!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
		}
	}

	public void reset() {
		LogUtils.e(TAG, "reset()");
		if (recorder != null) {
			recorder.reset();
		}
	}
	
	public boolean isRecording() {
		return mIsRecording;
	}

	/**
	 * The output file must be set after init and before prepare.
	 */
	public void setPath(String path) {
		if (recorder != null) {
			recorder.setOutputFile(path);
		}
	}

	/**
	 * Only prepares the recorder; recording begins with start. Prepare failures are caught inside
	 * prepare, so this code never throws the declared IOException.
	 */
	public void startPreview() throws IOException {
		if (mIsRecording) {
			return;
		}
		prepare();
	}

	public void restart() {
		LogUtils.e(TAG, "restart()");
		resume();
	}

	public void prepare() {
		LogUtils.e(TAG, "prepare()");
		try {
			if (recorder != null) {
				recorder.prepare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		LogUtils.e(TAG, "start()");
		if (!mIsRecording) {
			mIsRecording = true;
			if (recorder != null) {
				recorder.start();
			}
		}
	}

	/**
	 * After stop the recorder is back in its initial state, so the next recording needs init and
	 * setPath again.
	 */
	public void stop() {
		LogUtils.e(TAG, "stop()");
		if (mIsRecording) {
			mIsRecording = false;
			if (recorder != null) {
				recorder.stop();
			}
		}
	}

	public void release() {
		LogUtils.e(TAG, "release()");
		if (recorder != null) {
			recorder.release();
		}
	}

	// 暂停录制
	public void pause() {
		// Pausing leaves mIsRecording true, so stop still acts on a paused recording.
		if (recorder != null) {
			recorder.pause();
		}
	}

	public void resume() {
		if (recorder != null) {
			recorder.resume();
		}
	}
}
