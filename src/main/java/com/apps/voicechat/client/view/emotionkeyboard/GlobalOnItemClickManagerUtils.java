/*
 * Turns taps on emotion grid cells into edits of one EditText: the last cell of an
 * EmotionGridViewAdapter sends a delete key, and any other cell inserts that cell's emotion
 * content at the cursor. A single shared instance holds the target set by attachToEditText, and
 * each getInstance call replaces the stored Context used to build the inserted content.
 */
package com.apps.voicechat.client.view.emotionkeyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.apps.voicechat.client.view.emotionkeyboard.adapter.EmotionGridViewAdapter;

public class GlobalOnItemClickManagerUtils {
	
	private static GlobalOnItemClickManagerUtils instance;
	private EditText mEditText;
	private static Context mContext;
	
	/**
	 * Double-checked creation under the class lock; the context is overwritten on every call, even
	 * when the instance already exists.
	 */
	public static GlobalOnItemClickManagerUtils getInstance(Context context){
		mContext = context;
		if(instance == null){
			synchronized (GlobalOnItemClickManagerUtils.class) {
				if(instance == null){
					instance = new GlobalOnItemClickManagerUtils();
				}
			}
		}
		return instance;
	}
	
	public void attachToEditText(EditText editText){
		mEditText = editText;
	}
	
	public AdapterView.OnItemClickListener getOnItemClickListener(final int emotion_map_type) {
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Adapter adapter = parent.getAdapter();
                if (adapter instanceof EmotionGridViewAdapter) {
                	EmotionGridViewAdapter emotionGvAdapter = (EmotionGridViewAdapter) adapter;
                	// This branch uses mEditText without a null check, so attachToEditText must
                	// run before the grid is tapped.
                	if(position == emotionGvAdapter.getCount() - 1) {// 如果是最后一个
                		mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                	} else {
                		String emotionName = emotionGvAdapter.getItem(position);
                		if (mEditText != null) {
                			int curPosition = mEditText.getSelectionStart();

                			// 特殊文字处理,将表情等转换一下
                			mEditText.getText().insert(curPosition,
                					SpanStringUtils.getEmotionContent(emotion_map_type, mContext, emotionName));
                		}
                	}
                }
            }
        };
        return onItemClickListener;
    }

}
