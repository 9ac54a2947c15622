/*
 * Maintains a banned-word list, stored as one "|"-separated string under dictionary type 40. The
 * list fetched on create is shown in tv_content. That text, not a separate copy, is what add and
 * remove edit before the whole new string is sent back. The record the server returns then
 * replaces the shown list, so the screen shows what was stored.
 */
package com.apps.voicechat.client.activity.main.my.review.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.manager.net.DictinonaryController;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.List;

public class BadWordsActivity extends BaseProxyActivity implements View.OnClickListener{
	private EditText edit_key_word;
	private TextView tv_content;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.button1:
			LogUtils.e(TAG,"button1=");
			// button1 adds the typed word and button2 removes it.
			excuteAddUpdate(true);
			break;
		case R.id.button2:
			LogUtils.e(TAG,"button2=");
			excuteAddUpdate(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_review_bad_words);
		TextView tv_title =(TextView)findViewById(R.id.tv_title);
        tv_title.setText("违规词");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        edit_key_word = (EditText) findViewById(R.id.edit_key_word);
        tv_content = (TextView) findViewById(R.id.tv_content);
        refreshAdInfo();
	}
	
	private void refreshAdInfo(){
		// 40: dictionary type holding the "|"-separated bad words
		DictinonaryController.getInstance().excuteGetDictionaryInfo(40, new DictinonaryController.DictinonaryGetListener() {
			
			@Override
			public void onGetDictinonaryOK(int page, List<DictionaryInfo> infos, int total) {
				if (infos != null && infos.size() > 0) {
					DictionaryInfo info = infos.get(0);
					refreshAppUpdateInfo(info);
				}
			}
			
			@Override
			public void onGetDictinonaryError(String msg) {
				ToastUtil.showError(msg, "error");
			}
		}, 0);
	}
	
	
	private void refreshAppUpdateInfo(DictionaryInfo info){
		if (info == null 
		|| info.getDictionaryContent() == null || TextUtils.isEmpty(info.getDictionaryContent().toString())
				|| info.getDictionaryContent() == null
				) {
			return ;
		}
		tv_content.setText(""+info.getDictionaryContent());
		// The action buttons are enabled only here, that is, after a non-empty list has been
		// loaded or saved.
		findViewById(R.id.button1).setEnabled(true);
		findViewById(R.id.button2).setEnabled(true);
	}
	
	private void excuteAddUpdate(final boolean isAdd){
		String dictionaryContent = tv_content.getText().toString();
		String addString = edit_key_word.getText().toString();
		
		if (TextUtils.isEmpty(addString)) {
			ToastUtil.show("请输入");
			return;
		}
		// The input is cleared before the duplicate check, so it is emptied even when the word is
		// rejected as already present.
		edit_key_word.setText(null);
		if (!TextUtils.isEmpty(dictionaryContent)) {
			if (isAdd) {
				// Wrapping both sides in "|" makes the match whole-word. For the list "ab|cd",
				// adding "b" finds no "|b|" in "|ab|cd|", so the result is "ab|cd|b".
				if (("|"+dictionaryContent+"|").contains("|"+addString+"|")) {
					ToastUtil.show("已经包含");
					return;
				}
				dictionaryContent = dictionaryContent+"|"+addString;
			}else {
				if (("|"+dictionaryContent+"|").contains("|"+addString+"|")) {
					// Removing "cd" from "ab|cd" turns "|ab|cd|" into "|ab|", which is trimmed to
					// "ab". Removing the only word "ab" leaves "|", which becomes the empty
					// string. A word not in the list leaves the content unchanged, and that
					// content is still sent.
					String padded = ("|"+dictionaryContent+"|").replace("|"+addString+"|", "|");
					dictionaryContent = padded.length() > 1 ? padded.substring(1, padded.length()-1) : "";
				}
			}
		}else {
			// When the list is empty, the typed word becomes the whole list, whichever button was
			// pressed.
			dictionaryContent = addString;
		}
		LogUtils.e(TAG,"dictionaryContent="+dictionaryContent);
		
		DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(40, dictionaryContent, new DictinonaryController.DictinonaryAddListener() {
			
			@Override
			public void onGetDictinonaryOK(int page, DictionaryInfo infos) {
				// Removing the last word leaves an empty list, which refreshAppUpdateInfo does not show.
				if (infos != null && (infos.getDictionaryContent() == null || TextUtils.isEmpty(infos.getDictionaryContent().toString()))) {
					tv_content.setText(null);
				}
				refreshAppUpdateInfo(infos);
				ToastUtil.show("更新成功");
			}
			
			@Override
			public void onGetDictinonaryError(String msg) {
				
			}
		});
	}
	
}
