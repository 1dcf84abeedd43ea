/*
 * Paged order query whose condition defaults to an empty oid and status 0, fetching 20 at a time.
 */
package com.belritia.vo;

import java.io.Serializable;

public class OrderListRequestVO implements Serializable {
	public static class Condition {
		public String oid = "";
		public int status = 0;
	};

	public Condition condition = new Condition();
	public int fetchSize = 20;
	public int findForward = 0;
}
