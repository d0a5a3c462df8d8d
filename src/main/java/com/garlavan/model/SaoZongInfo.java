package com.garlavan.model;

/** 一条步数记录: 记录时的当日步数与时间 **/
public class SaoZongInfo {
	private int step;
	private String createTime;

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
