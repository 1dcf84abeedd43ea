/*
 * App version info: a name, a numeric code, description text and a url.
 */
package com.belritia.vo;

import java.io.Serializable;

public class VersionVO implements Serializable {

	public String versionName;
    public int versionCode;
    public String versionInfo;
	public String url;
}
