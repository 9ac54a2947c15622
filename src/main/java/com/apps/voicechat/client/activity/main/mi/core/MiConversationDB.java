package com.apps.voicechat.client.activity.main.mi.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.bean.MiConversation;
import com.apps.voicechat.client.activity.main.mi.event.MiChatMsgEvent;
import com.apps.voicechat.client.activity.main.mi.event.MiChatMsgListEvent;
import com.apps.voicechat.client.activity.main.mi.event.MiChatUnreadEvent;
import com.apps.voicechat.client.activity.main.mi.event.MiConversationEvent;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide store for chat conversations and per-account message history, kept as JSON strings
 * in PersistTool and mirrored in memory by listAll.
 */
public class MiConversationDB {

	private static final String TAG = "MiConversationDB";
	private static final String CURRENT_CONVERSATION_LIST = "CURRENT_CONVERSATION_LIST";
	/**
	 * Message history key is this prefix plus the target account, so each account has its own
	 * stored list.
	 */
	private static final String CURRENT_MSG_LIST_ = "CURRENT_MSG_LIST_";
	/**
	 * Cap on stored messages per conversation, checked before each append in savetMiChatMsg.
	 */
	private static final int ONE_CONVERSATION_MAX_MESSAGE_NUM = 1000;
	/**
	 * Each history write reads, changes and rewrites the stored list, so the writes run one after
	 * another, in the order they were asked for.
	 */
	private static final ExecutorService MSG_LIST_WRITER = Executors.newSingleThreadExecutor();

	private static final MiConversationDB instance = new MiConversationDB();

	private List<MiConversation> listAll;
	private String mCurrentChattingAccount;

	
	/**
	 * Setting an empty or null account means no chat is open, which also triggers an immediate
	 * conversation list refresh.
	 */
	public void setCurrentChattingAccount(String currentChattingAccount) {
		this.mCurrentChattingAccount = currentChattingAccount;
		//refresh conversation UI
		if(!isChatting()) {
			refreshMiConversationListUI();
		}
	}
	
	public boolean isChatting() {
		return !TextUtils.isEmpty(mCurrentChattingAccount);
	}

	public static MiConversationDB getInstance() {
		return instance;
	}

	/**
	 * Moves the matching conversation to the front with its latest message, or creates one at the
	 * front, then stores the message in history and posts a MiChatMsgEvent.
	 */
	public void addMsg(MiChatMsg miChatMsg) {

		LogUtils.e(TAG, "addMsg() miChatMsg=" + JSON.toJSONString(miChatMsg));

		List<MiConversation> miConversationList = this.getMiConversationList();

		boolean isGroup = miChatMsg.isGroup();

		boolean isFind = false;
		if (miConversationList != null
				&& miConversationList.size() > 0) {
			for (int i = 0; i < miConversationList.size(); i++) {
				MiConversation miConversation = miConversationList.get(i);
				
				//add to groupConversatoin list
				if(isGroup) {
					if(miConversation.isGroup()
						&& miConversation.getMiMsg().getMsgGroupId() == miChatMsg.getMsgGroupId()) {
						isFind = true;
						// Unread count grows only for received messages whose target is not the
						// chat currently open.
						if(!miChatMsg.isSend() && !miChatMsg.getTargetAccount().equals(mCurrentChattingAccount)) {
							miConversation.setUnReadMsgCnt(miConversation.getUnReadMsgCnt() + 1);
						}
						miConversation.setMiMsg(miChatMsg);
						// Keeps the most recent conversation at index 0; the loop breaks right
						// after, so shifting the list is harmless.
						if (i != 0) {
							miConversationList.remove(i);
							miConversationList.add(0, miConversation);
						}
						saveConversitionSendEvent(miConversationList);
						notifyUnreadnum();
						break;
					}
				}else {
				//add to p2pConversation list
					if(!miConversation.isGroup()
					&& miConversation.getName().equals(miChatMsg.getTargetAccount())) {
						isFind = true;
						if(!miChatMsg.isSend() && !miChatMsg.getTargetAccount().equals(mCurrentChattingAccount)) {
							miConversation.setUnReadMsgCnt(miConversation.getUnReadMsgCnt() + 1);
						}
						miConversation.setMiMsg(miChatMsg);
						if (i != 0) {
							miConversationList.remove(i);
							miConversationList.add(0, miConversation);
						}
						saveConversitionSendEvent(miConversationList);
						notifyUnreadnum();
						break;
					}
				}
			}
		}

		// A new conversation starts with an unread count of zero even for a received message, and
		// it is not saved here; it is persisted by the next saveConversitionSendEvent call.
		if (!isFind) {
			MiConversation miConversation = new MiConversation();
			miConversation.setName(miChatMsg.getTargetAccount());
			miConversation.setUserType(isGroup ? "TOPIC" : "USER");
			miConversation.setTimestamp(System.currentTimeMillis());
			miConversation.setPayload(Base64.encode(JSON.toJSONString(miChatMsg).getBytes()));
			miConversation.setMiMsg(miChatMsg);
			miConversationList.add(0, miConversation);
		}

		this.savetMiChatMsg(miChatMsg);

		MiChatMsgEvent mce = new MiChatMsgEvent();
		mce.setMiChatMsg(miChatMsg);
		EventBus.getDefault().post(mce);

	}

	/**
	 * reset the unread count of the msg's conversation
	 */
	public void setAllReaded(MiChatMsg miChatMsg) {
		if(miChatMsg == null) {
			return;
		}
		List<MiConversation> miConversationList = getMiConversationList();
		if (miConversationList != null && miConversationList.size() > 0) {
			boolean isGroup = miChatMsg.isGroup();
			String targetAccount = miChatMsg.getTargetAccount();
			for (int i = 0; i < miConversationList.size(); i++) {
				MiConversation miConversation = miConversationList.get(i);
				if (isGroup) {
					// Group conversations are matched by the target account of their last message,
					// while one-to-one conversations are matched by name.
					if (miConversation.getMiMsg().getTargetAccount().equals(targetAccount)) {
						// The reset changes memory only; it reaches storage when the list is next
						// saved.
						miConversation.setUnReadMsgCnt(0);
						notifyUnreadnum();
						return;
					}
				} else {
					if (miConversation.getName().equals(targetAccount)) {
						miConversation.setUnReadMsgCnt(0);
						notifyUnreadnum();
						return;
					}
				}
			}
		}
	}

	/**
	 * save the conversation list
	 */
	public void queryConnectionSave(final List<MiConversation> list){

		LogUtils.e(TAG, "queryConnectionSave()  = 1" );

		String json = PersistTool.getString(CURRENT_CONVERSATION_LIST, null);
		if(json == null){
			saveConversitionSendEvent(list);
		}else {
			new Thread(new Runnable() {
				public void run() {
					List<MiConversation> listBefore = MiConversationDB.this.getMiConversationList();
					List<MiConversation> ll = new ArrayList<MiConversation>();

					for (int i = 0; i < list.size(); i++) {
						MiConversation miConversation = list.get(i);
						boolean isFind = false;
						for (int j = 0; j < listBefore.size(); j++) {
							MiConversation miConversationsaved = listBefore.get(j);
							if (miConversationsaved != null && miConversation != null
									&& miConversationsaved.getName().equals(miConversation.getName())) {
								miConversationsaved.setMiMsg(miConversation.getMiMsg());
								isFind = true;
								break;
							}
						}
						if (!isFind) {
							ll.add(miConversation);
						}
					}
					if (ll.size() > 0) {
						listBefore.addAll(ll);
					}
					saveConversitionSendEvent(listBefore);
					notifyUnreadnum();
				}
			}).start();
		}
	}

	/**
	 * save the conversation list and send rebind the conversation event
	 * @param listAll
     */
	public void saveConversitionSendEvent(List<MiConversation> listAll){
		LogUtils.e(TAG, "saveConversitionSendEvent()  = 1" );
		// Replaces the in-memory list with the caller's list, so later edits through addMsg act on
		// this same object.
		this.listAll = listAll;
		String json = JSON.toJSONString(listAll);
		PersistTool.saveString(CURRENT_CONVERSATION_LIST, json);
		// Debounce: repeated saves within 2 seconds produce a single UI event, sent 2 seconds
		// after the last save.
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// No conversation event is posted while a chat is open; clearing the account through
			// setCurrentChattingAccount refreshes instead.
			if(msg.what == 1 && !isChatting()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<MiConversation> list = new ArrayList<MiConversation>();
							if (listAll != null && listAll.size() > 0) {
								list.addAll(listAll);
								// Posts a reversed copy, so the newest conversation comes last,
								// and later edits to listAll do not change the list already sent.
								Collections.reverse(list);
							}
							MiConversationEvent ce = new MiConversationEvent();
							ce.setList(list);
							EventBus.getDefault().post(ce);

							LogUtils.e(TAG, "saveConversitionSendEvent()  = 3" );
						}
					}).start();
			}
		}
	};

	/**
	 * Loads lazily from storage on first use and never returns null; a missing or unparsable value
	 * gives an empty list.
	 */
	public List<MiConversation> getMiConversationList() {
		if(listAll == null){
			String json = PersistTool.getString(CURRENT_CONVERSATION_LIST, null);
			if(json != null) {
				listAll = FastJsonHelper.parserJsonToList(json, MiConversation.class);
			}
		}
		if(listAll == null){
			listAll = new ArrayList<MiConversation>();
		}
		return listAll;
	}

	public void notifyUnreadnum(){
		List<MiConversation> list = getMiConversationList();
		int unreadNum  = 0;
		if(list != null){
			for (MiConversation miConversation : list) {
				unreadNum += miConversation.getUnReadMsgCnt();
			}
		}
		MiChatUnreadEvent event = new MiChatUnreadEvent();
		event.setUnreadNum(unreadNum);
		EventBus.getDefault().post(event);
	}

	/**
	 * get msg history
	 * @param targetaccount
     * @return
     */
	public List<MiChatMsg> getMiChatMsgList(String targetaccount){
		String json = PersistTool.getString(CURRENT_MSG_LIST_ + targetaccount, null);
		if(TextUtils.isEmpty(json)) {
			return new ArrayList<MiChatMsg>();
		}
		List<MiChatMsg> list = FastJsonHelper.parserJsonToList(json, MiChatMsg.class);
		return list;
	}

	/**
	 * add msg to history
	 * @param miChatMsg
     */
	public void savetMiChatMsg(final MiChatMsg miChatMsg){

		if(miChatMsg != null){
			MSG_LIST_WRITER.execute(new Runnable() {
				@Override
				public void run() {
					final String targetAccount = miChatMsg.getTargetAccount();
					List<MiChatMsg> list = getMiChatMsgList(targetAccount);

					// Only one message is dropped per append, so a stored list stays at no more
					// than 1001 entries.
					if(list != null && list.size() > 0 && list.size() > ONE_CONVERSATION_MAX_MESSAGE_NUM){
						list.remove(0);
					}
					list.add(miChatMsg);
					LogUtils.e(TAG, "savetMiChatMsg() ok. size=" + list.size());
					String json = JSON.toJSONString(list);
					PersistTool.saveString(CURRENT_MSG_LIST_ + targetAccount, json);
				}
			});

		}
	}

	/**
	 * update the file info of a stored msg
	 */
	public void updateMiChatMsg(final MiChatMsg targetMichatMsg) {
		if (targetMichatMsg != null) {
			MSG_LIST_WRITER.execute(new Runnable() {
				@Override
				public void run() {
					final String targetAccount = targetMichatMsg.getTargetAccount();
					List<MiChatMsg> list = getMiChatMsgList(targetAccount);

					for (int i = 0; i < list.size(); i++) {
						MiChatMsg miChatMsg = list.get(i);
						if (miChatMsg != null && miChatMsg.getMsgType() == targetMichatMsg.getMsgType() && miChatMsg.getMsgId().equals(targetMichatMsg.getMsgId())) {
							miChatMsg.setMiFileInfo(targetMichatMsg.getMiFileInfo());
							break;
						}
					}
					String json = JSON.toJSONString(list);
					PersistTool.saveString(CURRENT_MSG_LIST_ + targetAccount, json);
				}
			});
		}
	}

	/**
	 * delete a msg
	 */
	public void deleteMiChatMsg(final String targetAccount, final MiChatMsg miChatMsg){

		if(targetAccount != null && miChatMsg != null){
			MSG_LIST_WRITER.execute(new Runnable() {
				@Override
				public void run() {
					List<MiChatMsg> list = getMiChatMsgList(targetAccount);
					if(list != null && list.size() > 0){
						// The loop breaks straight after remove, which prevents a
						// ConcurrentModificationException from the iterator.
						for (MiChatMsg mMiChatMsg : list) {
							if(miChatMsg.getMsgId().equals(mMiChatMsg.getMsgId())){
								list.remove(mMiChatMsg);
								break;
							}
						}
					}

					LogUtils.e(TAG, "savetMiChatMsg() ok. size=" + list.size());
					String json = JSON.toJSONString(list);
					PersistTool.saveString(CURRENT_MSG_LIST_ + targetAccount, json);
				}
			});

		}
	}

	public void savetMiChatMsgList(String targetAccount, final List<MiChatMsg> list){
		String json = JSON.toJSONString(list);
		PersistTool.saveString(CURRENT_MSG_LIST_ + targetAccount, json);
		LogUtils.e(TAG, "savetMiChatMsgList() json=" + json);
		//refresh chat activity
		if(isChatting()) {
			new Thread(new Runnable() {
				public void run() {
					MiChatMsgListEvent milese = new MiChatMsgListEvent();
					milese.setList(list);
					EventBus.getDefault().post(milese);
				}
			}).start();
		}
	}

	public void refreshMiConversationListUI(){

		LogUtils.e(TAG, "refreshMiConversationListUI()");

		//Refresh the top list directly
		List<MiConversation> list = getInstance().getMiConversationList();
		MiConversationEvent ce = new MiConversationEvent();
		ce.setList(list);
		EventBus.getDefault().post(ce);
	}
}
