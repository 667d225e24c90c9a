/*
 * Callbacks for a new order: it started with a number, it failed with a code and message, or the
 * platform succeeded with pay data.
 */
package com.common.route.pay.callback;

public interface NewOrderInfoCallback {
    void startNewOrderCallback(String orderNo);

    void payFailedCallback(String orderNo, int code, String msg);

    void platSucceedCallback(String orderNo, String payData);
}
