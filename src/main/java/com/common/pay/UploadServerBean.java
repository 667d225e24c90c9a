package com.common.pay;

/**
 * A report kept for resending: an empty orderType is the item delivery report, else the platform result.
 */
public class UploadServerBean {
    private String orderID;
    private String orderType;

    public UploadServerBean(String orderID, String orderType) {
        this.orderID = orderID;
        this.orderType = orderType;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }
}
