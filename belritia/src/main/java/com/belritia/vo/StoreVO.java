/*
 * Store record with name, coordinates, location text, phone, city id and create and last times.
 */
package com.belritia.vo;

import java.io.Serializable;

public class StoreVO implements Serializable {

	public int id;
	public String name;
	public double latitude;
	public double longitude;
	public String location;
	public String phone;
	public int cityId;
	public long createTime;
	public long lastTime;
}
