/*
 * Serializable bean of string flags that all start at "0", while rt starts empty, so a new
 * instance already has a non-null default for every field before any setter runs. The accessors
 * store and return values unchanged and do no validation.
 */
package com.fenmedex.org.util.model;

import java.io.Serializable;

public class CheckMessage implements Serializable{

	private static final long serialVersionUID = 8394025392977431776L;
	/**
	 * Starts as an empty string rather than null, so getRt never returns null unless setRt is
	 * given null.
	 */
	private String rt = "";
	/**
	 * Each has* flag defaults to "0". A setter accepts any string, null included, and that value
	 * replaces the default.
	 */
	private String hasFriendVerify = "0";
	private String hasNewMsg = "0";
	private String hasNewFriend = "0";
	private String hasDailyMission = "0";
	private String hasDailyAch = "0";
	private String hasRegionAch = "0";
	
	/**
	 * Three more flags with the same "0" default, declared as a separate group; hasSuppertNote
	 * keeps that spelling in its getter and setter.
	 */
	private String hasCommentNote = "0";
	private String hasSuppertNote = "0";
	private String hasSysNote = "0";
	
	public String getHasCommentNote() {
		return hasCommentNote;
	}
	public void setHasCommentNote(String hasCommentNote) {
		this.hasCommentNote = hasCommentNote;
	}
	public String getHasSuppertNote() {
		return hasSuppertNote;
	}
	public void setHasSuppertNote(String hasSuppertNote) {
		this.hasSuppertNote = hasSuppertNote;
	}
	public String getHasSysNote() {
		return hasSysNote;
	}
	public void setHasSysNote(String hasSysNote) {
		this.hasSysNote = hasSysNote;
	}
	public String getRt() {
		return rt;
	}
	public void setRt(String rt) {
		this.rt = rt;
	}
	public String getHasFriendVerify() {
		return hasFriendVerify;
	}
	public void setHasFriendVerify(String hasFriendVerify) {
		this.hasFriendVerify = hasFriendVerify;
	}
	public String getHasNewMsg() {
		return hasNewMsg;
	}
	public void setHasNewMsg(String hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
	}
	public String getHasNewFriend() {
		return hasNewFriend;
	}
	public void setHasNewFriend(String hasNewFriend) {
		this.hasNewFriend = hasNewFriend;
	}
	public String getHasDailyMission() {
		return hasDailyMission;
	}
	public void setHasDailyMission(String hasDailyMission) {
		this.hasDailyMission = hasDailyMission;
	}
	public String getHasDailyAch() {
		return hasDailyAch;
	}
	public void setHasDailyAch(String hasDailyAch) {
		this.hasDailyAch = hasDailyAch;
	}
	public String getHasRegionAch() {
		return hasRegionAch;
	}
	public void setHasRegionAch(String hasRegionAch) {
		this.hasRegionAch = hasRegionAch;
	}
	
	
}
