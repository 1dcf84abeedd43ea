package com.belritia.vo;

import java.io.Serializable;

/**
 * A measuring staff member near the user: mid is the staff id, showDistance the distance as
 * text, pics the URLs of work pictures, liked whether the member follows them.
 */
public class LiangtishiVO implements Serializable {

	private Long mid;
	private String name;
	private String portrait;
	private String showDistance;
	private Integer stars;
	private String remark;
	/**
	 * getPics returns this array itself and may return null.
	 */
	private String[] pics;
	/**
	 * The only field with a setter, so the follow state can change after loading; it is null when
	 * never set.
	 */
	private Boolean liked;

	public Long getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getShowDistance() {
		return showDistance;
	}

	public Integer getStars() {
		return stars;
	}

	public String getRemark() {
		return remark;
	}

	public String[] getPics() {
		return pics;
	}

	public Boolean getLiked() {
		return liked;
	}

	public void setLiked(Boolean liked) {
		this.liked = liked;
	}
}
