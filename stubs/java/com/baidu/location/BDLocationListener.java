// Stand-in for the Baidu location SDK (com.baidu.location): told of locations.
package com.baidu.location;

/**
 * Told of each location LocationClient finds.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
