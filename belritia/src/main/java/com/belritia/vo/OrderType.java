/*
 * Six service types with codes 0 to 5. getTypeVO turns a stored code into a constant, and the two
 * getTypeValue overloads produce the display label. The int overload goes through getTypeVO first,
 * so both overloads share one label switch and agree on every code.
 */
package com.belritia.vo;

public enum OrderType {
	GAIYI(0), //改衣
	YUNTANG(1),//熨烫
	DARN(2), //衣服织补
	DRY(3), //干洗衣
	CUSTOM(4), //衣服定制
	LEATHERWARE(5)//皮衣护理
	;
	private int type;

	private OrderType(int orderType) {
		this.type = orderType;
	}

	public int getType() {
		return type;
	}
	
    /**
     * Unknown codes, for example 9 or -1, resolve to GAIYI, so this never returns null.
     */
    public static OrderType getTypeVO(int type){
    	OrderType orderType = GAIYI;
        switch (type){
            case 0:
            	orderType = GAIYI;
                break;
            case 1:
            	orderType = YUNTANG;
                break;
            case 2:
            	orderType = DARN;
                break;
            case 3:
            	orderType = DRY;
                break;
            case 4:
            	orderType = CUSTOM;
                break;
            case 5:
            	orderType = LEATHERWARE;
                break;
            default:
            	orderType = GAIYI;
                break;
        }
        return orderType;
    }

	/**
	 * Because getTypeVO maps 9 to GAIYI, getTypeValue(9) returns the GAIYI label.
	 */
	public static String getTypeValue(int orderType) {
		return getTypeValue(getTypeVO(orderType));
	}
	
	/**
	 * A null argument throws NullPointerException at orderType.getType(); every constant has its
	 * own case, so the default only repeats the GAIYI label.
	 */
	public static String getTypeValue(OrderType orderType) {
		String orderTypeValue = "预约改衣";
		switch (orderType.getType()) {
		case 0:
			orderTypeValue = "预约改衣";
			break;
		case 1:
			orderTypeValue = "熨烫";
			break;
		case 2:
			orderTypeValue = "衣服织补";
			break;
		case 3:
			orderTypeValue = "干洗衣";
			break;
		case 4:
			orderTypeValue = "衣服定制";
			break;
		case 5:
			orderTypeValue = "皮衣护理";
			break;
		default:
			orderTypeValue = "预约改衣";
			break;
		}
		return orderTypeValue;
	}

	
}
