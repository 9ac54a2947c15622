/*
 * Mixes a voice recording with background music. composeMp3s decodes both MP3 files into fixed PCM
 * files through AudioFunction, with this object receiving every callback; decodeSuccess counts
 * finished decodes and starts the mix once both are done, and compose and decode results are
 * passed on to the listener. All job state lives in fields of the shared instance, so a second
 * composeMp3s call before the first finishes replaces the listener, output path, offset and
 * counter.
 */
package com.apps.voicechat.client.manager;

import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.compaseaudio.AudioFunction;
import com.apps.voicechat.client.util.compaseaudio.ComposeAudioInterface;
import com.apps.voicechat.client.util.compaseaudio.DecodeOperateInterface;

public class ComposeMp3Manager implements DecodeOperateInterface, ComposeAudioInterface  {

	private static final String TAG            = "ComposeMp3Manager";
	private static ComposeMp3Manager mInstance;
	private String mComposeFilePath;
	private int mDecodePcmSuccessNum;
	private long mAudioOffset;
	
	private ComposeMp3ManagerListener mComposeMp3ManagerListener;
	
	public interface ComposeMp3ManagerListener {
		 void onComposeProgress(int percent);
		 void onComposeError(String errMsg);
		 void onComposeSuccess(String composeFileSrc);
	}
	
	public static ComposeMp3Manager getInstance() {
		if(mInstance == null){
			 mInstance = new ComposeMp3Manager();
		}
		return mInstance;
	}
	
	/**
	 * 合成mp3 
	 * @param srcRecordPath 录音文件路径
	 * @param srcMusicPath 背景音乐文件路径
	 * @param composeFileSrc 合成输出文件路径
	 * @param srcRecordDuration 录音文件时长
	 * @param srcMusicDuration 背景音乐文件时长
	 * @param audioOffset 偏移值
	 * @param listener 回调
	 */
	public void composeMp3s(String srcRecordPath, String srcMusicPath, String composeFileSrc, long srcRecordDuration,
		long srcMusicDuration, long audioOffset, ComposeMp3ManagerListener listener) {
		mComposeMp3ManagerListener = listener;
		mComposeFilePath = composeFileSrc;
		// Reset per job; decodeSuccess starts the mix only when this reaches exactly 2.
		mDecodePcmSuccessNum = 0;
		mAudioOffset = audioOffset;
		// Both decodes start from 0 and may finish in either order; only the number of successes
		// matters.
		decodeMp3FileToPcm(srcRecordPath, FileUtil.getRecordPCMFile().getAbsolutePath(), 0, srcRecordDuration);
		decodeMp3FileToPcm(srcMusicPath, FileUtil.getMusicPCMFile().getAbsolutePath(), 0, srcMusicDuration);
	}
	
	public long getAudioOffsetFileSize(long audioOffset) {
		//计算出录音偏移所占用的字节数（每秒88200字节）
		long kb_offset = audioOffset * 88200L / 1000L;
		return kb_offset;
	}
	
	/**
	 * 解码mp3文件成为pcm
	 * @param srcMp3SrcPath mp3输入路径
	 * @param destcmpSrcPath  输出路径
	 * @param start  起始时间
	 * @param end 终止时间
	 */
	private void decodeMp3FileToPcm(String srcMp3SrcPath, String destcmpSrcPath, int start, long end) {
		AudioFunction.DecodeMusicFile(srcMp3SrcPath, destcmpSrcPath, start, end, this);
	}
	
	/**
	 * 执行混音操作
	 * @param srcRecordPath 录音文件路径
	 * @param srcMusicPath 背景音乐文件路径
	 * @param composeFileSrc 合成输出文件路径
	 * @param needMusic 合成是否需要音效应
	 * @param recordVolume 录音音量
	 * @param musicVolume 背景音乐音量
	 * @param audioOffset 背景音乐与录音的偏移值
	 */
	private void excuteCompose(String srcRecordPath, String srcMusicPath, String composeFileSrc, boolean needMusic, float recordVolume, float musicVolume,
		long audioOffset) {
		// Results arrive through the ComposeAudioInterface callbacks below, not as a return value.
		AudioFunction.BeginComposeAudio(srcRecordPath, srcMusicPath, composeFileSrc, needMusic, true, recordVolume, musicVolume, audioOffset, this);
	}
	
	
	/**
	 *  合成进行中
	 */
	@Override
	public void updateComposeProgress(int progress) {
		LogUtils.e(TAG, "updateComposeProgress()" + " composeProgress=" + progress);
		if(mComposeMp3ManagerListener != null){
			// Compose progress is divided by 200, so a reported 4000 reaches the listener as 20.
			mComposeMp3ManagerListener.onComposeProgress(progress / 200);
		}
	}
	
	/**
	 *  合成成功
	 */
	@Override
	public void composeSuccess() {
		LogUtils.e(TAG, "composeSuccess()" + " ");
		if(mComposeMp3ManagerListener != null){
			mComposeMp3ManagerListener.onComposeSuccess(mComposeFilePath);
		}
	}
	
	/**
	 *  合成失败
	 */
	@Override
	public void composeFail() {
		LogUtils.e(TAG, "composeFail()" + " ");
		if(mComposeMp3ManagerListener != null){
			mComposeMp3ManagerListener.onComposeError("合成mp3 error");
		}
	}

	/**
	 *  转pcm进行中
	 */
	@Override
	public void updateDecodeProgress(int progress) {
		LogUtils.e(TAG, "updateDecodeProgress()" + " decodeProgress=" + progress);
		if(mComposeMp3ManagerListener != null){
			// Decode progress is shifted up by 50, so 4000 is reported as 70; both decodes report
			// here, so values from the two files interleave.
			mComposeMp3ManagerListener.onComposeProgress(50 + progress / 200);
		}
	}

	/**
	 *  转pcm成功
	 */
	@Override
	public void decodeSuccess() {
		// Both decodes report here; the mix starts on the second success only, and later calls do
		// not start it again.
		mDecodePcmSuccessNum++;
		if(mDecodePcmSuccessNum == 2) {
			// Both volumes are fixed at 1.0 and music is always included, with the offset saved by
			// composeMp3s.
			excuteCompose(FileUtil.getRecordPCMFile().getAbsolutePath(), FileUtil.getMusicPCMFile().getAbsolutePath(), mComposeFilePath, true, 1.0f, 1.0f, mAudioOffset);
		}
		LogUtils.e(TAG, "mDecodePcmSuccessNum()" + " mDecodePcmSuccessNum="+ mDecodePcmSuccessNum + "  mAudioOffset=" + mAudioOffset);
	}

	/**
	 *  转pcm 失败
	 */
	@Override
	public void decodeFail(String errorMsg) {
		LogUtils.e(TAG, "decodeFail()" + " errorMsg=" +errorMsg);
		if(mComposeMp3ManagerListener != null){
			// After a failure the counter can reach at most 1, so the mix never starts for this
			// job.
			mComposeMp3ManagerListener.onComposeError("转pcm error");
		}
	}
}
