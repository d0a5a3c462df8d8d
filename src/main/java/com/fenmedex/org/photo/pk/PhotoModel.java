/*
 * Serializable holder for a result code and a user's id and name strings, exposed through plain
 * getters and setters; getSerialversionuid returns the fixed serial version.
 */
package com.fenmedex.org.photo.pk;

import java.io.Serializable;

public class PhotoModel implements Serializable{

	private static final long serialVersionUID = 1L;

	private String rt;					//结果码
	private String userIdStr;			//编号
	private String nameStr;				//名字
	public String getRt() {
		return rt;
	}
	public void setRt(String rt) {
		this.rt = rt;
	}
	public String getUserIdStr() {
		return userIdStr;
	}
	public void setUserIdStr(String userIdStr) {
		this.userIdStr = userIdStr;
	}
	public String getNameStr() {
		return nameStr;
	}
	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
