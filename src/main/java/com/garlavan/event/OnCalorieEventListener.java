package com.garlavan.event;

import com.garlavan.model.CalorieInfo;

/** 计步信息变化监听 **/
public interface OnCalorieEventListener {
	/** 步数变化(每检测到一步) **/
	void onFrequencyChange(CalorieInfo calorieInfo);

	/** 卡路里变化 **/
	void onCalorieChange(CalorieInfo calorieInfo);
}
