/*
 * One refund entry: order number, product id and product count, each read through a getter.
 */
package com.common.pay.response;

public class RefundProduct {
    private String orderNo;
    private String prodId;
    private int prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public int getProdNum() {
        return prodNum;
    }
}
