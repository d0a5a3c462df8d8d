package com.fenmedex.org.photo;

/**
 * 上传的计时
 */
public class UploadUtil {

	/** 最近一次上传用的秒数 */
	static int requestTime = 0;

	public static int getRequestTime() {
		return requestTime;
	}
}
