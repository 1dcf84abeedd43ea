/*
 * A demand entry with cid, count and name; CustomLocalVO uses instances as map keys.
 */
package com.belritia.vo;

import java.io.Serializable;

public class OrderUserDemandsVO implements Serializable {

	public int cid;
	public int count;
	public String name;
}
