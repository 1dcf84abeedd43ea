/*
 * Serializable request body carrying a single code string.
 */
package com.belritia.vo;

import java.io.Serializable;

public class CodeReqVO implements Serializable {
    public String code;
}
