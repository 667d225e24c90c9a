/*
 * Singleton that posts one purchase's fields to the verifyOrder action through
 * PayVerifyRetryRequest and turns the answer into a VerifyListener call. Code "0" leads to
 * onOrderSucceed with isServer set to "server"; any other code, or a failed request, leads to
 * onOrderFailed with the app's order number.
 */
package com.common.pay;

import base.PayApi;

import core.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies a platform purchase on the pay server.
 */
public class OrderVerifier {
    private static final OrderVerifier INSTANCE = new OrderVerifier();

    /**
     * Receives the outcome; orderId is the app's order number and pltOrderId the platform's.
     */
    public interface VerifyListener {
        void onOrderVerifying(String orderId, String pltOrderId);

        void onOrderSucceed(String orderId, String pltOrderId, String isServer);

        void onOrderFailed(String orderId, String code, String msg);
    }

    public interface VerifySucceedCallback {
        void onVerifySucceed();
    }

    public static OrderVerifier getInstance() {
        return INSTANCE;
    }

    public void verify(String payChannel, final String orderNo, final String pltOrderNo, String productId, int productType, String productKey,
                       int quantity, String purchaseInfo, String purchaseType, final VerifyListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("payChannel", payChannel);
        params.put("orderNo", orderNo);
        params.put("platOrderNo", pltOrderNo);
        params.put("prodId", productId);
        params.put("productType", productType);
        params.put("productKey", productKey);
        params.put("quantity", quantity);
        params.put("purchaseInfo", purchaseInfo);
        params.put("purchaseType", purchaseType);
        new PayVerifyRetryRequest().sendRequest(PayApi.BASE_URL, "/PayServer/verifyOrder", params, new ResultCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse out) {
                // Example: code "0" calls onOrderSucceed(orderNo, pltOrderNo, "server"); code "2"
                // with message m calls onOrderFailed(orderNo, "2", m).
                if ("0".equals(out.getCode())) {
                    listener.onOrderSucceed(orderNo, pltOrderNo, "server");
                } else {
                    listener.onOrderFailed(orderNo, out.getCode(), out.getMsg());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                listener.onOrderFailed(orderNo, code, msg);
            }
        });
    }
}
