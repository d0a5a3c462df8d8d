package com.evvivo.samples.db;

/**
 * 一次扫描到的 iBeacon:所在区域 major、编号 minor、信号强度 rssi 和 1 米处的强度 txPower。
 */
public class iBeacon {
	public String proximityUuid;
	public int major;
	public int minor;
	public int txPower;
	public int rssi;
	public String bluetoothAddress;
}
