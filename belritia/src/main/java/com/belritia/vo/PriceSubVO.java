/*
 * A serializable value object that pairs a tailoring category with its list of price entries. The
 * Jackson annotation leaves null fields out when it is written as JSON.
 */
package com.belritia.vo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PriceSubVO implements Serializable {

	private static final long serialVersionUID = 6273942996057327623L;

	private TailorCataVO tailorCata;
	private List<TailorPriceVO> tailorPriceList;

	public TailorCataVO getTailorCata() {
		return tailorCata;
	}

	public void setTailorCata(TailorCataVO tailorCata) {
		this.tailorCata = tailorCata;
	}

	public List<TailorPriceVO> getTailorPriceList() {
		return tailorPriceList;
	}

	public void setTailorPriceList(List<TailorPriceVO> tailorPriceList) {
		this.tailorPriceList = tailorPriceList;
	}	
}
