/*
 * Singleton that sends "purchase_revenue" events. A shared helper builds the base map of cents,
 * currency, order id, extra and channel, and the detailed form adds quantity, sku and order type
 * under the same event name.
 */
package revenue;

import java.util.HashMap;
import java.util.Map;

import utils.StatisticUtil;

public class RevenueReporter {
    private static final RevenueReporter INSTANCE = new RevenueReporter();

    public static RevenueReporter getInstance() {
        return INSTANCE;
    }

    private static Map<String, Object> params(int cents, String currency, String orderId, String extra, String channel) {
        Map<String, Object> params = new HashMap<>();
        // amount holds the integer cents as given, for example 199 for 1.99.
        params.put("amount", cents);
        params.put("currency", currency);
        params.put("order_id", orderId);
        params.put("extra", extra);
        params.put("channel", channel);
        return params;
    }

    /** cents: the amount times 100. */
    public void reportPurchase(int cents, String currency, String orderId, String extra, String channel) {
        StatisticUtil.reportEvent("purchase_revenue", params(cents, currency, orderId, extra, channel));
    }

    public void reportPurchaseWithDetail(int cents, String currency, String orderId, String extra, String channel,
                                         int quantity, String productId, String orderType) {
        // A fresh base map is built on each call, so the added keys never carry over into later
        // events.
        Map<String, Object> params = params(cents, currency, orderId, extra, channel);
        params.put("quantity", quantity);
        params.put("sku", productId);
        params.put("order_type", orderType);
        StatisticUtil.reportEvent("purchase_revenue", params);
    }
}
