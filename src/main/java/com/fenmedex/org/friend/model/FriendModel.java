package com.fenmedex.org.friend.model;

/**
 * 用户列表的一项
 */
public class FriendModel {

	private String userId;
	private String userName;
	private String userHead;
	private String userSex;
	private String userSign;
	private String masterState;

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

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getMasterState() {
		return masterState;
	}

	public void setMasterState(String masterState) {
		this.masterState = masterState;
	}
}
