/*
 * Turns server JSON responses into lists of conversation, chat message and group beans using
 * fastjson. Each static method reads the root object, finds its "data" entry and walks an array,
 * filling one bean per element. Message and group details arrive as Base64 text, which is decoded
 * and parsed as JSON a second time. The methods share no state, and each returns a new list that
 * is empty when the expected keys are absent.
 */
package com.apps.voicechat.client.activity.main.mi.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.bean.MiConversation;
import com.apps.voicechat.client.activity.main.mi.bean.MiGroupInfo;
import com.apps.voicechat.client.net.encrypt.Base64;

import java.util.ArrayList;
import java.util.List;

public class MiJsonManager {
	
	private static final String TAG = "MiJsonManager";
	
	/**
	 * resolve  all contacts
	 * @param jsonData
	 * @return
	 */
	public static List<MiConversation> parserToMiConversation(String jsonData) {
		
		List<MiConversation> miConversationList = new ArrayList<MiConversation>();
		
		JSONObject root = JSON.parseObject(jsonData);
		JSONObject data = root.getJSONObject("data");
		
		// A response without a "data" object yields an empty list rather than null.
		if(data == null) {
			return miConversationList;
		}
		JSONArray contacts = data.getJSONArray("contacts");
		
		if(contacts == null || contacts.size() <= 0) {
			return miConversationList;
		}
		for (int i = 0; i < contacts.size(); i++) {
			
			JSONObject json = contacts.getJSONObject(i);
			
			MiConversation convertation = new MiConversation();
			String userType = json.getString("userType");
			String id = json.getString("id");
			String name = json.getString("name");
			long timestamp = json.getLong("timestamp");
			
			convertation.setId(id);
			convertation.setName(name);
			convertation.setUserType(userType);
			convertation.setTimestamp(timestamp);
			
			// A contact without a "lastMessage" is still added, with only its id, name, type and
			// timestamp set.
			JSONObject lastMessage = json.getJSONObject("lastMessage");
			if(lastMessage != null){
				String payload = lastMessage.getString("payload");
				convertation.setPayload(payload);
				
				// A payload that fails to decode or parse is only logged, so the conversation
				// keeps its raw payload but has no parsed message.
				try {
					MiChatMsg miMsgP2P = JSON.parseObject(new String(Base64.decode(payload)), MiChatMsg.class);
					convertation.setMiMsg(miMsgP2P);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			miConversationList.add(convertation);
		}
		
		return miConversationList;
	}
	
	/**
	 * resolve the p2p history msgs
	 * @param jsonData
	 * @return
	 */
	public static List<MiChatMsg> parserP2PMiChatMsgList(String jsonData) {
		List<MiChatMsg> list = new ArrayList<MiChatMsg>();
		
		JSONObject root = JSON.parseObject(jsonData);
		JSONObject data = root.getJSONObject("data");
		
		if(data != null){
			JSONArray messages = data.getJSONArray("messages");
			
			if(messages != null && messages.size() > 0){
				for (int i = 0; i < messages.size(); i++) {
					
					JSONObject json = messages.getJSONObject(i);
					
					String payload = json.getString("payload");
					// Entries with a null or empty payload are skipped. Decode or parse errors are
					// not caught here and reach the caller.
					if(!TextUtils.isEmpty(payload)){
						MiChatMsg miMsgP2P = JSON.parseObject(new String(Base64.decode(payload)), MiChatMsg.class);
						list.add(miMsgP2P);
					}
				}
			}
		}
		
		return list;
	}
	
	/**
	 * get group info list
	 * @param jsonData
	 * @return
	 */
	public static List<MiGroupInfo> parserMiGroupInfoList(String jsonData) {
		List<MiGroupInfo> list = new ArrayList<MiGroupInfo>();
		
		JSONObject root = JSON.parseObject(jsonData);
		
		if(root != null){
			// Here "data" is read as an array directly under the root, unlike the other two
			// parsers, which expect an object holding an array.
			JSONArray data = root.getJSONArray("data");
			if(data != null && data.size() > 0){
				for (int i = 0; i < data.size(); i++) {
					
					
					MiGroupInfo info = new MiGroupInfo();
					
					JSONObject groupJson = data.getJSONObject(i);
					long topicId = groupJson.getLong("topicId");
					String ownerAccount = groupJson.getString("ownerAccount");
					
					//set groupid and ownerid
					info.setMiGroupId(topicId);
					info.setMiGroupOwnerAccount(ownerAccount);
					
					String extra = groupJson.getString("extra");
					
					// A group is added only when "extra" is non-empty and decodes to at least one
					// byte; other entries are dropped.
					if (!TextUtils.isEmpty(extra)) {
						byte[] decode = Base64.decode(extra);
						if (decode != null && decode.length > 0) {
							JSONObject groupInfo = JSON.parseObject(new String(Base64.decode(extra)));
							
							if (groupInfo != null) {
								String groupAvatar = groupInfo.getString("groupAvatar");
								String groupName = groupInfo.getString("groupName");
								String groupDesc = groupInfo.getString("groupDesc");
								
								//set group name, desc, avatar
								info.setMiGroupHead(groupAvatar);
								info.setMiGroupName(groupName);
								info.setMiGroupDesc(groupDesc);
							}
							
							// If the decoded text does not parse to an object, the group is still
							// added with only its id and owner set.
							list.add(info);
						}
					}
				}
			}
		}
		
		return list;
	}
}
