/*
 * A serializable data holder for one photo entry, carrying its counts, type, size, score and
 * ranking fields, region, like flag, the posting user, one comment's text and id, and its address.
 * Each value is kept as a String exactly as set, except isSelect, which is a boolean. The
 * accessors only read and write their own field, so no value is parsed, checked or derived from
 * another. A null from any String getter means that value was never set.
 */
package com.fenmedex.org.entity;

import java.io.Serializable;

public class ImageModel implements Serializable {
	/**
	 * Fixed at 1L so serialized instances stay readable as long as the field layout stays
	 * compatible; changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Counts and type codes are plain strings, so callers must parse them before doing any
	 * arithmetic or comparison by size.
	 */
	private String photoWall;
	private String photoCount;
	private String broweCount;
	private String photoType;
	
    /**
     * Width and height are strings too, with no numeric check, so an empty or non-numeric value
     * passes through unchanged.
     */
    private String width;
    private String height;
    //得分
    private String score;
    //最高得分
    private String topScore;
    //分值类型
    private String typeName;
    //排行描述
    private String leaderboardDesc;
    private String regTime;
    //占比
    private String percent;
    private String photoTypeName;
	// 地区名称
	private String regionName;
	
	/**
	 * The only non-String field; it starts false and changes only through setIsSelect.
	 */
	private boolean isSelect = false;
	// 是否点过赞
	private String isSupport;

	// 用户id
	private String userId;

	// 头像
	private String userHead;

	// 名字
	private String userName;

	// 评论
	private String textContent;

	// 评论id
	private String commentId;

	/**
	 * Kept separate from photoWall, and nothing here ties the two values together.
	 */
	private String photoWallId;
	// 照片地址
	private String photoUrl;
	// 点赞数
	private String supportCount;
	// 评论数
	private String commentCount;
	

	public String getPhotoWall() {
		return photoWall;
	}

	public void setPhotoWall(String photoWall) {
		this.photoWall = photoWall;
	}

	public String getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(String photoCount) {
		this.photoCount = photoCount;
	}

	public String getBroweCount() {
		return broweCount;
	}

	public void setBroweCount(String broweCount) {
		this.broweCount = broweCount;
	}

	public String getPhotoType() {
		return photoType;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	public String getLeaderboardDesc() {
		return leaderboardDesc;
	}

	public void setLeaderboardDesc(String leaderboardDesc) {
		this.leaderboardDesc = leaderboardDesc;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getPhotoTypeName() {
		return photoTypeName;
	}

	public void setPhotoTypeName(String photoTypeName) {
		this.photoTypeName = photoTypeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTopScore() {
		return topScore;
	}

	public void setTopScore(String topScore) {
		this.topScore = topScore;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	/**
	 * Returns false until setIsSelect stores something else.
	 */
	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getPhotoWallId() {
		return photoWallId;
	}

	public void setPhotoWallId(String photoWallId) {
		this.photoWallId = photoWallId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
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

	/**
	 * A static accessor for the class-wide serialVersionUID constant; it returns 1L and involves
	 * no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

}
