/*
 * V3 answer to a pending-order query. It nests two lists under data, fixOrder and refundOrder, and
 * both use the same entry type: order number, product id and count. data and either list are null
 * when absent from the answer, so each level must be checked.
 */
package com.common.pay.bean;

import model.BaseOut;

import java.util.List;

public class PayQryPendingOrderOutV3 extends BaseOut {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<PendingOrderDTO> fixOrder;
        private List<PendingOrderDTO> refundOrder;

        public List<PendingOrderDTO> getFixOrder() {
            return fixOrder;
        }

        public List<PendingOrderDTO> getRefundOrder() {
            return refundOrder;
        }

        public static class PendingOrderDTO {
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
    }
}
