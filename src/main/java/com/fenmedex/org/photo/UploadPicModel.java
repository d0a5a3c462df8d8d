/*
 * Serializable holder for two string fields, rt and gold, read and written through plain getters
 * and setters, with no other logic.
 */
package com.fenmedex.org.photo;

import java.io.Serializable;

public class UploadPicModel implements Serializable {

	private static final long serialVersionUID = 980236180636035873L;

	private String rt;
	private String gold;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}
}
