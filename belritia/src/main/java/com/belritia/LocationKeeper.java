/*
 * Holds the last known position (x, y, city) in memory and as JSON under "location" in the
 * "location" preferences file. The Baidu listener in BelritiaApplication calls changeLocation on
 * each successful fix, getLocationVO loads the stored copy lazily, and clean clears both copies.
 */
package com.belritia;

import android.content.Context;
import android.content.SharedPreferences;

import com.belritia.common.StringUtil;
import com.belritia.vo.LocationVO;
import com.google.gson.Gson;

public class LocationKeeper {

	private static final String LOCATION_PREFERENCES_NAME = "location";
	private static SharedPreferences mpref = BelritiaApplication.getInstance().getApplicationContext().getSharedPreferences(LOCATION_PREFERENCES_NAME, Context.MODE_APPEND);
	private static LocationVO mLocationVO;

	public static LocationVO getLocationVO() {
		// With nothing stored the cache stays null, and every call goes back to the preferences.
		if (mLocationVO == null) {
			refreshCurrLocation();
		}
		return mLocationVO;
	}
	
	/**
	 * 清空定位信息
	 */
	public static void clean() {

		mLocationVO = null;
		SharedPreferences.Editor e = mpref.edit();
		e.clear();
		e.commit();
	}

	@SuppressWarnings("deprecation")
	private static void refreshCurrLocation() {
		//read the public part
			String addr = mpref.getString("location", ""); 
			//if have location detail information
			if(StringUtil.isFine(addr)) {
				Gson gson = new Gson();
				mLocationVO = gson.fromJson(addr, LocationVO.class);
			}
	}

	private static void saveLocation(LocationVO locationVO) {
		Gson gson = new Gson();
		 SharedPreferences.Editor editor = mpref.edit();
		 editor.putString("location", gson.toJson(locationVO));
		 editor.commit();
	}
	
	public static void changeLocation(LocationVO locationVO) {
		//only a few public parameters below:
		LocationVO vo =new LocationVO();
		vo.setX(locationVO.getX());
		vo.setY(locationVO.getY());
		vo.setCity(locationVO.getCity());
		saveLocation(vo);
		mLocationVO  = vo;
	}
}
