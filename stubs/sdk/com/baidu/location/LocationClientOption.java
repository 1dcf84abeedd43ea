/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient reads
 * (which providers to use, the interval between fixes, whether to look up the address).
 */
package com.baidu.location;

public class LocationClientOption {

	/** Hight_Accuracy (sic, as the SDK spells it) uses GPS and network positions alike. */
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	/** Below 1000 ms a start() gives one answer only, as in the SDK. */
	int scanSpan;
	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
		// The mode is stored only and locating ignores it, unlike the SDK.
		this.mode = mode;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

}
