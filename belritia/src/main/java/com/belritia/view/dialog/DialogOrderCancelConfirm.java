/*
 * Confirms and carries out cancelling an order. setData stores the order, puts its id in the
 * message and opens the dialog. Confirm sends the delete request for that stored order, with a
 * non-cancelable progress dialog shown until the reply. On success a toast appears and the dialog
 * closes. On failure the server's message is toasted and the dialog stays open for another try.
 * Cancel clears the stored order and closes.
 */
package com.belritia.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.OrderVO;

public class DialogOrderCancelConfirm extends Dialog implements View.OnClickListener {

	private TextView tv_title, tv_content;
	private OrderVO orderVO;
	private ProgressDialog pDialog;

	public DialogOrderCancelConfirm(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.dialog_newversion);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.content);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = getContext().getApplicationContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);

		tv_title.setText("订单取消");
	}

	public void setData(OrderVO order) {
		orderVO = order;
		// A null order is stored but the dialog is not shown, so getOrderVO then returns null.
		if (order != null) {
			tv_content.setText("确定需要取消订单\n(" + order.oid + ")");
			show();
		}
	}

	public OrderVO getOrderVO() {
		return orderVO;
	}

	public void showProgressDialog() {
		// One progress dialog is created lazily and reused across requests.
		if (pDialog == null) {
			pDialog = new ProgressDialog(getContext());
		}
		pDialog.setCancelable(false);
		pDialog.setMessage("数据请求中...");
		pDialog.show();
	}

	public void dimissProgressDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			requestCancel(orderVO);
			break;
		case R.id.cancel:
			// After cancel, getOrderVO returns null, while after a successful delete it still
			// returns the order.
			orderVO = null;
			dismiss();
			break;

		default:
			break;
		}
	}

	private void requestCancel(OrderVO orderVO) {
	
		if (orderVO == null) {
			ToastManager.show(getContext(), "获取数据出错");
		} else {
			showProgressDialog();
			HttpService.delOrder(orderVO, new SingleCallBackHandler<Boolean>() {

				@Override
				public void onResult(ResultVO resultVO, Boolean obj) {
					// Progress is hidden before the result is checked, so it closes on both
					// outcomes.
					dimissProgressDialog();

					if (resultVO.isOk()) {
						ToastManager.show(getContext(), "订单取消成功");
						
						dismiss();
					} else {
						Toast.makeText(getContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}
			});

		}
	}

}
