/*
 * Remembers whether the user has an order: NO_ORDER, HAS_ORDER, or DEFAULT for unknown. The value
 * is kept in a static field and in the "order" preferences file under "state".
 */
package com.belritia;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderStatusKeeper {

	private static final String ORDER_STATUS_NAME = "order";
	 private static SharedPreferences mpref = BelritiaApplication.getInstance().getApplicationContext().getSharedPreferences(ORDER_STATUS_NAME,Context.MODE_APPEND);
	 public static final int NO_ORDER = 0;
	 public static final int DEFAULT = -1;
	 public static final int HAS_ORDER = 1;
	 
		 private static int orderStatus = DEFAULT;
	 
	 public static int getCurStatus() {
		 
		 // DEFAULT doubles as "not loaded", so while nothing is saved every call reads the file
		 // again; once 0 or 1 is saved, the field answers alone.
		 if(orderStatus == DEFAULT  ) {
			 orderStatus = mpref.getInt("state", DEFAULT);
		 }
		 return orderStatus;
		}

	 
		public static void clean() {
			orderStatus = DEFAULT;
			SharedPreferences.Editor e = mpref.edit();
			e.clear();
			e.commit();
		}
		
		/**
		 * 保存当前的  方便跳转时 其他界面立马拿到状态啊
		 * @param status
		 */
		public static void saveStatus(int status) {
			
			 SharedPreferences.Editor editor = mpref.edit();
			 editor.putInt("state", status);
			 editor.commit();
			 orderStatus = status;
		}
}
