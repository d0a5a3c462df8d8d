/*
 * Serializable bean for a photo record: photo count, photo URL, wall image, registration time and
 * registration date. All five are kept as strings and exposed through plain getters and setters.
 */
package com.fenmedex.org.util.model;

import java.io.Serializable;

public class MyImageModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1625062496540204889L;
	private String photoCount;//photoCount	图片数量
	private String photoUrl;//	photoUrl	图片网址
	private String regTime;
	private String photoWall;//	photoWall	外墙图片
	private String regDate;//	regDate	注册日期

	public String getPhotoCount() {
		return photoCount;
	}
	public void setPhotoCount(String photoCount) {
		this.photoCount = photoCount;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getRegTime() {
		return regTime;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public String getPhotoWall() {
		return photoWall;
	}
	public void setPhotoWall(String photoWall) {
		this.photoWall = photoWall;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
}
