package com.fenmedex.org;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的界面(旧版),可按类名关闭或全部关闭
 */
public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/**
	 * 关闭类名(Class.getName())在列表中的界面
	 */
	public static void removeAndFinishActivity(String[] classNames) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			for (String name : classNames) {
				if (activity.getClass().getName().equals(name)) {
					activities.remove(activity);
					activity.finish();
					break;
				}
			}
		}
	}

	/**
	 * 关闭与所给界面同一类的界面
	 */
	public static void removeAndFinishActivity(Activity activity) {
		removeAndFinishActivity(new String[] { activity.getClass().getName() });
	}
}
