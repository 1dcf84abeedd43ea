package com.belritia.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the older price list: a cloth type (id, name as the tab title) and, once loaded,
 * its price groups.
 */
public class PriceVO implements Serializable {

	private String id;
	private String name;
	/**
	 * Stays null until setSubs is called, so callers must check for null before iterating.
	 */
	private List<PriceSubVO> subs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Null until the page's prices are loaded. */
	public List<PriceSubVO> getSubs() {
		return subs;
	}

	public void setSubs(List<PriceSubVO> subs) {
		this.subs = subs;
	}
}
