package com.example.testpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布照片时选好的图片: drr 是裁切后的文件, drr_yt 是各自的原图, bmp 是已载入的缩略图,
 * max 是已载入的张数
 */
public class Bimp {

	/** 载入时图片的最大边长 (像素) */
	private static final int MAX_SIDE = 1000;

	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static List<String> drr_yt = new ArrayList<String>();

	/** 读入图片, 边长缩到 MAX_SIDE 以内 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (options.outWidth / scale > MAX_SIDE || options.outHeight / scale > MAX_SIDE) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		return bitmap;
	}

	/** 清空已选的图片 */
	public static void refresh() {
		bmp.clear();
		drr.clear();
		drr_yt.clear();
		max = 0;
	}
}
