/*
 * Singleton that sends one "purchase" statistics event per call. It puts order type, product id as
 * sku, order id, quantity, channel, success flag and amount into a fresh map.
 */
package revenue;

import java.util.HashMap;
import java.util.Map;

import utils.StatisticUtil;

public class PurchaseEventReporter {
    private static final PurchaseEventReporter INSTANCE = new PurchaseEventReporter();

    public static PurchaseEventReporter getInstance() {
        return INSTANCE;
    }

    public void onPurchase(String orderType, String productId, String orderId, int quantity, String channel,
                           boolean success, float amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_type", orderType);
        params.put("sku", productId);
        params.put("order_id", orderId);
        // Values go in boxed, so quantity is an Integer and amount a Float in the map.
        params.put("quantity", quantity);
        params.put("channel", channel);
        params.put("success", success);
        params.put("amount", amount);
        StatisticUtil.reportEvent("purchase", params);
    }
}
