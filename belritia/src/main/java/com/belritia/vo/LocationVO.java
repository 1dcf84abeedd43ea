package com.belritia.vo;

import java.io.Serializable;

/**
 * A position: x is the longitude and y the latitude of the fix, city its city name. Requests to
 * the server carry latitude and longitude, which stay null (left out of the JSON) until a caller
 * copies them from y and x.
 */
public class LocationVO implements Serializable {

	private double x;
	private double y;
	private String city;
	/**
	 * Boxed so that an unset coordinate stays null rather than 0.0.
	 */
	public Double latitude;
	public Double longitude;

	public LocationVO() {
	}

	/**
	 * Sets only x and y; latitude, longitude and city stay null.
	 */
	public LocationVO(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
