/*
 * Backs a single-choice list, rendering each name beside an icon that shows the selected image
 * only for the entry equal to the string given at construction. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.apps.voicechat.client.util.dialogs;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;

/**
 * 单选对话框的列表适配器
 */
public class DialogAdapter extends BaseAdapter {
	private static final String TAG = "AppAdapter";
	private LayoutInflater mInflater;
	private String[] mItemNames;

	/**
	 * Starts at -1, for which getItem returns null.
	 */
	private int selectedItem = -1;

	/**
	 * Compared by equals with each item's text, so every item with that text is drawn as selected.
	 */
	private String selected;

	private int mAppIconWidth = 55;

	/**
	 * 创建单选列表的适配器。
	 * 
	 * @param data
	 *            各选项的名称
	 * @param selected
	 *            当前选中的名称
	 */
	public DialogAdapter(String[] data, String selected) {
		mItemNames = data;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		if (mItemNames == null) {
			return 0;
		}
		return mItemNames.length;
	}

	@Override
	public String getItem(int position) {
		// Null data or an out-of-range index gives null instead of throwing, which getSelectedItem
		// relies on.
		if (mItemNames == null || position < 0 || position >= mItemNames.length) {
			return null;
		}
		return mItemNames[position];
	}

	public String getSelectedItem() {
		return getItem(selectedItem);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the application's context rather than the parent's, so the row does
			// not take the activity's theme.
			convertView = LayoutInflater.from(VoiceChatApplication.getInstance()).inflate(R.layout.dialog_single_chose_item,
					parent, false);
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			holder.textView_icon = (TextView) convertView.findViewById(R.id.textView_icon);
			// The icon starts invisible, so it still takes up its space in the row.
			holder.textView_icon.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String item = getItem(position);

		// An empty or null item leaves a recycled row's previous text and icon as they were.
		if (!TextUtils.isEmpty(item)) {
			holder.textView_name.setText(item);
			if (!TextUtils.isEmpty(selected) && selected.equals(item)) {
				holder.textView_icon.setBackgroundResource(R.mipmap.dialog_single_chose_item_icon_selected);
			} else {
				holder.textView_icon.setBackgroundResource(R.mipmap.dialog_single_chose_item_icon_nomal);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView textView_name;
		TextView textView_icon;
	}
}
