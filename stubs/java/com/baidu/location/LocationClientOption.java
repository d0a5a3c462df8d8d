// Stand-in for the Baidu location SDK (com.baidu.location): how to locate.
package com.baidu.location;

/**
 * How LocationClient locates. The stand-in heeds only isNeedAddress (whether the city comes with
 * the location); the other settings do not change what it reports.
 */
public class LocationClientOption {

    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setAddrType(String addrType) {
    }
}
