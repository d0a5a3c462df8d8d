/*
 * Keeps a static list of activities so they can all be finished together. exit(1) also ends the
 * process with System.exit(0), while any other type only finishes them. Activities are added only
 * through addActivity, and nothing in this class removes them.
 */
package com.fenmedex.org.base.activity;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public static List<Activity> activityList = new LinkedList<>();
	private static MyApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<Activity> activityList) {
		MyApplication.activityList = activityList;
	}

	public static void setInstance(MyApplication instance) {
		MyApplication.instance = instance;
	}

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	// 添加Activity
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	//0-删除，1-退出
	public void exit(int type) {
		for (Activity activity : activityList) {
			activity.finish();
		}
		if(1==type) {
			System.exit(0);
		}
	}
}
