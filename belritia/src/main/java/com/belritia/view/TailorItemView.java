package com.belritia.view;

import android.content.Context;

import com.belritia.view.custom.LiangtishiView;

/**
 * Row of the older list of measuring staff nearby: the same row as the current app's.
 */
public class TailorItemView extends LiangtishiView {

	/**
	 * Adds nothing to the parent row.
	 */
	public TailorItemView(Context context) {
		super(context);
	}
}
