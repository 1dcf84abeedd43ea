/*
 * Holds an area's id, name and city id; getAreaId boxes the int into an Integer.
 */
package com.belritia.vo;

import java.io.Serializable;

public class AreaVO implements Serializable, DistrictVO{
	public int areaId;
	public String areaName;
	public int cityId;
	
	public Integer getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}
}
