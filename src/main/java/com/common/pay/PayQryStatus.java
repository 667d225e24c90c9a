/*
 * One order's status from a status query. It holds the order and product ids, the product count,
 * the platform's order number, and three separate status texts: one for the platform, one for the
 * client and one for the client's payment.
 */
package com.common.pay;

public class PayQryStatus {
    private String orderNo;
    private String prodId;
    private String platStatus;
    private String clientStatus;
    private String clientPayStatus;
    private int prodNum;
    private String platOrderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    /**
     * This is the only setter here, so platStatus is the one field a caller can replace after the
     * answer is parsed.
     */
    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public int getProdNum() {
        return prodNum;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }
}
