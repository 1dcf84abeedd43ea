/*
 * Builds the screen for placing one order. It reads the order type from the launching intent, then
 * lets the user pick an address, a delivery method, a service time, a store and garment kinds.
 * Pickers, the time popup and the garment dialog fill shared fields: addressVO, deliverType,
 * detailDate, storeVO and the demand lists. requestOrder validates those fields, copies them into
 * an OrderVO and sends it. onResume fetches nearby stores until some arrive, and fetches the
 * server's default address while no address with a phone is held. Custom orders take their demands
 * and invitation code from the intent instead of the garment dialog.
 */
package com.belritia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.AddrKeeper;
import com.belritia.BelritiaApplication;
import com.belritia.LocationKeeper;
import com.belritia.OrderStatusKeeper;
import com.belritia.R;
import com.belritia.common.Cities;
import com.belritia.common.LogUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.dialog.DialogAddOrderTime;
import com.belritia.view.dialog.DialogOrderClothType;
import com.belritia.vo.AddressVO;
import com.belritia.vo.AreaVO;
import com.belritia.vo.CityVO;
import com.belritia.vo.CustomLocalVO;
import com.belritia.vo.CustomVO;
import com.belritia.vo.DeliverType;
import com.belritia.vo.DetailDate;
import com.belritia.vo.LocationVO;
import com.belritia.vo.OrderCustomDemandsVO;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderUserDemandsVO;
import com.belritia.vo.OrderVO;
import com.belritia.vo.PicVO;
import com.belritia.vo.StoreVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the invitation code; it is read only when the order type is CUSTOM.
	 */
	public static final String EXTRA_CODE = "extrea_code";

	/**
	 * Intent extra key for the CustomLocalVO whose demand list and name map feed custom mode.
	 */
	public static final String EXTREA_CUSTOM = "extrea_custom";
	// 配送方式
	private DeliverType deliverType = DeliverType.SHANGMEN;
	// 订单类型
	private OrderType orderType = OrderType.GAIYI;
	// 收货地址
	private TextView tv_name, tv_phone, tv_addr;
	/**
	 * Paired with tv_chooseAddrHint: setAddrHintVisible always shows exactly one of the two.
	 */
	private View layout_addrdetail;
	private TextView tv_chooseAddrHint;

	/**
	 * Current delivery address. It starts from AddrKeeper and is replaced by the address list's
	 * pick or by the server's default. A null or blank phone counts as no usable address in
	 * onResume and setAddrData.
	 */
	private AddressVO addressVO;

	// 服务时间
	private ImageView iv_type_icon;
	private TextView tv_typeTitle, tv_typeDetail;
	private TextView tv_time, tv_timeClock, tv_serviceTime;

	/**
	 * Null until the time popup is confirmed; requestOrder refuses to submit while it is null.
	 */
	private DetailDate detailDate;

	/**
	 * Store row, made visible only for KUAIDI and FUJIN delivery.
	 */
	private View layout_nearShop;
	private TextView tv_shop_addr;

	/**
	 * Filled only by a successful, non-empty nearby-store reply; while it is empty, each onResume
	 * asks again.
	 */
	private ArrayList<StoreVO> list_storeVO = new ArrayList<StoreVO>();
	/**
	 * Store sent with KUAIDI and FUJIN orders. It defaults to the first nearby store and is
	 * replaced by the store picker's result.
	 */
	private StoreVO storeVO = null;

	// 修改类型
	private LinearLayout layout_clothType;
	/**
	 * One entry per garment kind chosen in the dialog. The list is cleared and rebuilt with every
	 * count at 1 each time the dialog closes.
	 */
	private ArrayList<OrderCustomDemandsVO> list_orderCustomDemans = new ArrayList<OrderCustomDemandsVO>();

	// ------dialog
	private DialogAddOrderTime dialogAddOrderTime;

	private DialogOrderClothType dialogOrderClothType;

	/**
	 * Request codes that onActivityResult switches on to tell which picker returned.
	 */
	private static final int REQUEST_ADDR = 1000, REQUEST_SHOP = 1001,
			REQUEST_SERVETIME = 1002, REQUEST_GETSTORE = 1003;

	private String inviteCode;

	private CustomLocalVO customLocalVO;

	/**
	 * Demands for a custom order, taken from customLocalVO and sent as userDemands.
	 */
	private ArrayList<OrderUserDemandsVO> list_orderUserDemans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order);
		// setupViews must run first: it binds layout_clothType, which the dialog's dismiss
		// listener fills.
		setupViews();
		initDialogOrderClothType();
	}

	private void setupViews() {
		tv_name = (TextView) findViewById(R.id.name);
		tv_phone = (TextView) findViewById(R.id.phone);
		tv_addr = (TextView) findViewById(R.id.addr);
		layout_addrdetail = (View) findViewById(R.id.layout_addrdetail);
		tv_chooseAddrHint = (TextView) findViewById(R.id.chooseAddrHint);

		iv_type_icon = (ImageView) findViewById(R.id.type_icon);
		tv_typeTitle = (TextView) findViewById(R.id.type_title);
		tv_typeDetail = (TextView) findViewById(R.id.type_detail);

		tv_time = (TextView) findViewById(R.id.time);
		tv_timeClock = (TextView) findViewById(R.id.time_clock);
		tv_serviceTime = (TextView) findViewById(R.id.service_time);

		layout_nearShop = (View) findViewById(R.id.layout_nearShop);
		tv_shop_addr = (TextView) findViewById(R.id.shop_addr);
		layout_clothType = (LinearLayout) findViewById(R.id.layout_clothType);

		TextView tv_title = (TextView) findViewById(R.id.title);
		View view_left = (View) findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		TextView view_right = (TextView) findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		findViewById(R.id.layout_addr).setOnClickListener(this);
		findViewById(R.id.type_appointment).setOnClickListener(this);

		findViewById(R.id.layout_servicetime).setOnClickListener(this);

		findViewById(R.id.add).setOnClickListener(this);
		layout_nearShop.setOnClickListener(this);

		findViewById(R.id.clothType_add).setOnClickListener(this);

		// The intent must carry extras; the int under "extra_param" becomes the OrderType that
		// sets the title and decides which sections show.
		int orderTypeInt = getIntent().getExtras().getInt("extra_param");
		orderType = OrderType.getTypeVO(orderTypeInt);
		// 设置顶部title
		tv_title.setText("" + OrderType.getTypeValue(orderType));

		// Leather care and custom orders hide the garment-kind section, and requestOrder skips the
		// garment check for both.
		if (OrderType.LEATHERWARE == orderType) {
			// 皮具护理
			findViewById(R.id.view_clothType).setVisibility(View.GONE);
		} else if (OrderType.CUSTOM == orderType) {
			findViewById(R.id.view_clothType).setVisibility(View.GONE);
			// Custom mode also needs the CustomLocalVO and the invitation code in the same extras.
			customLocalVO = (CustomLocalVO) getIntent().getExtras().get(
					EXTREA_CUSTOM);
			list_orderUserDemans = customLocalVO.list_orderUserDemands;
			inviteCode = getIntent().getExtras().getString(EXTRA_CODE);
			initCusomt();
		}

		// Starts from the locally kept address; onResume then decides whether to show it or fetch
		// a default.
		addressVO = AddrKeeper.getAddrVO();
	}

	/**
	 * Shows the invitation code and adds one row per user demand. Each row takes its name from the
	 * CustomVO mapped to that demand and shows the count with the piece unit; for example, count 3
	 * shows "3件".
	 */
	private void initCusomt() {
		findViewById(R.id.layout_customShow).setVisibility(View.VISIBLE);
		TextView tv_inviteCode = (TextView) findViewById(R.id.inviteCode);
		tv_inviteCode.setText("" + inviteCode);
		LinearLayout layout_custom = (LinearLayout) findViewById(R.id.layout_custom);
		HashMap<OrderUserDemandsVO, CustomVO> hashMap = customLocalVO.hashMap_customVO;
		for (int i = 0; i < list_orderUserDemans.size(); i++) {
			OrderUserDemandsVO orderUserDemandsVO = list_orderUserDemans.get(i);
			CustomVO customVO = hashMap.get(orderUserDemandsVO);

			View viewCustom = LayoutInflater.from(this).inflate(
					R.layout.view_ordercustom, null);
			layout_custom.addView(viewCustom);

			TextView tv_name = (TextView) viewCustom.findViewById(R.id.name);
			TextView tv_num = (TextView) viewCustom.findViewById(R.id.num);

			tv_name.setText("" + customVO.name);
			tv_num.setText(orderUserDemandsVO.count + "件");
		}
	}

	private void initDialogOrderClothType() {
		// Created once. Its dismiss listener rebuilds the garment rows and demand list on every
		// close, whether or not the selection changed.
		dialogOrderClothType = new DialogOrderClothType(this);
		dialogOrderClothType.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				setClothTypeData();
			}
		});
	}

	private void setClothTypeData() {
		ArrayList<PicVO> list_choosen = dialogOrderClothType.getChoosenCloth();
		layout_clothType.removeAllViews();
		list_orderCustomDemans.clear();
		// An empty selection leaves the section and list empty, which blocks submission for
		// ordinary order types.
		if (list_choosen.size() == 0) {
			return;
		}
		for (int i = 0; i < list_choosen.size(); i++) {
			View view_itemOrderClothType = LayoutInflater.from(this).inflate(
					R.layout.item_orderclothtype, null);
			layout_clothType.addView(view_itemOrderClothType);

			OrderCustomDemandsVO orderDemandsVO = new OrderCustomDemandsVO();
			// Each chosen picture's id becomes the classId of a demand whose count starts at 1.
			orderDemandsVO.classId = list_choosen.get(i).id;
			orderDemandsVO.count = 1;
			list_orderCustomDemans.add(orderDemandsVO);

			TextView tv_name = (TextView) view_itemOrderClothType
					.findViewById(R.id.name);
			tv_name.setText("" + list_choosen.get(i).name);
			// Both buttons carry the same OrderCustomDemandsVO, so the shared listener edits that
			// row's entry in place.
			view_itemOrderClothType.findViewById(R.id.cut).setTag(
					orderDemandsVO);
			view_itemOrderClothType.findViewById(R.id.add).setTag(
					orderDemandsVO);

			view_itemOrderClothType.findViewById(R.id.cut).setOnClickListener(
					onClickListener_clothType);
			view_itemOrderClothType.findViewById(R.id.add).setOnClickListener(
					onClickListener_clothType);
		}
	}

	/**
	 * The minus and plus buttons change the count held in the tag and write it to the count view
	 * found through the button's parent. The count is floored at 0: 1, minus, gives 0, and minus
	 * again stays 0. Entries at 0 stay in the list and are sent as they are.
	 */
	View.OnClickListener onClickListener_clothType = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OrderCustomDemandsVO orderDemandsVO = (OrderCustomDemandsVO) v
					.getTag();
			LinearLayout layout = (LinearLayout) v.getParent();

			TextView tv_clotynum = (TextView) layout
					.findViewById(R.id.clotynum);

			if (v.getId() == R.id.cut) {
				orderDemandsVO.count--;
			} else {
				orderDemandsVO.count++;
			}
			if (orderDemandsVO.count < 0) {
				orderDemandsVO.count = 0;
			}

			tv_clotynum.setText("" + orderDemandsVO.count);
		}
	};

	/**
	 * The popup is built on first use and reused. Its dismiss listener copies the date only when
	 * isConfirm is set, so closing without confirming keeps the previous time.
	 */
	private void showDialogAddOrderTime() {
		if (dialogAddOrderTime == null) {
			dialogAddOrderTime = new DialogAddOrderTime(this);

			dialogAddOrderTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (dialogAddOrderTime.isConfirm) {
						detailDate = dialogAddOrderTime.getDetailDate();
						setOrderTimeText();
					}
				}
			});
		}
		// Anchored to the bottom centre of the main view.
		dialogAddOrderTime.showAtLocation(findViewById(R.id.view_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The popup is created only when the time picker is first opened, so it may still be null
	 * here.
	 */
	private void dismissDialogAddOrder() {
		if (dialogAddOrderTime != null) {
			dialogAddOrderTime.dismiss();
		}
	}

	/**
	 * First shows the hint and hides the date views; only a non-null date swaps them back, so a
	 * null date restores the hint.
	 */
	private void setOrderTimeText() {
		tv_time.setVisibility(View.GONE);
		tv_timeClock.setVisibility(View.GONE);
		tv_serviceTime.setVisibility(View.VISIBLE);
		if (detailDate != null) {
			tv_time.setText(detailDate.day + "\n" + detailDate.week);
			tv_timeClock.setText("" + detailDate.hour);
			tv_time.setVisibility(View.VISIBLE);
			tv_timeClock.setVisibility(View.VISIBLE);
			tv_serviceTime.setVisibility(View.GONE);
		}
	}

	// 选择服务类型后
	private void setDeliverTypeText(int typeOrdinal) {
		// These defaults are the home-visit texts, kept for SHANGMEN and any other type that
		// reaches the default branch. The store row is hidden first and shown again only for
		// courier and in-store delivery.
		String stringTitle = "预约上门服务", stringDetail = "量体师免费上门取衣（改裤脚除外）", stringTimeHint = "选择量体师上门时间";
		deliverType = DeliverType.getDeliverType(typeOrdinal);
		layout_nearShop.setVisibility(View.GONE);
		switch (deliverType) {
		case KUAIDI:
			stringTitle = "顺丰上门取衣";
			stringDetail = "顺丰快递上门收衣，请附参照样衣或说明";
			stringTimeHint = "选择快递上门时间";
			layout_nearShop.setVisibility(View.VISIBLE);
			iv_type_icon.setImageResource(R.mipmap.icon_msf_img);
			break;
		case FUJIN:
			stringTitle = "自己到店服务";
			stringDetail = "自己选择附近体验店到店服务";
			stringTimeHint = "选择到店服务时间";
			layout_nearShop.setVisibility(View.VISIBLE);
			iv_type_icon.setImageResource(R.mipmap.icon_mtostore_img);
			break;
		default:
			iv_type_icon.setImageResource(R.mipmap.icon_mgodoor_img);
			break;
		}
		tv_typeTitle.setText("" + stringTitle);
		tv_typeDetail.setText("" + stringDetail);
		tv_serviceTime.setText("" + stringTimeHint);
	}

	/**
	 * Shows the store as name, a colon, then location.
	 */
	private void setStoreData(StoreVO storeData) {
		tv_shop_addr.setText(storeData.name + ":" + storeData.location);
	}

	/**
	 * Returns without changes when no address has a phone, leaving the hint in place. Otherwise
	 * the full address line is city name, then area name, then street, using the city at index 0
	 * and the area at index 1 of the Cities lookup.
	 */
	private void setAddrData() {
		if (addressVO == null || addressVO.getPhone() == null
				|| addressVO.getPhone().trim().length() == 0) {
			return;
		}
		setAddrHintVisible(false);
		tv_name.setText("" + addressVO.getName());
		tv_phone.setText("" + addressVO.getPhone());

		Object[] addrs = Cities.getAddrVO(addressVO);
		CityVO cityVO = (CityVO) addrs[0];
		AreaVO areaVO = (AreaVO) addrs[1];

		tv_addr.setText(cityVO.cityName + areaVO.areaName + addressVO.getAddr());
	}

	private void setAddrHintVisible(boolean flag) {
		if (flag) {
			tv_chooseAddrHint.setVisibility(View.VISIBLE);
			layout_addrdetail.setVisibility(View.GONE);
		} else {
			tv_chooseAddrHint.setVisibility(View.GONE);
			layout_addrdetail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Once a non-empty store list has arrived, later resumes skip this request.
		if (list_storeVO.size() == 0) {
			requestNearShop();
		}

		// Same blank-phone rule as setAddrData.
		if (addressVO == null || addressVO.getPhone() == null
				|| addressVO.getPhone().trim().length() == 0) {
			setAddrHintVisible(true);
			requestDefaultAddr();
		} else {
			setAddrData();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog, the time popup and the garment dialog before the activity is
		// torn down.
		dimissProgressDialog();
		dismissDialogAddOrder();
		dialogOrderClothType.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of returned data is checked, not resultCode; a picker closed without
		// data leaves state unchanged.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_ADDR:
			addressVO = (AddressVO) data
					.getSerializableExtra("extra_param");
			setAddrData();
			break;
		case REQUEST_SHOP:
			// The delivery picker returns an ordinal; a missing extra falls back to SHANGMEN.
			int typeOrdinal = data.getIntExtra("extra_param",
					DeliverType.SHANGMEN.ordinal());
			setDeliverTypeText(typeOrdinal);
			break;
		case REQUEST_GETSTORE:
			// The picked store replaces the nearby default.
			storeVO = (StoreVO) data
					.getSerializableExtra("extra_param");
			setStoreData(storeVO);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			ActivityUtills.toClothTypeActivity(this, null);
			break;
		case R.id.layout_addr:
			// 选择地址
			Bundle bundle = new Bundle();
			// Marks the address list as opened from this screen; the chosen AddressVO comes back
			// under "extra_param".
			bundle.putString("extra_param", "from_order");
			ActivityUtills.toAddrListActivityForResult(this, bundle,
					REQUEST_ADDR);
			break;
		case R.id.type_appointment:
			Bundle bundleShop = new Bundle();
			// Sends the current delivery ordinal under the same key the result comes back on.
			bundleShop.putInt("extra_param", deliverType.ordinal());
			ActivityUtills.toDeliverTypeActivity(this, bundleShop,
					REQUEST_SHOP);
			break;
		case R.id.layout_servicetime:
			// 选择服务时间
			showDialogAddOrderTime();
			break;
		case R.id.layout_nearShop:
			// 请选择门店
			ActivityUtills.toGetAllStoreActivity(this, null, REQUEST_GETSTORE);
			break;
		case R.id.clothType_add:
			// 选择衣服类型
			dialogOrderClothType.show();
			break;
		case R.id.add:
			// 下单
			requestOrder();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks, in order, the address, delivery type, date, store (courier or in-store only) and
	 * garments (ordinary types only). It shows a toast and stops at the first gap, then builds and
	 * sends the OrderVO.
	 */
	private void requestOrder() {
		if (addressVO == null) {
			ToastManager.show(this, "请添加地址后提交");
			return;
		}
		if (deliverType == null) {
			ToastManager.show(this, "请选择服务类型");
			return;
		}
		if (detailDate == null) {
			ToastManager.show(this, "请填写时间");
			return;
		}
		if (DeliverType.FUJIN == deliverType
				|| DeliverType.KUAIDI == deliverType) {
			if (storeVO == null) {
				ToastManager.show(this, "请选择门店");
				return;
			}
		}
		if (list_orderCustomDemans.size() == 0
				&& (OrderType.LEATHERWARE != orderType) && (OrderType.CUSTOM != orderType)) {
			ToastManager.show(this, "请选择修改衣服类型");
			return;
		}
		OrderVO orderVO = new OrderVO();
		orderVO.name = addressVO.getName();
		Object[] addrs = Cities.getAddrVO(addressVO);
		CityVO cityVO = (CityVO) addrs[0];
		AreaVO areaVO = (AreaVO) addrs[1];
		// Composed the same way as the address line in setAddrData.
		orderVO.addr = cityVO.cityName + areaVO.areaName + addressVO.getAddr();
		orderVO.phone = addressVO.getPhone();
		// orderChannel：2
		orderVO.orderChannel = 2;
		orderVO.washTime = detailDate.time;
		orderVO.orderType = orderType.getType();
		orderVO.deliveryMethod = deliverType.getType();

		if (DeliverType.FUJIN == deliverType
				|| DeliverType.KUAIDI == deliverType) {
			// A store id is sent only for courier and in-store delivery; home visits send null.
			orderVO.storeId = storeVO.id;
		} else {
			orderVO.storeId = null;
		}
		// Ordinary types send the garment demands, CUSTOM sends the user demands and invitation
		// code, and LEATHERWARE sends neither.
		if ((OrderType.LEATHERWARE != orderType)&&(OrderType.CUSTOM != orderType)) {
			orderVO.customerDemands = list_orderCustomDemans;
		} else {
			if (OrderType.CUSTOM == orderType) {
				orderVO.userDemands = list_orderUserDemans;
				orderVO.invitationCode=inviteCode;
			}
		}
		// The progress dialog is closed first thing in the callback, whether the request succeeds
		// or fails.
		showProgressDialog();
		HttpService.addOrder(orderVO, new SingleCallBackHandler<OrderVO>() {
			public void onResult(ResultVO resultVO, OrderVO obj) {
				dimissProgressDialog();
				if (resultVO.isOk()) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("extra_param", obj);
					// On success it records that an order exists, opens the success screen with
					// the returned order and finishes this form.
					OrderStatusKeeper.saveStatus(OrderStatusKeeper.HAS_ORDER);
					ToastManager.show(AddOrderActivity.this, "下单成功");
					ActivityUtills.toOrderSuccessActivity(
							AddOrderActivity.this, bundle);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Redirects to login and stops when the user is not logged in. Otherwise it takes the first
	 * address whose defaultAddress is 1, stores it in AddrKeeper and shows it. With no default
	 * address the hint stays for the user to choose.
	 */
	private void requestDefaultAddr() {
		if (!BelritiaApplication.ifNoLoginFalseRedirect(this)) {
			return;
		}
		HttpService.getAddrs(new ListCallBackHandler<AddressVO>() {
			@Override
			public void onListResult(ResultVO resultVO, List<AddressVO> obj,
					int total) {
				if (resultVO.isOk()) {
					if (obj == null || obj.isEmpty()) {
						LogUtil.e(TAG, "<<<<<<<<<<<<<<data null");
					} else {
						for (int i = 0; i < obj.size(); i++) {
							if (obj.get(i).defaultAddress.intValue() == 1) {
								addressVO = obj.get(i);
								AddrKeeper.changeAddr(addressVO);
								// 发现默认地址立即返回
								setAddrData();
								return;
							}
						}
						// 未发现默认地址：留给用户自己选择
					}
				} else {
					Toast.makeText(getApplicationContext(),
							resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Uses the kept location. If there is none, it starts a location request and, for this call
	 * only, uses a fixed fallback coordinate.
	 */
	private void requestNearShop() {
		LocationVO locationVO = LocationKeeper.getLocationVO();
		if (locationVO == null) {
			BelritiaApplication.getInstance().requestLocation();
			// 当获取为空时才获取默认的。
			locationVO = new LocationVO(118.123, 23.4343);
		}
		// Copies getY into latitude and getX into longitude before the request.
		locationVO.latitude = locationVO.getY();
		locationVO.longitude = locationVO.getX();

		HttpService.getNearStore(locationVO, new ListCallBackHandler<StoreVO>() {
			@Override
			public void onListResult(ResultVO resultVO, List<StoreVO> obj,
					int total) {
				if (resultVO.isOk()) {
					// The first returned store becomes the default; a failed or empty reply leaves
					// the list empty, so the next onResume retries.
					if (obj != null && obj.size() > 0) {
						list_storeVO.clear();
						list_storeVO.addAll(obj);
						storeVO = obj.get(0);
						setStoreData(storeVO);
					}
				}
			}
		});
	}

}
