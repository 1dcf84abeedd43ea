/*
 * Names a class by id and name, with a requested count.
 */
package com.belritia.vo;

import java.io.Serializable;

public class OrderCustomDemandsVO implements Serializable {

    public String classId;
    public int count;
    public String className;
}
