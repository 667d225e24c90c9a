/*
 * V3 answer that lists order information. Each entry gives an order number, product id, product
 * count, a payment code, a shipping code and origThirdOrderNo. payStatus is a boxed Long, so it is
 * null when omitted, while shipStatus and prodNum default to 0.
 */
package com.common.pay.bean;

import model.BaseOut;

import java.util.List;

public class PayOrderInfoListOutV3 extends BaseOut {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String orderNo;
        private String prodId;
        /** 20 paid, 10 not paid. */
        private Long payStatus;
        /** 10 shipped, 0 not. */
        private int shipStatus;
        private int prodNum;
        private String origThirdOrderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getProdId() {
            return prodId;
        }

        public Long getPayStatus() {
            return payStatus;
        }

        /**
         * This is the only setter here; it lets a caller replace the payment code after parsing.
         */
        public void setPayStatus(Long payStatus) {
            this.payStatus = payStatus;
        }

        public int getShipStatus() {
            return shipStatus;
        }

        public int getProdNum() {
            return prodNum;
        }

        public String getOrigThirdOrderNo() {
            return origThirdOrderNo;
        }
    }
}
