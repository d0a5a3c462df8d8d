/*
 * Mutable holder pairing rt with sessionId; unlike the other beans here it is not Serializable.
 */
package com.fenmedex.org.util.model;

public class SessionInfo {

	
	private String rt;
	private String sessionId;
	public String getRt() {
		return rt;
	}
	public void setRt(String rt) {
		this.rt = rt;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
