package com.belritia.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city with its areas (districts); areas starts as an empty list that callers fill.
 */
public class CityVO implements Serializable {

	public int cityId;
	public int provinceId;
	public String cityName;
	private ArrayList<AreaVO> areas = new ArrayList<AreaVO>();

	public Integer getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * Returns the list itself, so adding to it fills this city's areas.
	 */
	public ArrayList<AreaVO> getAreas() {
		return areas;
	}
}
