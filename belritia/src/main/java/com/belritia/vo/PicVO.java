/*
 * Serializable picture record with id, description, pic, img, name and timestamps.
 */
package com.belritia.vo;

import java.io.Serializable;

public class PicVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible while it stays unchanged.
	 */
	private static final long serialVersionUID = -5837185960021575269L;
	public String id;
	public String desc;
	public String pic;
	public String name;
	public String img;
	public long createTime;
	public long updateTime;

	public String getPic() {
		return pic;
	}
}
