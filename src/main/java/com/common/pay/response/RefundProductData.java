/*
 * Holds the list of refund entries inside a refund-product answer; the list is null when absent.
 */
package com.common.pay.response;

import java.util.List;

public class RefundProductData {
    private List<RefundProduct> refundOrderList;

    public List<RefundProduct> getRefundOrderList() {
        return refundOrderList;
    }
}
