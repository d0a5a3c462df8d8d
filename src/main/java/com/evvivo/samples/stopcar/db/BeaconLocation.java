package com.evvivo.samples.stopcar.db;

/**
 * One beacon reading with its map position; fields are package-private, so only classes in this
 * package read them.
 */
public class BeaconLocation {
    Integer dataID;// 数据编号
    float X;// X坐标
    float Y; // Y坐标
    String positionID;// 位置编号
    String positionName;// 位置编号文本
    Integer Major;// 基站Major
    Integer Minor;// 基站Minor
    float RSSI;//基站信号值
    float accuracy;
}
