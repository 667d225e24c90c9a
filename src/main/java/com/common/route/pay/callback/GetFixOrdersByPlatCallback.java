/*
 * Callback that receives fix orders as a list of string maps, one map per order.
 */
package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

public interface GetFixOrdersByPlatCallback {
    void getFixOrdersByPlatCallback(List<Map<String, String>> orders);
}
