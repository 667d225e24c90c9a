/*
 * Callback that receives restored orders as a list of string maps.
 */
package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

public interface StartRestoreStaticCallback {
    void startRestoreStaticCallback(List<Map<String, String>> orders);
}
