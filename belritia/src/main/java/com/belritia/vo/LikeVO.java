/*
 * Serializable body carrying one boxed pmId, which may be null.
 */
package com.belritia.vo;

import java.io.Serializable;

public class LikeVO implements Serializable {

	public Long pmId;
}
