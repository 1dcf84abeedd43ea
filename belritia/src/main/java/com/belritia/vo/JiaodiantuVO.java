package com.belritia.vo;

import java.io.Serializable;

/**
 * A banner (focus picture): picture URL, title, and the page it opens.
 */
public class JiaodiantuVO implements Serializable {

	/**
	 * No setters, so an instance made with new keeps all three fields null.
	 */
	private String pic;
	private String title;
	private String url;

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
