/*
 * Holds ten string properties in a serializable bean, each read and written only through its own
 * getter and setter with no checks or conversion. Values that look numeric, such as rate, upValue
 * or awardsValue, are kept as strings and returned just as they were set.
 */
package com.fenmedex.org.util.model;

import java.io.Serializable;

public class AchiForDay  implements Serializable{
	/**
	 * The fixed version of 1 lets stored instances deserialize after recompiling; changing it
	 * makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String rate;
	private String achId;
	private String achName;
	private String achValue;
	private String achLevel;
	private String upValue;
	private String canPrize;
	private String achPic;
	private String achDesc;
	private String awardsValue;
	
	
	public String getAchDesc() {
		return achDesc;
	}
	public void setAchDesc(String achDesc) {
		this.achDesc = achDesc;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getAchId() {
		return achId;
	}
	public void setAchId(String achId) {
		this.achId = achId;
	}
	public String getAchName() {
		return achName;
	}
	public void setAchName(String achName) {
		this.achName = achName;
	}
	public String getAchValue() {
		return achValue;
	}
	public void setAchValue(String achValue) {
		this.achValue = achValue;
	}
	public String getAchLevel() {
		return achLevel;
	}
	public void setAchLevel(String achLevel) {
		this.achLevel = achLevel;
	}
	public String getUpValue() {
		return upValue;
	}
	public void setUpValue(String upValue) {
		this.upValue = upValue;
	}
	public String getCanPrize() {
		return canPrize;
	}
	public void setCanPrize(String canPrize) {
		this.canPrize = canPrize;
	}
	public String getAchPic() {
		return achPic;
	}
	public void setAchPic(String achPic) {
		this.achPic = achPic;
	}
	public String getAwardsValue() {
		return awardsValue;
	}
	public void setAwardsValue(String awardsValue) {
		this.awardsValue = awardsValue;
	}
}
