/*
 * Panel that inflates a layout containing a GridView and fills it with a fixed set of app entries,
 * chosen by an int mode passed at construction. The entries are then handed to AppsAdapter. Mode 1
 * gives seven entries, mode 2 gives five, and mode 3 gives those same five plus "电话". Any other
 * mode yields an empty grid. Taps are handled by the adapter, which posts an ImageEvent.
 */
package com.apps.voicechat.client.chat.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.chat.chat.bean.AppBean;

import java.util.ArrayList;

public class SimpleAppsGridView extends RelativeLayout {

	protected View view;
	private int mAppsMode;

	/**
	 * Constructor for building the panel in code, with no XML attributes.
	 */
	public SimpleAppsGridView(Context context, int appsMode) {
		this(context, null,appsMode);
	}

	public SimpleAppsGridView(Context context, AttributeSet attrs, int appsMode) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout as a child and returns this panel, so
		// view is the panel itself.
		view = layoutInflater.inflate(R.layout.view_apps, this);
		// Must be set before init, since init reads it to choose the entries.
		mAppsMode=appsMode;
		init();
	}

	protected void init() {
		GridView gv_app = (GridView) view.findViewById(R.id.gv_apps);
		ArrayList<AppBean> mList = new ArrayList<AppBean>();
		// Labels must equal the strings compared in AppsAdapter's click handler, or a tap posts
		// nothing. For example, "讲笑话" here becomes flag 11 there.
		if(mAppsMode==1){// 小聊应用
			mList.add(new AppBean(R.mipmap.chat_app_icon_xiaohua, "讲笑话"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_gushi2, "讲故事"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_shizhong, "报时"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_gushi, "古诗"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_location, "我的位置"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_xinli, "心理测试"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_wheather, "天气预报"));
		}else if(mAppsMode==2){// 单聊应用
			mList.add(new AppBean(R.mipmap.chat_app_icon_zuopin, "作品"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_xiangce, "相册"));
			mList.add(new AppBean(R.mipmap.chat_app_paishe_icon, "拍摄"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_wenjianjia, "文件"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_mingpian, "名片"));
		}else if(mAppsMode==3){// 群聊应用
			mList.add(new AppBean(R.mipmap.chat_app_icon_zuopin, "作品"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_xiangce, "相册"));
			mList.add(new AppBean(R.mipmap.chat_app_paishe_icon, "拍摄"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_wenjianjia, "文件"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_mingpian, "名片"));
			mList.add(new AppBean(R.mipmap.chat_app_icon_phone, "电话"));
		}
		// Each call to init builds a new list and a new adapter, replacing any adapter the grid
		// had before.
		gv_app.setAdapter(new AppsAdapter(getContext(), mList));
	}
}
