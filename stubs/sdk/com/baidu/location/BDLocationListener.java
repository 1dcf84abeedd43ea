package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: the callback a LocationClient hands
 * each position (or failure) to, on the main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

}
