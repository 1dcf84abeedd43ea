/*
 * Caches the logged-in user in memory and in the "user" preferences file, with uid, phone and the
 * full user JSON under separate keys. A stored uid above zero marks someone as logged in; clean
 * logs out by clearing this file and the order status.
 */
package com.belritia;

import android.content.Context;
import android.content.SharedPreferences;

import com.belritia.common.StringUtil;
import com.belritia.vo.UserVO;
import com.google.gson.Gson;

public class UserKeeper {

	private static final String USER_PREFERENCES_NAME = "user";
	private static SharedPreferences mpref = BelritiaApplication.getInstance().getApplicationContext().getSharedPreferences(USER_PREFERENCES_NAME, Context.MODE_APPEND);
	private static UserVO mUserVO;

	public static UserVO getCurrUserVO() {
		if (mUserVO == null) {
			refreshCurrUser();
		}
		return mUserVO;
	}
	
	/**
	 * 清空登陆用户信息
	 */
	public static void clean() {

		mUserVO = null;
		SharedPreferences.Editor e = mpref.edit();
		e.clear();
		e.commit();
		OrderStatusKeeper.clean();
	}

	@SuppressWarnings("deprecation")
	private static void refreshCurrUser() {
		UserVO vo = new UserVO();
		//read the public part
			Long uid = mpref.getLong("uid", 0L); 
			//if user is login
			if(uid>0L) {
			String phone = mpref.getString("phone", ""); 
			vo.setId(uid);
			vo.setPhone(phone);
			String content = mpref.getString("user", ""); 
			//if have user detail information
			if(StringUtil.isFine(content)) {
				Gson gson = new Gson();
				// When the JSON is present it replaces vo entirely, so the id and phone come from
				// the JSON, not from the separate keys.
				vo = gson.fromJson(content, UserVO.class);
			}
			//cache the user in memory
			mUserVO  = vo;
			}
	}

	private static void saveCurruser(UserVO userVO) {
		Gson gson = new Gson();
		 SharedPreferences.Editor editor = mpref.edit();
		 editor.putString("user", gson.toJson(userVO));
		 // getId must be non-null here, as it is unboxed into a long.
		 editor.putLong("uid", userVO.getId());
		 editor.putString("phone", userVO.getPhone());
		 editor.commit();
	}
	
	public static void changeUser(UserVO userVO) {
		//only a few public parameters below:
		UserVO vo =new UserVO();
		vo.setId(userVO.getId());
		vo.setPhone(userVO.getPhone());
		saveCurruser(userVO);
		mUserVO  = userVO;
	}
}
