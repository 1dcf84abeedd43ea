/*
 * Stand-in for the Baidu location SDK's BDLocation: one answer of a LocationClient. getLocType()
 * is 61 for a GPS fix, 161 for a network fix and 62 when no position could be had; the
 * coordinates are those Android's LocationManager reported, the city the one Geocoder found (or
 * null).
 */
package com.baidu.location;

public class BDLocation {

	static final int TypeGpsLocation = 61;
	static final int TypeCriteriaException = 62;
	static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(int locType, double latitude, double longitude, String city) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

}
