package com.belritia;

import android.content.Context;
import android.content.SharedPreferences;

import com.belritia.common.StringUtil;
import com.belritia.vo.LocationVO;
import com.google.gson.Gson;

/**
 * Keeps one location in memory, stored as Gson JSON in the "location" file under the key
 * "location".
 */
public class LocationKeeper {

	private static final String ADDR_PREFERENCES_NAME = "location";
	/**
	 * Resolved at class load, so the application instance must already exist.
	 */
	private static SharedPreferences mpref = BelritiaApplication.getInstance().getApplicationContext().getSharedPreferences(ADDR_PREFERENCES_NAME, Context.MODE_APPEND);
	private static LocationVO mUserVO;

	public static LocationVO getAddrVO() {
		if (mUserVO == null) {
			refreshCurrUser();
		}
		return mUserVO;
	}
	
	/**
	 * 清空定位信息
	 */
	public static void clean() {

		mUserVO = null;
		SharedPreferences.Editor e = mpref.edit();
		e.clear();
		e.commit();
	}

	@SuppressWarnings("deprecation")
	private static void refreshCurrUser() {
		LocationVO vo ;
		//read the public part
			String addr = mpref.getString("location", ""); 
			//if have location detail information
			if(StringUtil.isFine(addr)) {
				Gson gson = new Gson();
				vo = gson.fromJson(addr, LocationVO.class);
				mUserVO  = vo;
			}
	}

	private static void saveCurruser(LocationVO userVO) {
		Gson gson = new Gson();
		 SharedPreferences.Editor editor = mpref.edit();
		 editor.putString("location", gson.toJson(userVO));
		 editor.commit();
	}
	
	/**
	 * Copies only x, y and city into a new object, then saves and caches that copy.
	 */
	public static void changeAddr(LocationVO userVO) {
		//only a few public parameters below:
		LocationVO vo =new LocationVO();
		vo.setX(userVO.getX());
		vo.setY(userVO.getY());
		vo.setCity(userVO.getCity());
		saveCurruser(vo);
		mUserVO  = vo;
	}
}
