/*
 * V3 form of the new-order answer. The order number and signature sit inside a nested data object,
 * which is null when the answer has none.
 */
package com.common.pay.bean;

import model.BaseOut;

public class PayNewOrderOutV3 extends BaseOut {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String orderNo;
        private String orderSign;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderSign() {
            return orderSign;
        }
    }
}
