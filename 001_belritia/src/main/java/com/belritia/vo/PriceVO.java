package com.belritia.vo;

import java.io.Serializable;

/**
 * One page of the older price list; name is its tab title.
 */
public class PriceVO implements Serializable {

	private String name;

	public String getName() {
		return name;
	}
}
