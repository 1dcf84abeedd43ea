/*
 * Delivery modes with int codes 0 to 2; getTypeValue maps a code to its label and getDeliverType
 * maps it back to a constant.
 */
package com.belritia.vo;

public enum DeliverType {
	SHANGMEN(0), //上门
	KUAIDI(1),//快递
	FUJIN(2) //附近
	;
	private int type;

	private DeliverType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	public static String getTypeValue(int type) {
		String typeValue = "上门";
		switch (type) {
		case 0:
			typeValue = "上门";
			break;
		case 1:
			typeValue = "快递";
			break;
		case 2:
			typeValue = "附近";
			break;
		default:
			typeValue = "上门";
			break;
		}
		return typeValue;
	}
	
	public static DeliverType getDeliverType(int type){
		// Comparing with ordinal() works because the constants are declared in code order; any
		// other code, such as 7, yields SHANGMEN.
		return type == KUAIDI.ordinal() ? KUAIDI : (type == FUJIN.ordinal() ? FUJIN : SHANGMEN);
	}
}
