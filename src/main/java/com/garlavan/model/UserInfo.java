package com.garlavan.model;

public class UserInfo {
	private String uId;

	public void setuId(String uId) {
		this.uId = uId;
	}
}
