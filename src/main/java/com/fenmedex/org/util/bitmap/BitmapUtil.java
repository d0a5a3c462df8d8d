package com.fenmedex.org.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

/**
 * 从本地文件读图
 */
public class BitmapUtil {

	public static Bitmap loadBitmap(String path) throws FileNotFoundException {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			throw new FileNotFoundException(path);
		}
		return bitmap;
	}
}
