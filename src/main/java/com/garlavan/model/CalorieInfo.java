package com.garlavan.model;

import android.content.Context;

import com.garlavan.event.OnCalorieEventListener;
import com.garlavan.global.AppData;

/** 单日计步信息: 步数, 距离(m), 卡路里(kcal) **/
public class CalorieInfo {
	private int id;
	private int frequency;
	private double calorie;
	private double distance;
	private String createTime;
	private UserInfo userInfo;
	private AppData appData;
	private OnCalorieEventListener onCalorieEventListener;

	public CalorieInfo(Context context, UserInfo userInfo) {
		this.userInfo = userInfo;
		this.appData = new AppData(context);
	}

	/** 计步器检测到一步 **/
	public void addStep() {
		frequency++;
		distance = frequency * appData.stepLength;
		calorie = appData.weight * distance / 1000 * 1.036;//体重(kg) x 距离(km) x 1.036
		if (onCalorieEventListener != null) {
			onCalorieEventListener.onFrequencyChange(this);
			onCalorieEventListener.onCalorieChange(this);
		}
	}

	public void reset() {
		frequency = 0;
		distance = 0;
		calorie = 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setAppData(AppData appData) {
		this.appData = appData;
	}

	public void setOnCalorieEventListener(OnCalorieEventListener onCalorieEventListener) {
		this.onCalorieEventListener = onCalorieEventListener;
	}
}
