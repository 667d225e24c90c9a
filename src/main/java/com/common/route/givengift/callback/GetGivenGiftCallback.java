package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

public interface GetGivenGiftCallback {
    /** Each gift: orderNo, prodId, quantity. */
    void onGivenGiftCallback(List<Map<String, String>> list);
}
