package com.garlavan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** 把一天的计步时间(每条 "yyyy-MM-dd HH:mm:ss" 为一步)按 2 分钟一段统计步数 **/
public class StepDataReader {
	private List<String> stepTimes;

	public StepDataReader(List<String> stepTimes) {
		this.stepTimes = stepTimes;
	}

	/** @return 720 段, 第 i 段为 i*2 分钟起的 2 分钟内的步数 **/
	public int[] getDailyStepDatas() throws ParseException {
		int[] data = new int[24 * 60 / 2];
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		for (String time : stepTimes) {
			c.setTime(format.parse(time));
			data[(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 2]++;
		}
		return data;
	}
}
