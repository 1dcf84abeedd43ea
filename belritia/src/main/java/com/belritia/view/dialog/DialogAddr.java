/*
 * Shows two linked wheels for picking a city and then an area within it, both fed from the
 * city-to-areas map in Cities. The city wheel lists the map's keys. Joining it to the area wheel
 * with that map lets the area wheel follow the city choice. Confirm calls getData, which reads
 * both wheel positions into the city and area fields, and getAddrs later turns those two names
 * into codes through Cities.
 */
package com.belritia.view.dialog;

import android.content.Context;
import android.view.View;

import com.belritia.R;
import com.belritia.common.Cities;
import com.rey.material.app.Dialog;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogAddr extends Dialog implements View.OnClickListener {

	private WheelView wheelView_city, wheelView_area;

	private String city;
	private String area;

	public DialogAddr(Context context) {
		super(context);

		init();
	}

	private void init() {
		setContentView(R.layout.dialog_addr);
		wheelView_city = (WheelView) findViewById(R.id.city);
		wheelView_area = (WheelView) findViewById(R.id.area);

		HashMap<String, ArrayList<String>> hashMap = Cities.getHashMap_cityName();
		
		ArrayList<String> listCity = new ArrayList<String>(hashMap.keySet());
		
		wheelView_city.setWheelAdapter(new ArrayWheelAdapter<String>(getContext())); // 文本数据源
		wheelView_city.setSkin(WheelView.Skin.Holo); // Holo皮肤
		wheelView_city.setWheelData(listCity);  // 数据集合
		// This initial selection only decides which area list fills the second wheel when the
		// dialog first opens.
		city = (String) wheelView_city.getSelectionItem();
		
		wheelView_area.setWheelAdapter(new ArrayWheelAdapter<String>(getContext())); // 文本数据源
		wheelView_area.setSkin(WheelView.Skin.Holo); // Holo皮肤
		wheelView_area.setWheelData(hashMap.get(city));
		
		// join plus joinDatas makes the area wheel swap its data by the chosen city name, so the
		// map keys must match the city wheel's items exactly.
		wheelView_city.join(wheelView_area);
		wheelView_city.joinDatas(hashMap);
		
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}
	
	public String getData(){
		HashMap<String, ArrayList<String>> hashMap = Cities.getHashMap_cityName();
		
		ArrayList<String> listCity = new ArrayList<String>(hashMap.keySet());
		
		// The wheel position is turned back into a name by rebuilding the key list the way init
		// did, so both lists must come out in the same order.
		city = listCity.get(wheelView_city.getCurrentPosition());
		
		ArrayList<String> list_area = hashMap.get(city);
		area = list_area.get(wheelView_area.getCurrentPosition());
		
		return city + " " + area;
	}
	
	/**
	 * Uses the names stored by the last getData call; before any confirm, area is still null and
	 * city holds the initial selection.
	 */
	public int[] getAddrs(){
		return Cities.getAddrs(city, area);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			getData();
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

}
