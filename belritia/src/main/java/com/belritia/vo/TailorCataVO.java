package com.belritia.vo;

import java.io.Serializable;

/**
 * A garment category of a price list; cata is its name.
 */
public class TailorCataVO implements Serializable {

	/**
	 * A public field with no accessors, read and written directly.
	 */
	public String cata;
}
