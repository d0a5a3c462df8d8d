/*
 * A serializable holder for a card's name, description, owner and card ids, times, photo addresses
 * and photo-wall ids, plus rt. Every field is a String that its setter stores unchanged and its
 * getter returns, with no checks.
 */
package com.fenmedex.org.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any change to
 * the fields breaks reading data serialized before the change.
 */
public class VisitCardModel implements Serializable {

	/**
	 * Photo addresses and photo-wall ids are each held in a single string, and any separator
	 * inside them is left entirely to the callers.
	 */
	private String photoUrls;
	private String regTime;
	private String rt;
	private String cardName;
	private String userCardId;
	private String userId;
	private String photoWallIds;
	private String cardDesc;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getPhotoUrls() {
		return photoUrls;
	}

	public void setPhotoUrls(String photoUrls) {
		this.photoUrls = photoUrls;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getUserCardId() {
		return userCardId;
	}

	public void setUserCardId(String userCardId) {
		this.userCardId = userCardId;
	}

	public String getPhotoWallIds() {
		return photoWallIds;
	}

	public void setPhotoWallIds(String photoWallIds) {
		this.photoWallIds = photoWallIds;
	}

	public String getCardDesc() {
		return cardDesc;
	}

	public void setCardDesc(String cardDesc) {
		this.cardDesc = cardDesc;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
