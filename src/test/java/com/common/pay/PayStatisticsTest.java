/*
 * Checks the statistics events a purchase sends to the in-memory server started by PayTestBase,
 * and the fields each event carries. Each test drives the pay manager or PayStatisticUtil, then
 * polls with await until the expected events are recorded, because they arrive over HTTP after the
 * call returns. Only then does it assert on their params. The last test also reads revenue_total
 * from the common_sp preferences to see which successes were counted.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Map;

public class PayStatisticsTest extends PayTestBase {

    @Test
    public void aPurchaseSendsItsEventsToTheStatisticsServer() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        pay().platSucceed(orderNo, "GPA.1", "sku.gem", "token", null);
        // All five events are awaited in one condition because they may arrive in any order;
        // asserting earlier would read null or an empty list.
        await(() -> purchaseEvent("complete") != null && !events("pay_success").isEmpty() && purchaseEvent("create_order") != null
                && purchaseEvent("platform_buy") != null && !events("pay_click").isEmpty());
        assertEquals("sku.gem", purchaseEvent("create_order").get("sku"));
        assertEquals(orderNo, purchaseEvent("platform_buy").get("dbt_orderId"));
        assertEquals("succeed", purchaseEvent("complete").get("result"));
        assertEquals("GPA.1", purchaseEvent("complete").get("plat_orderID"));
        assertEquals("sku.gem", events("pay_click").get(0).get("sku"));
        assertEquals("sku.gem", events("pay_success").get(0).get("sku"));
        // A second wait for these three events keeps the assertions above from depending on them.
        await(() -> !events("purchase").isEmpty() && !events("purchase_revenue").isEmpty() && !events("pay_result_count").isEmpty());
        assertEquals(orderNo, events("purchase").get(0).get("order_id"));
    }

    @Test
    public void onlySomeEventsCarryTheRecentRequestDetails() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        await(() -> purchaseEvent("platform_buy") != null);
        Map<String, Object> buy = purchaseEvent("platform_buy");
        // The expected value is 1.0, not 1, because the server turns the JSON body into a Map with
        // Gson, which reads every JSON number as a Double.
        assertEquals(1.0, buy.get("recent_pay_type"));
        assertFalse(buy.containsKey("recent_net_status"));

        // pay_show is sent directly so its params can be compared with those of the complete event
        // below. The test expects recent_net_status on complete and no recent_pay_type on
        // pay_show.
        PayStatisticUtil.getInstance().payShowEvent("sku.gem");
        pay().payFailed(orderNo, "sku.gem", PayManagerCom.PAY_FAIL_DEFAULT, "failed", "failed", false);
        await(() -> purchaseEvent("complete") != null && !events("pay_show").isEmpty());
        assertEquals(true, purchaseEvent("complete").get("recent_net_status"));
        assertFalse(events("pay_show").get(0).containsKey("recent_pay_type"));
    }

    @Test
    public void theSuccessPathReportsRevenueAndCountsItForGoogle() {
        pay().init(activity);
        meta("PAY_CHANNELS", "google,amazon");
        PayStatisticUtil.onSucceedEvent("O1", "P1", 0.99f, "gems", "sku.gem", "USD", "local", "1", 3);
        await(() -> !events("purchase_revenue").isEmpty() && !events("purchase").isEmpty());
        // With 0.99 and 3 passed in, the expected amount is 297.0, which is a hundred times 0.99 ×
        // 3, and revenue_total holds 2.97.
        assertEquals(297.0, events("purchase_revenue").get(0).get("amount"));
        assertEquals(2.97f, Float.parseFloat(app.getSharedPreferences("common_sp", 0).getString("revenue_total", "0")), 0.001f);

        // The second success runs in dry-run mode with only one channel listed. The test expects
        // another purchase_revenue, but no second purchase event and no change to revenue_total.
        meta("isGravityEngineDryRunMode", true);
        meta("PAY_CHANNELS", "amazon");
        PayStatisticUtil.onSucceedEvent("O2", "P2", 1f, "gems", "sku.gem", "USD", "local", "1", 1);
        await(() -> events("purchase_revenue").size() == 2);
        assertEquals("sku.gem", events("purchase_revenue").get(1).get("sku"));
        // settle gives any late purchase event time to arrive, so a count of one shows that no
        // second one was sent.
        settle();
        assertEquals(1, events("purchase").size());
        assertEquals(2.97f, Float.parseFloat(app.getSharedPreferences("common_sp", 0).getString("revenue_total", "0")), 0.001f);
    }
}
