/*
 * Serializable bean of fourteen string properties whose getters and setters store and return
 * values unchanged, with no parsing or checks. Most fields carry a one-letter lowercase prefix and
 * use accessors such as getmDesc, so the property names derived from those accessors keep that
 * lowercase prefix.
 */
package com.fenmedex.org.util.model;

import java.io.Serializable;

public class TaskModel implements Serializable{
	
	/**
	 * Fixed serial version; keep it so earlier serialized instances still deserialize.
	 */
	private static final long serialVersionUID = -7330284112434214233L;
	
	private String handle;
	private String vit;
	private String gold;
	private String exp;
	private String mDesc;
	private String gDesc;
	private String mP;
	/**
	 * mState and mStatu are separate fields with separate accessors, so setting one leaves the
	 * other unchanged.
	 */
	private String mState;
	private String mId;
	private String mName;
	private String mPic;
	private String mStatu;
	private String mLength;
	private String mAward;
	
	
	public String getHandle() {
		return handle;
	}
	public void setHandle(String handle) {
		this.handle = handle;
	}
	public String getVit() {
		return vit;
	}
	public void setVit(String vit) {
		this.vit = vit;
	}
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	
	public String getmDesc() {
		return mDesc;
	}
	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}
	public String getgDesc() {
		return gDesc;
	}
	public void setgDesc(String gDesc) {
		this.gDesc = gDesc;
	}
	public String getmP() {
		return mP;
	}
	public void setmP(String mP) {
		this.mP = mP;
	}
	public String getmState() {
		return mState;
	}
	public void setmState(String mState) {
		this.mState = mState;
	}
	
	public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public String getmPic() {
		return mPic;
	}
	public void setmPic(String mPic) {
		this.mPic = mPic;
	}
	public String getmStatu() {
		return mStatu;
	}
	public void setmStatu(String mStatu) {
		this.mStatu = mStatu;
	}
	public String getmLength() {
		return mLength;
	}
	public void setmLength(String mLength) {
		this.mLength = mLength;
	}
	public String getmAward() {
		return mAward;
	}
	public void setmAward(String mAward) {
		this.mAward = mAward;
	}
	/**
	 * Static accessor for the serial version constant; being static, it is class-level and not one
	 * of the bean's instance properties.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	 
	
	 
	

}
