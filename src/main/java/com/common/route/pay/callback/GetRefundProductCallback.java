/*
 * Callback that receives refund products as a list of string maps, one map per order.
 */
package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

public interface GetRefundProductCallback {
    void onRefundProductCallback(List<Map<String, String>> orders);
}
