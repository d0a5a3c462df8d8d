/*
 * Application subclass holding one static, process-wide list of activities so they can be finished
 * together. addActivity first prunes entries that are already finishing, then appends. exit
 * finishes every listed activity, clears the list and, for value 1, also ends the process.
 * getInstance creates an object with new if setInstance was never called, so that object is
 * separate from any instance the system constructs.
 */
package com.fenmedex.org.base.app;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Static, so the getter and setter read or replace one list shared by the whole process,
     * whichever instance they are called on.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();


    public void onCreate() {
        super.onCreate();
    }

    public MyApplication() {
    }


    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        MyApplication.activityList = activityList;
    }

    /**
     * 设置单例模式
     *
     * @param instance
     */
    public static void setInstance(MyApplication instance) {
        MyApplication.instance = instance;
    }

    /**
     * 获得单例模式
     *
     * @return
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * 添加 Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {

        // Removes activities already finishing before adding, so closed screens are not kept; e.g.
        // with A finishing and B live, adding C leaves [B, C].
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activityList.add(activity);
    }

    /**
     * 退出所有的Activity
     *
     * @param value
     */
    public void exit(int value) {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
        // Any value other than 1 only finishes the screens; 1 also stops the process with status
        // 0.
        if (1 == value) {
            System.exit(0);
        }
    }

}
