/*
 * Holds one person's name, nickname, birth time and ten body measurements for reading; the class
 * offers getters only and never changes a field itself.
 */
package com.belritia.vo;

import java.io.Serializable;

/**
 * Body measurements of a person: birth in seconds, measurements in centimetres, em a note.
 */
public class UserBodyVO implements Serializable {

	private String name;
	private String nick;
	/**
	 * birth is a boxed Integer count of seconds, so a missing value comes back as null.
	 */
	private Integer birth;
	/**
	 * Measurements are boxed Floats, so any getter may return null, and unboxing that into a float
	 * throws NullPointerException.
	 */
	private Float shoulderWidth;
	private Float topsLength;
	private Float bust;
	private Float armLength;
	private Float waistline;
	private Float hipline;
	private Float thigh;
	private Float trousers;
	private Float legLength;
	private Float mouth;
	private String em;

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public Integer getBirth() {
		return birth;
	}

	public Float getShoulderWidth() {
		return shoulderWidth;
	}

	public Float getTopsLength() {
		return topsLength;
	}

	public Float getBust() {
		return bust;
	}

	public Float getArmLength() {
		return armLength;
	}

	public Float getWaistline() {
		return waistline;
	}

	public Float getHipline() {
		return hipline;
	}

	public Float getThigh() {
		return thigh;
	}

	public Float getTrousers() {
		return trousers;
	}

	public Float getLegLength() {
		return legLength;
	}

	public Float getMouth() {
		return mouth;
	}

	public String getEm() {
		return em;
	}
}
