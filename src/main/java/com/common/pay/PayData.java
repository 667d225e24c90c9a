package com.common.pay;

/**
 * One stored order. serverStatus: 0 new, 1 paid, 2 failed, 3 verifying; status: 0 not delivered, 1 delivered.
 */
public class PayData {
    public String orderNum;
    public String orderSign;
    public String productId;
    public String productDesc;
    public String pltOrderNum;
    public String statusMsg;
    public String receiptId;
    public String createTime;
    public float productPrice;
    public int quantity;
    public int status;
    public int serverStatus;
}
