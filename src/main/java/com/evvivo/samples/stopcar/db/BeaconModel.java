/*
 * Public-field holder for one parkingAQ row: position, beacon Major/Minor, RSSI and coordinates.
 */
package com.evvivo.samples.stopcar.db;

/**
 * 描述：车位数据
 */

public class BeaconModel {
    public String PositionID;
    public String Name;
    public int Major;
    public int Minor;
    public float RSSI;
    public int X;
    public int Y;
}
