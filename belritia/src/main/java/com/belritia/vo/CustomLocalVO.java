/*
 * Keeps user demands in a list and maps each demand object to a CustomVO.
 */
package com.belritia.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomLocalVO implements Serializable {

    public ArrayList<OrderUserDemandsVO> list_orderUserDemands;
    public HashMap<OrderUserDemandsVO, CustomVO> hashMap_customVO;
}
