/*
 * Backs a popup menu's list. notifyData copies the menu entries into a list the adapter owns and
 * refreshes the rows. getView binds each entry's name and optional icon into a recycled row. The
 * adapter also carries the QR code link of the image the menu was opened on, and whoever holds the
 * adapter reads it back with getUrlTwoCode.
 */
package com.apps.voicechat.client.view.editpop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the popup menu: each entry's name, with its icon when it has one (rId).
 */
public class HomePopAdapter extends BaseAdapter {

	/**
	 * This is a copy the adapter owns and only notifyData refills, so later changes to the
	 * caller's list do not reach the rows until the next notifyData.
	 */
	private final List<HomePopData.PopEditInfo> mItems = new ArrayList<>();

	/**
	 * The decoded QR code link of the image the menu was opened on; null when there is none.
	 */
	private String mUrlTwoCode;

	/**
	 * Replaces the rows with the menu's entries.
	 */
	public void notifyData(List<HomePopData.PopEditInfo> items) {
		// Clearing before adding makes every call a full replacement, and a null list leaves the
		// menu empty instead of failing.
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void setUrlTwoCode(String urlTwoCode) {
		mUrlTwoCode = urlTwoCode;
	}

	public String getUrlTwoCode() {
		return mUrlTwoCode;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	/**
	 * Null for a position outside the rows.
	 */
	@Override
	public HomePopData.PopEditInfo getItem(int position) {
		if (position < 0 || position >= mItems.size()) {
			return null;
		}
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, because entries carry no identity of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once and its two child views are cached in a ViewHolder tag, so
		// rebinding a recycled row skips findViewById.
		if (convertView == null) {
			// The popup itself is inflated from the Application, so its rows are too.
			convertView = LayoutInflater.from(VoiceChatApplication.getInstance()).inflate(R.layout.pop_item, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_pop_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_pop_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomePopData.PopEditInfo item = getItem(position);
		holder.nameView.setText(item.showName);
		// An rId of 0 means no icon. Setting the view GONE here also hides an icon that a recycled
		// row kept from an earlier entry.
		if (item.rId != 0) {
			holder.iconView.setImageResource(item.rId);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView nameView;
	}
}
