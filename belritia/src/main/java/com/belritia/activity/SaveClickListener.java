package com.belritia.activity;

import android.view.View;

import com.belritia.AddrKeeper;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.AddressVO;
import com.belritia.vo.CityVO;

/**
 * Checks the form and adds the address, or updates the one the screen was opened for. The saved
 * address becomes the default one, which AddrKeeper holds and the order form uses. While a save is
 * under way buttonSelected is false (the submit button unselected) and further taps are ignored.
 */
class SaveClickListener implements View.OnClickListener {

	private final AddAddressActivity activity;
	/**
	 * Taken when the screen is built: AddAddressActivity clears pendingAddress in onPause, for
	 * example while the contacts picker is open.
	 */
	private final AddressVO editedAddress;

	SaveClickListener(AddAddressActivity activity) {
		this.activity = activity;
		this.editedAddress = AddAddressActivity.pendingAddress;
	}

	@Override
	public void onClick(View v) {
		if (!activity.buttonSelected) {
			return;
		}
		String name = activity.nameInput.getText().toString();
		String phone = activity.phoneInput.getText().toString();
		String addr = activity.addressInput.getText().toString();
		// Names and addresses made only of whitespace count as empty.
		if (name.trim().length() == 0) {
			ToastManager.show(activity, "收件人不能为空");
		} else if (!Utils.isPhoneNumber(phone)) {
			ToastManager.show(activity, "请输入正确的手机号码");
		} else if (activity.selectedCityName == null || activity.selectedDistrictName == null) {
			ToastManager.show(activity, "请选择地址所在地区");
		} else if (addr.trim().length() == 0) {
			ToastManager.show(activity, "请填写详细地址");
		} else {
			// When editing, the edited object itself is changed. Its fields are set even if the
			// update then fails.
			final AddressVO address = editedAddress != null ? editedAddress : new AddressVO();
			CityVO city = activity.cityMap.get(activity.selectedCityName);
			address.setName(name);
			address.setPhone(phone);
			address.setAddr(addr);
			address.setProvince(city.provinceId);
			address.setCity(city.getCityId());
			address.setDistrict(activity.areaIds.get(activity.selectedDistrictName));
			// Every saved address is marked default (1), matching AddrKeeper holding it as the
			// default.
			address.defaultAddress = 1;
			// buttonSelected turns false before the request, so further taps return early until
			// setSending(false).
			setSending(true);
			activity.showProgressDialog();
			// Whether editedAddress is null decides between update and add.
			if (editedAddress != null) {
				HttpService.updateAddr(address, new SingleCallBackHandler<Boolean>() {
					@Override
					public void onResult(ResultVO result, Boolean data) {
						saved(result, address, "保存成功");
					}
				});
			} else {
				HttpService.addAddr(address, new SingleCallBackHandler<AddressVO>() {
					@Override
					public void onResult(ResultVO result, AddressVO data) {
						// The stored default is the address the server returned, with its id.
						saved(result, data != null ? data : address, "添加成功");
					}
				});
			}
		}
	}

	private void saved(ResultVO result, AddressVO address, String message) {
		activity.dimissProgressDialog();
		if (result.isOk()) {
			ToastManager.show(activity, message);
			AddrKeeper.changeAddr(address);
			activity.finish();
		} else {
			// Only a failure turns the button back on; on success the screen closes.
			setSending(false);
			ToastManager.show(activity, result.getMessage());
		}
	}

	private void setSending(boolean sending) {
		activity.buttonSelected = !sending;
		activity.submitButton.setSelected(!sending);
	}
}
