package com.belritia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.belritia.vo.CityVO;
import com.belritia.vo.DistrictVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the cities of the form's list; a new city clears the district and
 * loads that city's districts into areaIds.
 */
class CityClickListener implements View.OnClickListener {

	private final AddAddressActivity activity;

	CityClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The order of the embedded list, not the map's.
		final List<String> names = new ArrayList<String>();
		for (CityVO city : AddAddressActivity.loadCities()) {
			names.add(city.getCityName());
		}
		new AlertDialog.Builder(activity).setTitle("选择城市")
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "which" indexes the array built from names in the same order, so the two
						// stay in step.
						String name = names.get(which);
						// Picking the city already chosen returns early, leaving the district and
						// areaIds unchanged.
						if (name.equals(activity.selectedCityName)) {
							return;
						}
						activity.selectedCityName = name;
						activity.cityText.setText(name);
						activity.selectedDistrictName = null;
						activity.districtText.setText(null);
						activity.areaIds.clear();
						// cityMap must hold every name that loadCities gives, or get returns null
						// here.
						for (DistrictVO district : activity.cityMap.get(name).getAreas()) {
							activity.areaIds.put(district.getAreaName(), district.getAreaId());
						}
					}
				}).show();
	}
}
