/*
 * Success, pending and failure callbacks for a payment; it is Serializable so it can travel inside
 * a Bundle.
 */
package com.belritia.pay;

import java.io.Serializable;

public interface PayListener extends Serializable {

    public void ok();

    public void waiting();

    public void err();


}
