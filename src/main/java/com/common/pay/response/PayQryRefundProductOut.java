/*
 * Answer to a refund-product query, with RefundProductData wrapped under data.
 */
package com.common.pay.response;

import model.BaseOut;

public class PayQryRefundProductOut extends BaseOut {
    private RefundProductData data;

    public RefundProductData getData() {
        return data;
    }
}
