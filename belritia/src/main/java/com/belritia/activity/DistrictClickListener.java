/*
 * Shows a dialog of the selected city's district names and stores the chosen one on the address
 * form. It depends on CityClickListener having set selectedCityName and on cityMap holding that
 * city.
 */
package com.belritia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.belritia.vo.DistrictVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a district of the chosen city.
 */
class DistrictClickListener implements View.OnClickListener {

	private final AddAddressActivity activity;

	DistrictClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a city there is no district list to show, so the user is told to pick a city
		// first.
		if (activity.selectedCityName == null) {
			Toast.makeText(activity, "请先选择城市", Toast.LENGTH_SHORT).show();
			return;
		}
		final List<String> names = new ArrayList<String>();
		for (DistrictVO district : activity.cityMap.get(activity.selectedCityName).getAreas()) {
			names.add(district.getAreaName());
		}
		new AlertDialog.Builder(activity).setTitle("选择区域")
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the name is stored here; the city picker already filled areaIds
						// with this city's district ids.
						activity.selectedDistrictName = names.get(which);
						activity.districtText.setText(activity.selectedDistrictName);
					}
				}).show();
	}
}
