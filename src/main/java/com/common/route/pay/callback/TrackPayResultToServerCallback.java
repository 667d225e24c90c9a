/*
 * Callback that carries an order's pay result: order number, status text, message and a long time
 * value.
 */
package com.common.route.pay.callback;

public interface TrackPayResultToServerCallback {
    void trackPayResultToServer(String orderNo, String status, String msg, long time);
}
