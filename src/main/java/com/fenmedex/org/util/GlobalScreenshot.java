package com.fenmedex.org.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlobalScreenshot {
	public Activity activity;
	public ProgressDialog gsDialog;
	public boolean flag;
	public View view;
	
	public Bitmap takeScreenShot(Activity activity){
        // View是你需要截图的View 
        View view = activity.getWindow().getDecorView(); 
        view.setDrawingCacheEnabled(true); 
        view.buildDrawingCache(); 
        Bitmap b1 = view.getDrawingCache();
        
        // 获取状态栏高度 
        Rect frame = new Rect(); 
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
        int statusBarHeight = frame.top; 
        Log.i("TAG", "" + statusBarHeight); 
        
        // 获取屏幕长和高 
        int width = activity.getWindowManager().getDefaultDisplay().getWidth(); 
        int height = activity.getWindowManager().getDefaultDisplay().getHeight(); 
        // 去掉状态栏 
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight); 
        view.destroyDrawingCache(); 
        return b; 
    }
	
	public void savePic(Bitmap b, String strFileName, String activityTitle, 
			String msgTitle, String msgText) {
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(strFileName);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				Toast.makeText(activity, "图片保存成功,正在打开可分享应用", Toast.LENGTH_SHORT).show();
				flag = true;
				fos.flush();
				fos.close();
				shareMsg(activity, activityTitle, msgTitle, msgText, strFileName);
			}
		}catch (FileNotFoundException e) {
			flag = false;
			Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IOException e) {
			flag = false;
			Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	
	public void shoot(Activity activity, String activityTitle, 
			String msgTitle, String msgText) {
		
		flag = false;
		this.activity = activity;
		
		File fileImage;
		File file;
		String SDCard, pathImage, path;
		
		SDCard = Environment.getExternalStorageDirectory() + "";
		pathImage = SDCard + "/cowboy";
		fileImage = new File(pathImage);
		if (!fileImage.exists()) {
			fileImage.mkdir();
		}

		file = new File(fileImage, System.currentTimeMillis() + ".png");
		path = file.getPath();
		  
		Toast.makeText(activity, "正在保存图片...", Toast.LENGTH_SHORT).show();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		savePic(takeScreenShot(activity), path, activityTitle, msgTitle, msgText);
	}
	

	public void shareMsg(Activity activity, String activityTitle, String msgTitle, 
			String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath != null && !imgPath.equals("")) {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivityForResult(Intent.createChooser(intent, activityTitle), 1);
		
		if(view != null) {
			view.setEnabled(true);
		}
	}
	
	
	public static Bitmap getBitmapByView(View v) {
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap b1 = v.getDrawingCache();
		
		int width = v.getWidth();
		int height = v.getHeight();
		Bitmap b = Bitmap.createBitmap(b1, 0, 0, width, height);
		
		v.destroyDrawingCache();
		return b;
	}
	
	public void shoot2(Activity activity, String activityTitle, 
			String msgTitle, String msgText, View v) {
		
		File fileImage;
		File file;
		String SDCard, pathImage, path;
		FileOutputStream fos = null;
		
		SDCard = Environment.getExternalStorageDirectory() + "";
		pathImage = SDCard + "/cowboy";
		fileImage = new File(pathImage);
		if (!fileImage.exists()) {
			fileImage.mkdir();
		}

		file = new File(fileImage, System.currentTimeMillis() + ".png");
		path = file.getPath();
		  
		Toast.makeText(activity, "正在保存图片...", Toast.LENGTH_SHORT).show();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Bitmap b = getBitmapByView(v);
		try {
			fos = new FileOutputStream(path);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				Toast.makeText(activity, "图片保存成功", Toast.LENGTH_SHORT).show();
				fos.flush();
				fos.close();
			}
		}catch (FileNotFoundException e) {
			Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
	}
	
}
