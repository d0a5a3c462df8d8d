package com.fenmedex.org.util.model;

/**
 * 分享链接:rt 为 0 时 url 可用
 */
public class ShareModel {

	private String rt;
	private String url;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
