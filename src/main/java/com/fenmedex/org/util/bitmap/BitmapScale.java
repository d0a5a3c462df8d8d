package com.fenmedex.org.util.bitmap;

import android.graphics.Bitmap;

/**
 * 按显示区域缩放图片
 */
public class BitmapScale {

	/** 等比缩放到恰好放进 width x height 的区域; filter 为缩放时是否平滑 */
	public static Bitmap getBitmapByScreen(Bitmap bitmap, int width, int height, boolean filter) {
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, filter);
	}
}
