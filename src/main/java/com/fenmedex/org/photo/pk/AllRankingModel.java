package com.fenmedex.org.photo.pk;

/**
 * 排行榜的一行
 */
public class AllRankingModel {

	private String NO;
	private String userId;
	private String userName;
	private String userHead;
	private String photoWallId;
	private String photoUrl;
	private String typeName;
	private String score;

	public String getNO() {
		return NO;
	}

	public void setNO(String NO) {
		this.NO = NO;
	}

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
}
