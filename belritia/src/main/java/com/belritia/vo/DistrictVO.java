package com.belritia.vo;

/**
 * A district of a city as the older address screen reads it; the areas of a CityVO
 * (AreaVO) are districts.
 */
public interface DistrictVO {

	/**
	 * Boxed Integer; the AreaVO implementation never returns null.
	 */
	Integer getAreaId();

	String getAreaName();
}
