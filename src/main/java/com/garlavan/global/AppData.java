package com.garlavan.global;

import android.content.Context;

/** 计步设置 **/
public class AppData {
	/** 一步的合加速度峰值至少高出前一谷值多少(m/s²) **/
	public static float sensitivity = 2.0f;
	/** 两步之间至少相隔的毫秒数 **/
	public static int interval = 250;
	public float weight = 60f;//体重(kg)
	public float stepLength = 0.7f;//步长(m)

	public AppData(Context context) {
	}
}
