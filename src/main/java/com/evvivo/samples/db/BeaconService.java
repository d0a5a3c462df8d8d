/*
 * Scans Bluetooth LE advertisements in a started service and reports which accepted beacon is
 * strongest. Each scan result is parsed by iBeaconClass.fromScanData, filtered by addDevice and
 * collected in listBeacons. Once more than 4000 ms have passed since the last report, the batch is
 * sorted by RSSI. If the strongest beacon's minor differs from the last one sent, a "beacon"
 * broadcast with type 1 and that minor goes out. If Bluetooth is missing or off, a "beacon"
 * broadcast with minor 0 and type 0 is sent and the service stops.
 */
package com.evvivo.samples.db;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BeaconService extends Service {

	/**
	 * Minor of the last reported beacon. Because it starts at 0, a beacon whose minor is 0 is not
	 * reported until another minor has been sent.
	 */
	private int base_minor=0;

	private ArrayList<iBeacon> mLeDevices;
	private BluetoothAdapter mBluetoothAdapter;
 
	final static char[] hexArray = "0123456789ABCDEF".toCharArray();
	private Intent intent;
	
	private List<iBeacon> listBeacons = new ArrayList<iBeacon>();	 //保存扫描到的信标
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initIbeacon();
	}
	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
	protected static double calculateAccuracy(int txPower, double rssi) {
		if (rssi == 0) {
			return -1.0; // if we cannot determine accuracy, return -1.
		}

		double ratio = rssi * 1.0 / txPower;
		if (ratio < 1.0) {
			return Math.pow(ratio, 11);
		} else {
			double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
			return accuracy;
		}
	}
	@SuppressLint("NewApi")
	private void initIbeacon() {
		mLeDevices = new ArrayList<iBeacon>();
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// With no enabled adapter no scan starts. The type 0 broadcast lets listeners tell this
		// apart from a real report, and the service then stops itself.
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			intent = new Intent("beacon");
			intent.putExtra("minor", 0);
			intent.putExtra("type",0);
			sendBroadcast(intent);
			stopSelf();
			return;
		}
		mBluetoothAdapter.startLeScan(mLeScanCallback);
	}
	 /**
	  * Time of the last report window. Starting at 0 means the first accepted beacon triggers a
	  * report at once.
	  */
	 long tempCurTime=0;
	 boolean one=true;
	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			long curTime=System.currentTimeMillis();
			iBeacon ibeacon = iBeaconClass.fromScanData(device, rssi, scanRecord);
			int result=addDevice(ibeacon);
			if(result==1){
				// Only accepted beacons join the batch, so the same beacon can appear several
				// times in one window.
				listBeacons.add(ibeacon);
				// 每隔4秒按信号强度排序，广播最强信标的minor
				if(curTime-tempCurTime>4000 && listBeacons.size()>0){
					tempCurTime=curTime;
					// Sorts strongest first. For h1 at -60 and h2 at -75, h2.rssi - h1.rssi is
					// -15, so h1 comes first.
					Collections.sort(listBeacons, new Comparator<iBeacon>() {
			            @Override
			            public int compare(iBeacon h1, iBeacon h2) {
			                return h2.rssi-h1.rssi;
			            }
			        });
					for(iBeacon hh:listBeacons){
						Log.e("ComeOnRssi",hh.rssi+"||"+hh.minor);
					}
					// Broadcasts only when the strongest beacon changes, so a receiver near one
					// beacon gets one report rather than one every four seconds.
					if(base_minor!=listBeacons.get(0).minor){
						Log.e("ComeOnRssi",""+listBeacons.get(0).minor);
						Intent intent = new Intent("beacon");
						intent.putExtra("minor", listBeacons.get(0).minor);
						intent.putExtra("type",1);
						sendBroadcast(intent);
						base_minor=listBeacons.get(0).minor;
					}
					// The batch is emptied after every window, whether or not a broadcast was
					// sent, so each window ranks only the beacons heard since the previous one.
					listBeacons.clear();
				  	listBeacons = new ArrayList<iBeacon>();
				}
			}
		}
	};

	
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLeScanCallback != null && mBluetoothAdapter != null) {
			// Stops the scan that initIbeacon started. The null check covers devices that have no
			// adapter.
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
	/**
	 * Returns 1 to accept a beacon and 0 otherwise. A beacon is accepted only if it is non-null,
	 * has an RSSI of at least -80, and has major 10009. For example, an RSSI of -85 is rejected
	 * whatever the major is.
	 */
	private int addDevice(iBeacon ibeacon) {
		int result=0;
		if (ibeacon == null) {
			Log.d("DeviceScanActivity ", "device==null ");
		} else {
			if (ibeacon.rssi>=-80) {
				if(ibeacon.major==10009){
					result= 1;
				}else{
					result= 0;
				}
			} else{
				result= 0;
			}
		}
		return result;
	}
}
