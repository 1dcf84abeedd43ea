package com.belritia.vo;

import java.io.Serializable;

/**
 * A brand; pic is its logo URL.
 */
public class PinpaiVO implements Serializable {

	/**
	 * There is no setter; pic is read-only to callers.
	 */
	private String pic;

	public String getPic() {
		return pic;
	}
}
