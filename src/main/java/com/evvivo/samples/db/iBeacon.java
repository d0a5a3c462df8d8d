package com.evvivo.samples.db;

/**
 * 一次扫描到的 iBeacon:所在区域 major、编号 minor 和信号强度 rssi。
 */
public class iBeacon {
	public int major;
	public int minor;
	public int rssi;
}
