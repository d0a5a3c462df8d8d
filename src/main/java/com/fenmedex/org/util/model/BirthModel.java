/*
 * Serializable bean of four strings with plain accessors; nothing derives userAge or constellation
 * from userBirthday, so callers set each one and keep them consistent.
 */
package com.fenmedex.org.util.model;

import java.io.Serializable;

public class BirthModel implements Serializable{

	/**
	 * Keep this fixed so earlier serialized instances still deserialize.
	 */
	private static final long serialVersionUID = -4413261951723549682L;
	private String userBirthday;
	private String constellation;
	private String userAge;
	private String rt;
	
	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}
	
}
