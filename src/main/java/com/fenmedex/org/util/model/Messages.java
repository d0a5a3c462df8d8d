package com.fenmedex.org.util.model;

import java.io.Serializable;

/**
 * 一条聊天消息
 */
public class Messages implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String userHead;
	private String msgContent;
	private String msgRegtime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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
