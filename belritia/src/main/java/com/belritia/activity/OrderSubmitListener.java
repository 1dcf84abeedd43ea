package com.belritia.activity;

import android.view.View;

import com.belritia.BelritiaApplication;
import com.belritia.LocationKeeper;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.AddressVO;
import com.belritia.vo.CityVO;
import com.belritia.vo.DeliverType;
import com.belritia.vo.DistrictVO;
import com.belritia.vo.LocationVO;
import com.belritia.vo.OrderVO;
import com.belritia.vo.StoreVO;

import java.util.List;

/**
 * Checks the order form and places the order with its address, send type, time and service.
 */
class OrderSubmitListener implements View.OnClickListener {

	private final AddOrderActivity activity;

	OrderSubmitListener(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!BelritiaApplication.checkLogin(activity)) {
			return;
		}
		AddressVO address = activity.addressItem.getData();
		if (address == null) {
			ToastManager.show(activity, "请添加地址后提交");
			return;
		}
		// A time of 0 means none was chosen.
		if (activity.timeView.getTime() == 0) {
			ToastManager.show(activity, "请填写时间");
			return;
		}
		OrderVO order = new OrderVO();
		order.name = address.getName();
		order.phone = address.getPhone();
		// City "A", district "B" and street "C" give "ABC". A region not in the list adds nothing.
		order.addr = regionName(address) + address.getAddr();
		// orderChannel：2
		order.orderChannel = 2;
		order.washTime = (long) activity.timeView.getTime();
		order.orderType = activity.orderType.getType();
		order.deliveryMethod = activity.sendTypeItem.getSendType();
		// The dialog stays up across the store lookup and the order request. Every ending path
		// dismisses it.
		activity.showProgressDialog();
		// Door pickup needs no store. Every other delivery method looks one up first.
		if (order.deliveryMethod == DeliverType.SHANGMEN.getType()) {
			submit(order);
		} else {
			chooseStore(order);
		}
	}

	/**
	 * Clothes that are not picked up at the door go to a store: the nearest one when the location
	 * is known, else the first one, as the current order form picks it by default.
	 */
	private void chooseStore(final OrderVO order) {
		ListCallBackHandler<StoreVO> handler = new ListCallBackHandler<StoreVO>() {
			@Override
			public void onListResult(ResultVO result, List<StoreVO> stores, int count) {
				if (result.isOk() && stores != null && !stores.isEmpty()) {
					order.storeId = stores.get(0).id;
					submit(order);
				} else {
					activity.dimissProgressDialog();
					// An OK answer with no stores asks the user to choose one. A failure shows the
					// server message.
					ToastManager.show(activity, result.isOk() ? "请选择门店" : result.getMessage());
				}
			}
		};
		LocationVO location = LocationKeeper.getLocationVO();
		if (location != null) {
			LocationVO query = new LocationVO(location.getX(), location.getY());
			// The request reads latitude (y) and longitude (x).
			query.latitude = location.getY();
			query.longitude = location.getX();
			HttpService.getNearStore(query, handler);
		} else {
			HttpService.getAllStore(handler);
		}
	}

	private void submit(OrderVO order) {
		HttpService.addOrder(order, new SingleCallBackHandler<OrderVO>() {
			@Override
			public void onResult(ResultVO result, OrderVO data) {
				activity.dimissProgressDialog();
				if (result.isOk()) {
					ToastManager.show(activity, "下单成功");
					// This is set before finish so MainActivity can tell its order list is out of
					// date.
					MainActivity.needsOrderRefresh = true;
					activity.finish();
				} else {
					ToastManager.show(activity, result.getMessage());
				}
			}
		});
	}

	/** City and district names of the address, from the form's city list; "" when not listed. */
	private static String regionName(AddressVO address) {
		for (CityVO city : AddAddressActivity.loadCities()) {
			// City and district ids are boxed, so null is checked before intValue.
			if (address.getCity() != null && city.getCityId().intValue() == address.getCity().intValue()) {
				for (DistrictVO district : city.getAreas()) {
					if (address.getDistrict() != null && district.getAreaId().intValue() == address.getDistrict().intValue()) {
						return city.getCityName() + district.getAreaName();
					}
				}
				// A listed city without a matching district yields the city name alone.
				return city.getCityName();
			}
		}
		return "";
	}
}
