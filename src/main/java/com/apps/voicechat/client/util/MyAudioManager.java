/*
 * Reports whether any headset is attached by combining three checks with OR: AudioManager's
 * wired-headset flag, the kernel switch file at HEADSET_STATE_PATH, and the Bluetooth HEADSET
 * profile state. getInstance creates one shared instance on its first call. The checks read system
 * state on each call and keep no fields.
 */
package com.apps.voicechat.client.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.apps.voicechat.client.app.VoiceChatApplication;

import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * android查看耳机是否存在或插上的工具类
 */
public class MyAudioManager {
	private static final String TAG = "MyAudioManager";

	private static MyAudioManager mInstance;
	private static final String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";

	public static MyAudioManager getInstance() {
		if (mInstance == null) {
			mInstance = new MyAudioManager();
		}
		return mInstance;
	}

	/**
	 * 检查耳机是否存在
	 * 
	 * @return
	 */
	public boolean isHeadsetOn() {
		AudioManager localAudioManager = (AudioManager) VoiceChatApplication.getInstance().getSystemService(
				Context.AUDIO_SERVICE);
		boolean on = localAudioManager.isWiredHeadsetOn();
		LogUtils.e(TAG, "isHeadSetOn=" + on+" blueon="+isHeadsetBlueOn());
		// Any one source is enough, and a true wired flag skips the file read.
		if (on || isHeadsetExists() || isHeadsetBlueOn()) {
			return true;
		}
		return false;
	}

	/**
	 * 读取内核的耳机状态文件，判断有线耳机是否插上
	 * 
	 * @return
	 */
	private boolean isHeadsetExists() {
		int newState = 0;
		char[] buffer = new char[1024];

		FileReader file;
		try {
			file = new FileReader(HEADSET_STATE_PATH);
			// A file holding "1\n" trims to 1 and counts as plugged in. A missing file, an empty
			// read (where len -1 makes new String throw) or non-numeric text leaves newState at 0,
			// meaning false.
			int len = file.read(buffer, 0, 1024);
			String str = new String(buffer, 0, len);
			newState = Integer.valueOf(str.trim());
		} catch (FileNotFoundException e) {
			LogUtils.e("FMTest", "This kernel does not have wired headset support");
		} catch (Exception e) {
			LogUtils.e("FMTest", e.toString());
		}
		LogUtils.e(TAG,"newState="+newState);
		return newState != 0;
	}
	
	
	private boolean isHeadsetBlueOn(){
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

			if(adapter!=null){
				int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
				int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
				int health = adapter.getProfileConnectionState(BluetoothProfile.HEALTH);

				// 2 is BluetoothProfile.STATE_CONNECTED. The result rests on the HEADSET profile
				// state alone, and a device without an adapter reports false.
				if(headset==2){
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
	}

}
