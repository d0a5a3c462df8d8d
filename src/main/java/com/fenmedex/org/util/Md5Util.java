package com.fenmedex.org.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码在发送前取 MD5(32 位小写十六进制)
 */
public class Md5Util {

	public static String string2MD5(String inStr) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
