/*
 * Single callback that delivers a subscription result: product id, product key, int status and
 * error text.
 */
package com.common.route.pay.callback;

public interface SubscriptionResultCallback {
    void getSubscriptionResultCallBack(String productId, String productKey, int resultStatus, String errorMsg);
}
