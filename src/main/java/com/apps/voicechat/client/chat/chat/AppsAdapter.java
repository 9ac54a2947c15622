/*
 * Adapter that turns a list of AppBean entries into icon-plus-label cells and, when a cell is
 * tapped, posts an ImageEvent on the default EventBus. The event's flag is picked by comparing the
 * tapped item's label against a fixed set of strings, giving flags 1 to 17. Flags 11 to 17 also
 * carry a text content. What each flag does is left to whoever subscribes on the bus.
 */
package com.apps.voicechat.client.chat.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.chat.chat.bean.AppBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AppsAdapter extends BaseAdapter{
	/**
	 * Starts as an empty list, so getCount returns 0 when the constructor is given null.
	 */
	private ArrayList<AppBean> mDdata = new ArrayList<AppBean>();
	private Context mContext;
	private LayoutInflater inflater;

	public AppsAdapter(Context context, ArrayList<AppBean> mDdata) {
		super();
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		// A null argument keeps the empty default; a non-null list is stored by reference, so the
		// adapter shows that same list.
		if (mDdata != null) {
			this.mDdata = mDdata;
		}
	}

	@Override
	public int getCount() {
		return mDdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mDdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than item identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row gets its
		// cached ViewHolder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_app, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// A null entry returns the row without rebinding the icon, label or listener.
		final AppBean appBean = mDdata.get(position);
		if (appBean != null) {
			holder.iv_icon.setImageResource(appBean.getIcon());
			holder.tv_name.setText(appBean.getFuncName());
			// A new listener is attached on each bind, so a recycled row dispatches for the item
			// it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Matching uses the exact label text, and a label not listed here posts
					// nothing. Flags 1 to 10 use the one-argument constructor, so getContent
					// returns null for them.
					if (appBean.getFuncName().equals("相册")) {
						EventBus.getDefault().post(new ImageEvent(1));
					} else if (appBean.getFuncName().equals("拍摄")) {
						EventBus.getDefault().post(new ImageEvent(2));
					} else if (appBean.getFuncName().equals("位置")) {
						EventBus.getDefault().post(new ImageEvent(3));
					} else if (appBean.getFuncName().equals("文件")) {
						EventBus.getDefault().post(new ImageEvent(4));
					} else if (appBean.getFuncName().equals("视频")) {
						EventBus.getDefault().post(new ImageEvent(5));
					} else if (appBean.getFuncName().equals("语音")) {
						EventBus.getDefault().post(new ImageEvent(6));
					} else if (appBean.getFuncName().equals("名片")) {
						EventBus.getDefault().post(new ImageEvent(7));
					} else if (appBean.getFuncName().equals("作品")) {
						EventBus.getDefault().post(new ImageEvent(8));
					} else if (appBean.getFuncName().equals("文稿")) {
						EventBus.getDefault().post(new ImageEvent(9));
					} else if (appBean.getFuncName().equals("电话")) {
						EventBus.getDefault().post(new ImageEvent(10));
					} else if (appBean.getFuncName().equals("讲笑话")) {
						// From this branch on, the event also carries a fixed text. For example,
						// tapping "报时" posts flag 13 with content "现在时间".
						EventBus.getDefault().post(new ImageEvent(11, "讲个笑话"));
					} else if (appBean.getFuncName().equals("讲故事")) {
						EventBus.getDefault().post(new ImageEvent(12, "童话故事"));
					} else if (appBean.getFuncName().equals("报时")) {
						EventBus.getDefault().post(new ImageEvent(13, "现在时间"));
					} else if (appBean.getFuncName().equals("古诗")) {
						EventBus.getDefault().post(new ImageEvent(14, "给我背首诗"));
					} else if (appBean.getFuncName().equals("我的位置")) {
						EventBus.getDefault().post(new ImageEvent(15, "我的位置"));
					} else if (appBean.getFuncName().equals("心理测试")) {
						EventBus.getDefault().post(new ImageEvent(16, "心理测试"));
					} else if (appBean.getFuncName().equals("天气预报")) {
						EventBus.getDefault().post(new ImageEvent(17, "天气预报"));
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the two child views of a row so getView avoids repeated findViewById calls on
	 * recycled rows.
	 */
	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
	}

}
