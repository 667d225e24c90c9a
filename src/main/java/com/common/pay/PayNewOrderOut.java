/*
 * Answer to a new-order request: the order number and its signature, on top of the base code and
 * message.
 */
package com.common.pay;

import model.BaseOut;

public class PayNewOrderOut extends BaseOut {
    private String orderNo;
    private String orderSign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }
}
