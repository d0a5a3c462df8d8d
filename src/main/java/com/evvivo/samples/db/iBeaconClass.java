package com.evvivo.samples.db;

import android.bluetooth.BluetoothDevice;

/**
 * 从 BLE 广播数据里解析 iBeacon:厂商数据中 0x02 0x15 之后依次是 16 字节 UUID、2 字节 major、
 * 2 字节 minor 和 1 字节 txPower。
 */
public class iBeaconClass {

	/** 不是 iBeacon 广播时返回 null */
	public static iBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
		for (int start = 0; start + 22 < scanData.length; start++) {
			if ((scanData[start] & 0xff) == 0x02 && (scanData[start + 1] & 0xff) == 0x15) {
				iBeacon beacon = new iBeacon();
				beacon.major = (scanData[start + 18] & 0xff) * 0x100 + (scanData[start + 19] & 0xff);
				beacon.minor = (scanData[start + 20] & 0xff) * 0x100 + (scanData[start + 21] & 0xff);
				beacon.rssi = rssi;
				return beacon;
			}
		}
		return null;
	}
}
