/*
 * Order states with codes 0 to 4 that match declaration order; getStatusValue turns a stored code
 * into the label shown to users.
 */
package com.belritia.vo;

public enum OrderStatus {
	UN_GET(0), //	 0=未接单
	GET(1),//1=已接单
	FINISH(2), //2=订单完成
	CANCEL(3),// 3=已取消
	SEND(4) //4=改好待送
	;	

	private int status;

	private OrderStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
	/**
	 * Unknown values fall to the default label.
	 */
	public static String getStatusValue(int status) {
		// Every path through the switch assigns, so this starting value is always replaced; an
		// unknown code such as 9 ends with the default-branch label.
		String statusValue = "已分派，待量体师联系";
		switch (status) {
		case 0:
			statusValue = "已分派，待量体师联系";
			break;
		case 1:
			statusValue = "已取衣服";
			break;
		case 2:
			statusValue = "已完成";
			break;
		case 3:
			statusValue = "已取消";
			break;
		case 4:
			statusValue = "改好待送";
			break;
		default:
			statusValue = "等待服务";
			break;
		}
		return statusValue;
	}
}
