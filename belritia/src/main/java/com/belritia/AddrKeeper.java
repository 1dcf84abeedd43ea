/*
 * Caches one delivery address in memory and in the "addr" preferences file, as a JSON string under
 * the key "addr". Reads fill the cache lazily from disk, changeAddr writes disk first and then the
 * cache, and clean empties both; all members are static, so the whole app shares one address.
 */
package com.belritia;

import android.content.Context;
import android.content.SharedPreferences;

import com.belritia.common.StringUtil;
import com.belritia.http.Json;
import com.belritia.vo.AddressVO;

public class AddrKeeper {

	private static final String ADDR_PREFERENCES_NAME = "addr";
	/**
	 * This runs when the class first loads, so BelritiaApplication.onCreate must already have set
	 * the instance.
	 */
	private static SharedPreferences mpref = BelritiaApplication.getInstance().getApplicationContext().getSharedPreferences(ADDR_PREFERENCES_NAME, Context.MODE_APPEND);
	private static AddressVO mAddrVO;

	public static AddressVO getAddrVO() {
		// When nothing is stored the cache stays null, so each call re-reads the preferences until
		// changeAddr runs.
		if (mAddrVO == null) {
			refreshCurrAddr();
		}
		return mAddrVO;
	}
	
	/**
	 * 清空地址信息
	 */
	public static void clean() {

		mAddrVO = null;
		SharedPreferences.Editor e = mpref.edit();
		e.clear();
		e.commit();
	}

	@SuppressWarnings("deprecation")
	private static void refreshCurrAddr() {
		//read the public part
			String addr = mpref.getString("addr", ""); 
			//if have Addr detail information
			if(StringUtil.isFine(addr)) {
				mAddrVO = Json.toObject(addr, AddressVO.class);
			}
	}

	private static void saveAddr(AddressVO addrVO) {
		
		 SharedPreferences.Editor editor = mpref.edit();
		 editor.putString("addr", Json.toJson(addrVO));
		 editor.commit();
	}
	
	public static void changeAddr(AddressVO addrVO) {
		//only a few public parameters below:
		AddressVO vo =new AddressVO();
		vo.setAid(addrVO.getAid());
		vo.setMid(addrVO.getMid());
		vo.setName(addrVO.getName());
		vo.setPhone(addrVO.getPhone());
		vo.setProvince(addrVO.getProvince());
		vo.setCity(addrVO.getCity());
		vo.setDistrict(addrVO.getDistrict());
		vo.setPostcode(addrVO.getPostcode());
		vo.setAddr(addrVO.getAddr());
		vo.setCreateTime(addrVO.getCreateTime());
		vo.setUpdateTime(addrVO.getUpdateTime());
		saveAddr(vo);
		mAddrVO  = vo;
	}
}
