/*
 * Handles a long press on an address row. It asks for confirmation in a dialog, then asks the
 * server to delete the address. On success it clears the kept default address if its aid matches,
 * removes the row from the adapter's list and redraws the list.
 */
package com.belritia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belritia.AddrKeeper;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.AddressVO;

/**
 * A long press asks whether to delete the address, then deletes it and takes it out of the list.
 */
class DeleteLongClickListener implements View.OnLongClickListener {

	private final AddrListActivity.AddressAdapter adapter;
	private final com.belritia.view.AddressItemView itemView;

	DeleteLongClickListener(AddrListActivity.AddressAdapter adapter, com.belritia.view.AddressItemView itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public boolean onLongClick(View v) {
		final AddressVO address = itemView.getData();
		// A row without data returns false, so the long press is not consumed and falls through to
		// the default handling.
		if (address == null) {
			return false;
		}
		// The rows are built on the application context; the list they sit in has the screen's.
		final Context context = ((View) itemView.getParent()).getContext();
		new AlertDialog.Builder(context).setTitle("删除地址").setMessage("确定删除这个地址？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(context, address);
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	private void delete(final Context context, final AddressVO address) {
		HttpService.delAddr(address, new SingleCallBackHandler<Boolean>() {
			@Override
			public void onResult(ResultVO result, Boolean data) {
				if (result.isOk()) {
					ToastManager.show(context, "删除成功");
					AddressVO kept = AddrKeeper.getAddrVO();
					// The aids are compared with null checks, so a kept address without an aid is
					// never cleared; for example, kept aid 7 and deleted aid 7 clears it.
					if (kept != null && kept.getAid() != null && kept.getAid().equals(address.getAid())) {
						AddrKeeper.clean();
					}
					// Removes the same object the row showed, then redraws so the row disappears.
					adapter.addresses.remove(address);
					adapter.notifyDataSetChanged();
				} else {
					ToastManager.show(context, result.getMessage());
				}
			}
		});
	}
}
