package com.common.newstatistic;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import utils.StatisticUtil;

public class StatisticManager {
    private static final StatisticManager INSTANCE = new StatisticManager();
    private final AtomicInteger payResults = new AtomicInteger();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    /** Counts a pay result (success or failure) and sends the count so far. */
    public void onPayResult() {
        Map<String, Object> params = new HashMap<>();
        params.put("count", payResults.incrementAndGet());
        StatisticUtil.reportEvent("pay_result_count", params);
    }
}
