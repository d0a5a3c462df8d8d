package com.fenmedex.org.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.fenmedex.org.base.circle.util.CcFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 本地图片文件:待上传的照片(SDPATH)与用户形象图(SDPATH_USER)
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/cowboy/photo/";
	public static String SDPATH_USER = Environment.getExternalStorageDirectory() + "/cowboy/user/";

	/**
	 * 保存为 dir + name + ext,返回文件路径;失败返回 null
	 */
	public static String saveBitmap(Bitmap bm, String dir, String name, String ext) {
		File file = new File(dir, name + ext);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static boolean isFileExist(String dir, String name) {
		return new File(dir, name).isFile();
	}

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 删除目录下的文件(含子目录)
	 */
	public static void deleteDir(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File f : files) {
				CcFileUtil.deleteFile(f);
			}
		}
	}

	/**
	 * 下载到 dir + name;服务器没有返回该文件时返回 null
	 */
	public static Uri getUriByHttpUrl(String url, String dir, String name) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			File file = new File(dir, name);
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return Uri.fromFile(file);
		} finally {
			conn.disconnect();
		}
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
