/*
 * A serializable holder of seven counters for one photo wall, each a String that is set and read
 * back unchanged. Nothing here parses, validates or links one count to another.
 */
package com.fenmedex.org.entity;

import java.io.Serializable;

public class PhotoWallFullInfoModel implements Serializable {
	/**
	 * Pins the serialization identity, so adding or removing fields must keep the stream
	 * compatible or older data will not deserialize.
	 */
	private static final long serialVersionUID = -9202588228521298465L;

	/**
	 * These fields have package access, so other classes in this package can read or write them
	 * directly without going through the setters.
	 */
	String regDays;
	String broweCount;
	String charm;
	String supportCount;
	String commentCount;
	String shareCount;
	String downloadCount;
	
	public String getRegDays() {
		return regDays;
	}
	public void setRegDays(String regDays) {
		this.regDays = regDays;
	}
	public String getBroweCount() {
		return broweCount;
	}
	public void setBroweCount(String broweCount) {
		this.broweCount = broweCount;
	}
	public String getCharm() {
		return charm;
	}
	public void setCharm(String charm) {
		this.charm = charm;
	}
	public String getSupportCount() {
		return supportCount;
	}
	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getShareCount() {
		return shareCount;
	}
	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}
	public String getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
}
