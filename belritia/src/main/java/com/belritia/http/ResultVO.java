package com.belritia.http;

/**
 * The server's answer envelope {code, message, success, now, data, query:{total}} as
 * APIResponseHandler reads it; data keeps the raw JSON text of the "data" value.
 */
public class ResultVO {

	private int code;
	private String message;
	private boolean success;
	private int now;
	private String data;
	/**
	 * Stays null when the answer has no "query" object, so it is not an int like the other fields.
	 */
	private Integer total;

	/**
	 * Reads the same success flag that setSuccess writes; there is no other getter for it.
	 */
	public boolean isOk() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNow(int now) {
		this.now = now;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}
}
