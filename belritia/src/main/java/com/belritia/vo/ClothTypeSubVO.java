/*
 * Groups a tailor category with its price list and its highest and lowest price.
 */
package com.belritia.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ClothTypeSubVO implements Serializable{
	public TailorCataVO tailorCata;
	public ArrayList<TailorPriceVO> tailorPriceList;
	
	public int maxPrice;
	public int miniPrice;
}
