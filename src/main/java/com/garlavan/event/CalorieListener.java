package com.garlavan.event;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.garlavan.global.AppData;
import com.garlavan.model.CalorieInfo;

/**
 * 加速度计步器: 合加速度每出现一个峰值(高出前一谷值至少 AppData.sensitivity,
 * 距上一步至少 AppData.interval 毫秒)记为一步.
 */
public class CalorieListener implements SensorEventListener {
	private CalorieInfo mCalorieInfo;
	private boolean started = false;
	private boolean rising = false;//合加速度是否在上升
	private float lastValue;//上一个样本的合加速度
	private float valley;//最近一个谷值
	private long lastStepTime = -1;//上一步的时间(毫秒)

	public CalorieListener(Context context, CalorieInfo calorieInfo) {
		mCalorieInfo = calorieInfo;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float value = (float) Math.sqrt(x * x + y * y + z * z);
		long time = event.timestamp / 1000000;
		if (!started) {
			started = true;
			valley = value;
		} else if (value > lastValue) {
			if (!rising) {
				valley = lastValue;
			}
			rising = true;
		} else if (value < lastValue && rising) {//开始下降, 上一个样本是峰值
			rising = false;
			if (lastValue - valley >= AppData.sensitivity
					&& (lastStepTime < 0 || time - lastStepTime >= AppData.interval)) {
				lastStepTime = time;
				mCalorieInfo.addStep();
			}
		}
		lastValue = value;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
