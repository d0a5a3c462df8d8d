package com.fenmedex.org.util.model;

/**
 * 照片墙顶部的广告:图片地址 path,点开的网页 url
 */
public class AdModel {

	private String path;
	private String url;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
