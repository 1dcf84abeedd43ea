package com.belritia;

import android.content.Context;
import android.content.SharedPreferences;

import com.belritia.common.StringUtil;
import com.belritia.http.Json;
import com.belritia.vo.AddressVO;

/**
 * Keeps one address in memory, backed by the "addr" preferences file under the key "addr".
 */
public class AddrKeeper {

	private static final String ADDR_PREFERENCES_NAME = "addr";
	/**
	 * This runs when the class first loads, so BelritiaApplication.onCreate must already have set
	 * the instance.
	 */
	private static SharedPreferences mpref = BelritiaApplication.getInstance().getApplicationContext().getSharedPreferences(ADDR_PREFERENCES_NAME, Context.MODE_APPEND);
	private static AddressVO mUserVO;

	/**
	 * Returns null when nothing is stored or after clean(). Preferences are read only while the
	 * in-memory copy is empty.
	 */
	public static AddressVO getAddrVO() {
		if (mUserVO == null) {
			refreshCurrUser();
		}
		return mUserVO;
	}
	
	/**
	 * 清空地址信息
	 */
	public static void clean() {

		mUserVO = null;
		SharedPreferences.Editor e = mpref.edit();
		e.clear();
		e.commit();
	}

	@SuppressWarnings("deprecation")
	private static void refreshCurrUser() {
		AddressVO vo ;
		//read the public part
			String addr = mpref.getString("addr", ""); 
			//if have Addr detail information
			if(StringUtil.isFine(addr)) {
				vo = Json.toObject(addr, AddressVO.class);
				mUserVO  = vo;
			}
	}

	private static void saveCurruser(AddressVO userVO) {
		
		 SharedPreferences.Editor editor = mpref.edit();
		 editor.putString("addr", Json.toJson(userVO));
		 editor.commit();
	}
	
	public static void changeAddr(AddressVO userVO) {
		//only a few public parameters below:
		AddressVO vo =new AddressVO();
		vo.setAid(userVO.getAid());
		vo.setMid(userVO.getMid());
		vo.setName(userVO.getName());
		vo.setPhone(userVO.getPhone());
		vo.setProvince(userVO.getProvince());
		vo.setCity(userVO.getCity());
		vo.setDistrict(userVO.getDistrict());
		vo.setPostcode(userVO.getPostcode());
		vo.setAddr(userVO.getAddr());
		vo.setCreateTime(userVO.getCreateTime());
		vo.setUpdateTime(userVO.getUpdateTime());
		// Saves before setting the cache, so the stored copy and the memory copy hold the same
		// fields.
		saveCurruser(vo);
		mUserVO  = vo;
	}
}
