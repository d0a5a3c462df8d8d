package com.fenmedex.org.util.model;

/**
 * 一条聊天消息
 */
public class Messages {

	private String userId;
	private String userHead;
	private String msgContent;
	private String msgRegtime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgRegtime() {
		return msgRegtime;
	}

	public void setMsgRegtime(String msgRegtime) {
		this.msgRegtime = msgRegtime;
	}
}
