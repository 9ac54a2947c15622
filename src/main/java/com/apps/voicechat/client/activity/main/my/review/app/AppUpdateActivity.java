/*
 * Edits the app-update record that the server keeps as dictionary type 34. On create it shows the
 * installed version code and name, then fetches the record and fills the form from its JSON.
 * Tapping either installed value copies it into the matching edit field. Pressing the save button
 * or flipping the switch turns the whole form back into JSON and stores it under the same type,
 * and the record the server returns goes through the same fill method. The update notes are kept
 * Base64-encoded inside the JSON and are decoded only for display.
 */
package com.apps.voicechat.client.activity.main.my.review.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.bean.UpdateAppBean;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.net.DictinonaryController;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class AppUpdateActivity extends BaseProxyActivity implements View.OnClickListener
, CompoundButton.OnCheckedChangeListener{
	/**
	 * Its state is the update flag in the saved JSON, and every change to it saves the whole form
	 * at once.
	 */
	private SwitchButton checkSwitchButtonAll;
	/**
	 * Form fields for the version code, which must parse as an int, the version name and the
	 * plain-text update notes.
	 */
	private EditText edit_key_update_code,edit_key_update_version,edit_key_update_info;
	private TextView tv_app_code,tv_app_version;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.button1:
			excuteAddUpdate();
			break;
		case R.id.tv_app_version:
			edit_key_update_version.setText(tv_app_version.getText().toString());
			break;
		case R.id.tv_app_code:
			edit_key_update_code.setText(tv_app_code.getText().toString());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_review_app_update);
		TextView tv_title =(TextView)findViewById(R.id.tv_title);
        tv_title.setText("App升级");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        
        checkSwitchButtonAll = (SwitchButton) findViewById(R.id.checkBox_all);
        edit_key_update_code = (EditText) findViewById(R.id.edit_key_update_code);
        edit_key_update_version = (EditText)findViewById(R.id.edit_key_update_version);
        edit_key_update_info = (EditText)findViewById(R.id.edit_key_update_info);
        tv_app_code = (TextView) findViewById(R.id.tv_app_code);
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        checkSwitchButtonAll.setOnCheckedChangeListener(this);
        tv_app_code.setOnClickListener(this);
        tv_app_version.setOnClickListener(this);
        
        tv_app_code.setText(""+PhoneManager.getInstance().getMyAppVersionCode());
        tv_app_version.setText(PhoneManager.getInstance().getMyAppVersionName());
        refreshAdInfo();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This fires on any change of state, including the one refreshAppUpdateInfo makes when the
		// loaded flag differs from the switch. So loading a record can trigger a save of whatever
		// the form holds at that moment.
		excuteAddUpdate();
	}
	
	private void refreshAdInfo(){
		// 34: dictionary type holding the app update info
		DictinonaryController.getInstance().excuteGetDictionaryInfo(34, new DictinonaryController.DictinonaryGetListener() {
			
			@Override
			public void onGetDictinonaryOK(int page, List<DictionaryInfo> infos, int total) {
				// Only the first record of the type is used, and an empty result leaves the form
				// as it was.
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
		
		try {
			UpdateAppBean updateAppBean = JsonParserManager.parserByGson(info.getDictionaryContent(), UpdateAppBean.class);
			if (updateAppBean != null) {
				edit_key_update_code.setText(""+updateAppBean.app_version_code);
				edit_key_update_version.setText(updateAppBean.app_version_name);
				// The text fields are filled before the switch, so a save triggered by the switch
				// change below sends the loaded values. Null or malformed content throws into the
				// catch after the code and name are already set, and the switch is then left
				// untouched.
				byte[] b = Base64.decode(updateAppBean.app_update_cotent.toString());
				edit_key_update_info.setText(new String(b));
				checkSwitchButtonAll.setChecked(updateAppBean.app_update_on);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void excuteAddUpdate(){
		String dictionaryContent;
		try {
			// parseInt inside throws NumberFormatException for empty, non-numeric or out-of-range
			// code text such as "", "1.2" or "3000000000". That ends the save before any request
			// is made.
			dictionaryContent = getAppAdContent();
		} catch (NumberFormatException e) {
			ToastUtil.show("版本号无效");
			return;
		}
		DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(34, dictionaryContent, new DictinonaryController.DictinonaryAddListener() {
			
			@Override
			public void onGetDictinonaryOK(int page, DictionaryInfo infos) {
				refreshAppUpdateInfo(infos);
				ToastUtil.show("更新成功");
			}
			
			@Override
			public void onGetDictinonaryError(String msg) {
				
			}
		});
	}
	
	private String getAppAdContent(){
		UpdateAppBean updateAppBean = new UpdateAppBean();
		updateAppBean.app_update_on = checkSwitchButtonAll.isChecked();
		// getBytes here and new String in refreshAppUpdateInfo both use the platform default
		// charset, so the notes come back unchanged only when both sides share that charset.
		updateAppBean.app_update_cotent = Base64.encode(edit_key_update_info.getText().toString().getBytes());
		updateAppBean.app_version_code = Integer.parseInt(edit_key_update_code.getText().toString());
		updateAppBean.app_version_name = edit_key_update_version.getText().toString();
		Gson gson = new Gson();
		String dictionaryContent =  gson.toJson(updateAppBean);
		return dictionaryContent;
	}
	
}
