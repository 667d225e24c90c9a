/*
 * Pay-result callback that also carries the platform order number and an extra string.
 */
package com.common.route.pay.callback;

public interface TrackPlatPayResultToServerCallback {
    void trackPlatPayResultToServer(String orderNo, String status, String msg, String pltOrderNo, long time, String ext);
}
