package com.evvivo.samples.db;

/**
 * 商场里的一家店:名称、分类(如"餐饮美食")和楼层(如"F1")。
 */
public class AddrModel {
	public String shopName;
	public String shopType;
	public String shopFloor;
}
