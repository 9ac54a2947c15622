/*
 * Value carried on the EventBus: an int flag, plus optional text. The text stays null when the
 * one-argument constructor is used.
 */
package com.apps.voicechat.client.chat.chat;

public class ImageEvent {
	
	private int mFlag;
	private String content;
	
	public ImageEvent(int flag){
		this.mFlag=flag;
	}
	
	public ImageEvent(int flag, String content) {
		this.mFlag = flag;
		this.content = content;
	}
	
	
	public int getFlag(){
		return mFlag;
	}
	
	public void  setContent(String content){
		this.content = content;
	}
	
	public String  getContent(){
		return content;
	}

}
