package com.belritia.view;

/**
 * The icons show the steps of an order (order, pick-up, alteration, price); tapping any of them
 * starts an alteration order, as the alteration icon does.
 */
class OrderStepClickListener extends GaiyiClickListener {

	/**
	 * This adds nothing to GaiyiClickListener; the host is passed straight through.
	 */
	OrderStepClickListener(NewShouyeView host) {
		super(host);
	}
}
