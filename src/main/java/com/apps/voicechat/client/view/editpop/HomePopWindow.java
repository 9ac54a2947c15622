/*
 * Shows one shared context-menu popup (a ListView inside a PopupWindow) either for a long-pressed
 * spot in a WebView or for a menu type the caller picks, and reports the tapped entry through
 * HomePopWindowListener. Each public showPopWindow loads the adapter with an entry list from
 * HomePopData. A private helper then gets a position from PopupWindowUtil, picks an enter
 * animation from the returned side flags and shows the window. Because the instance is a
 * singleton, onItemClick reads the listener, WebView, hit-test type and URL left by the latest
 * show calls, which may come from either path.
 */
package com.apps.voicechat.client.view.editpop;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HomePopWindow implements AdapterView.OnItemClickListener {
	/**
	 * Type codes 6 to 19 for the View-based showPopWindow; each picks one entry list, and any
	 * other value keeps the adapter's previous list but still opens the window.
	 */
	public static final int HOME_POP_TYPE_HISTORY = 6;
	public static final int HOME_POP_TYPE_MY_PRODUCT = 7;
	public static final int HOME_POP_TYPE_MY_ARTICLE = 8;
	public static final int HOME_POP_TYPE_USER_MANAGER = 9;
	public static final int HOME_POP_TYPE_SEARCH_IMGEAS = 10;
	public static final int HOME_POP_TYPE_EDIT_TOPIC = 11;
	public static final int HOME_POP_TYPE_HOME = 12;
	public static final int HOME_POP_TYPE_SEND_PRODUCT = 13;
	public static final int HOME_POP_TYPE_CONVERSATION_NORMAL = 14;
	public static final int HOME_POP_TYPE_CONVERSATION_TOP = 15;
	public static final int HOME_POP_TYPE_CHAT_USER_EIDT = 16;
	public static final int HOME_POP_TYPE_CHAT_SEND = 17;
    public static final int HOME_POP_TYPE_CHAT_RECEIVE = 18;
	public static final int HOME_POP_TYPE_CHAT_ACTIVITY = 19;

	String TAG = "HomePopWindow";
	private View mView;
	private Handler mHandler;
	private int mPopType;
	private HomePopWindowListener mListener;
	private WebView mWebView;
	private int mResultType;
	/**
	 * Sent to the listener: first the hit-test extra, then, for an image inside a link, the link
	 * URL that arrives later through the handler.
	 */
	private String mUrl;
	/**
	 * Set only by the View-based path.
	 */
	private View mParentView;

	private static HomePopWindow mInstance;
	/**
	 * Stored for callers; this class never reads it.
	 */
	private int listviewPostion;
	private HomePopAdapter mHomePopAdapter;
	private PopupWindow mPopupWindow;

	/**
	 * Built once from the application context; every show reuses this popup and adapter, changing
	 * only the list, animation and position.
	 */
	private HomePopWindow() {
		mView = LayoutInflater.from(VoiceChatApplication.getInstance())
				.inflate(R.layout.pop_layout, null,false);
		ListView listView = (ListView) mView.findViewById(R.id.listView);
		mHomePopAdapter = new HomePopAdapter();
		listView.setAdapter(mHomePopAdapter);
		listView.setOnItemClickListener(this);
		mPopupWindow = new PopupWindow(mView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setAnimationStyle(R.style.pop_style2);
		// 设置PopupWindow可触摸并点击外边关闭
		mPopupWindow.setTouchable(true);
		// Returning false consumes nothing, so touches reach the popup's normal handling.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mPopupWindow.setBackgroundDrawable(VoiceChatApplication.getInstance()
				.getResources().getDrawable(R.drawable.popup_bg));
		// The no-argument Handler binds to the Looper of the thread that first calls getInstance,
		// and throws if that thread has none.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Reply to requestFocusNodeHref: the WebView fills the data bundle, and only url
				// is kept, replacing the image source stored by showPopWindow.
				case 2:
					String title = (String) msg.getData().get("title");
					String url = (String) msg.getData().get("url");
					String src = (String) msg.getData().get("src");
					String type = (String) msg.getData().get("type");
					mUrl = url;
					break;

				// A non-empty string in obj is stored in the adapter and the list is reloaded from
				// getImageUrlEditAddTwoCodeList; a later ACTION_IMAGE_TO_TWO_CODE click returns
				// this string.
				case 3:
					if (msg.obj != null && (msg.obj instanceof String)) {
						String two_code = (String) msg.obj;
						if (!TextUtils.isEmpty(two_code) && mHomePopAdapter!=null) {
							mHomePopAdapter.setUrlTwoCode(two_code);
							mHomePopAdapter
									.notifyData(HomePopData.getInstance()
											.getImageUrlEditAddTwoCodeList());
						}
					}
					break;
				}
			}
		};
	}
    
    public void setListViewPostion(int position){
    	this.listviewPostion = position;
    }
    
    public int getListviewPostion(){
    	return this.listviewPostion;
    }
    
    public PopupWindow getPopupWindow(){
    	return this.mPopupWindow;
    }

	/**
	 * Created on first call; later calls get the same object with whatever listener and URL it
	 * last held.
	 */
	public static HomePopWindow getInstance() {
		if (mInstance == null) {
			mInstance = new HomePopWindow();
		}
		return mInstance;
	}

	/**
	 * x and y are the touch point; hit types not listed below show nothing but still replace the
	 * stored WebView, listener, type and URL.
	 */
	public void showPopWindow(HomePopWindowListener listener, WebView webView,
			int x, int y) {
		mWebView = webView;
		mListener = listener;

		HitTestResult result = webView.getHitTestResult();
		mResultType = result.getType();
		mUrl = result.getExtra();
		switch (mResultType) {
		case HitTestResult.ANCHOR_TYPE:
		case HitTestResult.IMAGE_ANCHOR_TYPE:
		case HitTestResult.SRC_ANCHOR_TYPE:
		case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getNomalUrlEditList());
			showPopWindow(mResultType, webView, x, y);
			// For an image wrapped in a link, getExtra gives the image source, so the link URL is
			// requested and lands in mUrl via handler message 2 after the menu is already visible.
			if (mResultType == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("webview", webView);
				webView.requestFocusNodeHref(mHandler.obtainMessage(
						2, 2, 0, data));
			}
			break;
		case HitTestResult.IMAGE_TYPE:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getImageUrlEditList());
			showPopWindow(mResultType, webView, x, y);
			checkImageHasTwoCode(mUrl);
			break;
		case HitTestResult.EMAIL_TYPE:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getEmailUrlEditList());
			showPopWindow(mResultType, webView, x, y);
			break;
		case HitTestResult.PHONE_TYPE:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getPhoneUrlEditList());
			showPopWindow(mResultType, webView, x, y);
			break;
		default:
			break;
		}
	}

	/**
	 * mWebView, mResultType and mUrl are not touched here, so onItemClick passes those from the
	 * last WebView show, or null, 0 and null if there was none.
	 */
	public void showPopWindow(int type, View parentView, int x, int y,
			HomePopWindowListener listener) {
		mListener = listener;
		LogUtils.e(TAG, "showPopWindow() mListener=" + mListener);
		mPopType = type;
		switch (type) {
		case HOME_POP_TYPE_HISTORY:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getCollectionEditList());
			break;
		case HOME_POP_TYPE_MY_PRODUCT:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getMyProductEditList());
			break;
		case HOME_POP_TYPE_MY_ARTICLE:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getMyArticleEditList());
			break;
		case HOME_POP_TYPE_USER_MANAGER:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getPhoneUrlEditList());
			break;
		case HOME_POP_TYPE_SEARCH_IMGEAS:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getImageEnginesEditList());
			break;
		case HOME_POP_TYPE_EDIT_TOPIC:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getTopicEditList());
			break;
		case HOME_POP_TYPE_HOME:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getHomeEditList());
			break;
		case HOME_POP_TYPE_SEND_PRODUCT:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getSendProductList());
			break;
		case HOME_POP_TYPE_CONVERSATION_NORMAL:
			mHomePopAdapter.notifyData(HomePopData.getInstance().getChatConversationList());
			break;
		case HOME_POP_TYPE_CONVERSATION_TOP:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getChatConversationList2());
			break;
		case HOME_POP_TYPE_CHAT_USER_EIDT:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getChatUserEdit());
			break;
		case HOME_POP_TYPE_CHAT_SEND:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getChatSendText());
			break;
        case HOME_POP_TYPE_CHAT_RECEIVE:
            mHomePopAdapter.notifyData(HomePopData.getInstance()
                    .getChatReceiveText());
            break;
		case HOME_POP_TYPE_CHAT_ACTIVITY:
			mHomePopAdapter.notifyData(HomePopData.getInstance()
					.getChatActivity());
			break;
		}
		showPopWindow(parentView, x, y);
	}

	private void showPopWindow(View parentView, int x, int y) {
		mParentView = parentView;
		int[] pos = PopupWindowUtil.calculatePopWindowPos(parentView, mView, x,
				y);
		// The 20 px left shift is applied after PopupWindowUtil has already chosen the side.
		pos[0] = pos[0] - 20;
		int orientation = pos[2];
		// Only right_flag (1) and bottom_flag (2) are ever set, with top and left both 0, so
		// orientation is 0 to 3 and one branch always matches. Example on a 1080x1920 screen with
		// a 300x400 popup: touch (800, 1800) gives x 500 plus right_flag since 800 > 540, and y
		// 1400 plus bottom_flag since 2200 > 1920; orientation 3 picks pop_style2 and the window
		// opens at (480, 1400).
		if (orientation == (PopupWindowUtil.right_flag | PopupWindowUtil.top_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style1);// 右上（屏幕）
		} else if (orientation == (PopupWindowUtil.right_flag | PopupWindowUtil.bottom_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style2);// 右下
		} else if (orientation == (PopupWindowUtil.left_flag | PopupWindowUtil.bottom_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style3); // 左下(屏幕)
		} else if (orientation == (PopupWindowUtil.left_flag | PopupWindowUtil.top_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style4);// 左上
		}
		// Offsets count from the screen's top-left, and PopupWindowUtil compares x and y with the
		// full screen size, so they act as screen coordinates.
		mPopupWindow.showAtLocation(parentView, Gravity.LEFT
				| Gravity.TOP, pos[0], pos[1]);
	}

	public View getParentView() {
		return mParentView;
	}

	/**
	 * Same placement as the View version, anchored on the WebView and leaving mParentView
	 * unchanged.
	 */
	private void showPopWindow(int type, WebView webView, int x, int y) {
		int[] pos = PopupWindowUtil.calculatePopWindowPos(webView, mView, x, y);
		pos[0] = pos[0] - 20;
		int orientation = pos[2];
		if (orientation == (PopupWindowUtil.right_flag | PopupWindowUtil.top_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style1);// 右上（屏幕）
		} else if (orientation == (PopupWindowUtil.right_flag | PopupWindowUtil.bottom_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style2);// 右下
		} else if (orientation == (PopupWindowUtil.left_flag | PopupWindowUtil.bottom_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style3); // 左下(屏幕)
		} else if (orientation == (PopupWindowUtil.left_flag | PopupWindowUtil.top_flag)) {
			mPopupWindow.setAnimationStyle(R.style.pop_style4);// 左上
		}
		mPopupWindow.showAtLocation(webView, Gravity.LEFT
				| Gravity.TOP, pos[0], pos[1]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		HomePopData.PopEditInfo pEditInfo = mHomePopAdapter.getItem(position);
		// A null item or no listener only dismisses.
		if (pEditInfo != null && mListener != null) {
			// The TwoCode action sends the string stored by handler message 3; every other action
			// sends mUrl.
			if (pEditInfo.actionName == HomePopData.ACTION_IMAGE_TO_TWO_CODE) {
				mListener.onEditItemClick(mWebView, mResultType,
						pEditInfo.actionName, mHomePopAdapter.getUrlTwoCode());
			} else {
				mListener.onEditItemClick(mWebView, mResultType,
						pEditInfo.actionName, mUrl);
			}
		}
	}

	private void checkImageHasTwoCode(final String mUrl) {
		if (!TextUtils.isEmpty(mUrl)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();

		}
	}

	/**
	 * Gets the WebView (or null), hit-test type, HomePopData action code and URL of each tapped
	 * entry.
	 */
	public interface HomePopWindowListener {
		void onEditItemClick(View webView, int webViewResultType,
				int actionName, String actionUrl);
	}
}
