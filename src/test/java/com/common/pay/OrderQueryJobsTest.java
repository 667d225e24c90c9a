/*
 * Tests of how PayManagerCom asks the test server about orders and reports back: paid marks at
 * init, the unfinished and failed lists, failed orders that turn out paid, orders to fix, refunds,
 * the V3 pending-order query, and reports resent at the next init. Each list helper awaits its
 * callback and returns the first list it gets.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import config.FeatureFlags;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderQueryJobsTest extends PayTestBase {

    /**
     * Makes an order, reports a platform purchase for it, and waits until the game has the paid
     * order.
     */
    private String paidOrder(String sku) {
        Game game = new Game();
        String orderNo = newOrder(game, sku);
        pay().platSucceed(orderNo, "GPA." + sku, sku, "token", null);
        await(() -> game.paidOrder != null);
        return orderNo;
    }

    @Test
    public void initMarksTheOrdersThatTheServerSaysArePaid() {
        meta("SupportPay", true);
        String orderNo = newOrder(new Game(), "sku.a");
        server.markPaid(orderNo);
        pay().init(activity);
        // init asks the server and stores serverStatus 1 for the order it says is paid; SupportPay
        // meta-data true makes isSupportPayStatic true.
        await(() -> stored(orderNo).serverStatus == 1);
        assertTrue(PayManagerCom.isSupportPayStatic());
    }

    @Test
    public void unfinishedAndFailedOrdersAreToldApart() {
        String paid = paidOrder("sku.p");
        String open = newOrder(new Game(), "sku.o");
        // Unfinished entries read orderNo:prodId:quantity, here the paid order with sku.p and
        // quantity 1; the failed list holds only the unpaid order's number.
        assertEquals(paid + ":sku.p:1", PayManagerCom.getAllUnFinishOrderIDStatic());
        assertEquals(open, PayManagerCom.getAllFailedOrderIDStatic());
        // Checked by product id: only the paid, unfinished order counts.
        assertTrue(PayManagerCom.hasUnFinishOrderStatic("sku.p"));
        assertFalse(PayManagerCom.hasUnFinishOrderStatic("sku.o"));
        assertEquals(1, PayManagerCom.getServerStatusStatic(paid));

        // The query sets server status 2 at once, since the next line checks it without waiting.
        PayManagerCom.queryOrderFromServerStatic(open, 2);
        assertEquals(2, PayManagerCom.getServerStatusStatic(open));
        // Status 1 with quantity 2 stores the quantity and takes the order off the failed list.
        PayManagerCom.setOrderStatusFromServerStatic(open, 1, 2);
        assertEquals(2, stored(open).quantity);
        assertEquals("", PayManagerCom.getAllFailedOrderIDStatic());
    }

    private List<Map<String, String>> failedOrders() {
        List<List<Map<String, String>>> got = new ArrayList<>();
        PayManagerCom.getFailedOrdersByPlatStatic(got::add);
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void failedOrdersThatTheServerSaysArePaidComeBackPaid() {
        String orderNo = newOrder(new Game(), "sku.f");
        server.markPaid(orderNo);
        List<Map<String, String>> orders = failedOrders();
        assertEquals(orderNo, orders.get(0).get("orderNo"));
        // A paid failed order comes back with platStatus 1 and the server's orderSign, and its
        // stored serverStatus becomes 1.
        assertEquals("1", orders.get(0).get("platStatus"));
        assertEquals(server.order(orderNo).orderSign, orders.get(0).get("orderSign"));
        assertEquals(1, stored(orderNo).serverStatus);
    }

    @Test
    public void theV3AnswerLeavesOutUnpaidOrdersAndTheQueryEndsAfterThreeTimes() {
        FeatureFlags.isV3 = true;
        String paid = newOrder(new Game(), "sku.a");
        newOrder(new Game(), "sku.b");
        server.markPaid(paid);
        List<Map<String, String>> orders = failedOrders();
        // The V3 answer leaves out the unpaid sku.b order.
        assertEquals(1, orders.size());
        assertEquals(paid, orders.get(0).get("orderNo"));
        // These two calls make three queries; the request count taken next must not change on the
        // fourth, which returns empty.
        failedOrders();
        failedOrders();
        int asked = server.requests("/PayServer/v3/qryOrderStatus");
        assertTrue(failedOrders().isEmpty());
        assertEquals(asked, server.requests("/PayServer/v3/qryOrderStatus"));
    }

    private List<Map<String, String>> fixOrders() {
        List<List<Map<String, String>>> got = new ArrayList<>();
        pay().getFixOrdersByPlatStatic(got::add);
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    private List<Map<String, String>> refunds() {
        List<List<Map<String, String>>> got = new ArrayList<>();
        pay().getRefundProductByPlatStatic(got::add);
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void ordersToFixComeOnceAndTheirResultIsReported() {
        pay().init(activity);
        server.addFixOrder("F1", "sku.f", "1", 2);
        List<Map<String, String>> orders = fixOrders();
        assertEquals("F1", orders.get(0).get("orderNo"));
        assertEquals("1", orders.get(0).get("action"));
        assertEquals("2", orders.get(0).get("quantity"));
        // A second fetch is empty and sends no request: only one qryFixOrders in all.
        assertTrue(fixOrders().isEmpty());
        assertEquals(1, server.requests("/PayServer/qryFixOrders"));

        // The fix result goes to the server with its message.
        PayManagerCom.fixOrderResultByPlatStatic("F1", "1", "delivered");
        await(() -> !server.fixResults("F1").isEmpty());
        assertEquals("delivered", server.fixResults("F1").get(0).get("msg"));
    }

    private void startV3WithPendingOrders() throws Exception {
        FeatureFlags.isV3 = true;
        // havePendingOrder is set by reflection before init, which V3 needs to run the pending
        // query.
        setStatic(PayManagerCom.class, "havePendingOrder", true);
        pay().init(activity);
    }

    @Test
    public void v3TakesFixesAndRefundsFromOnePendingQuery() throws Exception {
        startV3WithPendingOrders();
        server.addFixOrder("F2", "sku.f", "1", 1);
        server.addRefundOrder("R2", "sku.r", 3);
        // One qryPendingOrders request serves both the fix list and the refund list, each only
        // once.
        assertEquals("F2", fixOrders().get(0).get("orderNo"));
        assertEquals("3", refunds().get(0).get("quantity"));
        assertEquals(1, server.requests("/PayServer/v3/qryPendingOrders"));
        assertTrue(fixOrders().isEmpty());
        assertTrue(refunds().isEmpty());
    }

    @Test
    public void v3EndsTheQueryWhenTheServerHasNothingPending() throws Exception {
        startV3WithPendingOrders();
        // With nothing pending, both lists are empty after a single request.
        assertTrue(fixOrders().isEmpty());
        assertTrue(refunds().isEmpty());
        assertEquals(1, server.requests("/PayServer/v3/qryPendingOrders"));
    }

    @Test
    public void v3EndsTheQueryWhenItFails() throws Exception {
        startV3WithPendingOrders();
        server.addRefundOrder("R3", "sku.r", 1);
        // Five requests in a row fail, and both lists come back empty.
        server.failNext("/PayServer/v3/qryPendingOrders", 5);
        assertTrue(fixOrders().isEmpty());
        assertTrue(refunds().isEmpty());
    }

    @Test
    public void v3WithoutPendingOrdersAsksNothing() {
        FeatureFlags.isV3 = true;
        pay().init(activity);
        server.addFixOrder("F3", "sku.f", "1", 1);
        // Without the pending flag no pending query is sent, even though a fix order waits on the
        // server.
        assertTrue(fixOrders().isEmpty());
        assertTrue(refunds().isEmpty());
        assertEquals(0, server.requests("/PayServer/v3/qryPendingOrders"));
    }

    @Test
    public void refundsComeOnceAndTheirEndIsReported() {
        pay().init(activity);
        server.addRefundOrder("R1", "sku.r", 1);
        assertEquals("R1", refunds().get(0).get("orderNo"));
        assertTrue(refunds().isEmpty());
        // An empty order number sends no report: the request count below is one, for R1.
        PayManagerCom.refundProductFinishStatic("");
        PayManagerCom.refundProductFinishStatic("R1");
        await(() -> server.refundsFinished().contains("R1"));
        assertEquals(1, server.requests("/PayServer/reportRefundFinish"));
        // The finish is also reported as the refund_product_result purchase event with the order
        // id.
        await(() -> purchaseEvent("refund_product_result") != null);
        assertEquals("R1", purchaseEvent("refund_product_result").get("dbt_orderId"));
    }

    @Test
    public void reportsThatFailedAreSentAgainAtTheNextInit() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.a");
        // The platform result report fails once; the order number is then kept in the
        // pay_upload_server_cache entry of common_sp, and the server order stays unpaid.
        server.failNext("/PayServer/reportPlatResult", 1);
        pay().platSucceed(orderNo, "GPA.1", "sku.a", "token", null);
        await(() -> server.requests("/PayServer/reportPlatResult") == 1);
        // settle lets the failure handling finish before the cache is read.
        settle();
        assertTrue(app.getSharedPreferences("common_sp", 0).getString("pay_upload_server_cache", "").contains(orderNo));
        assertFalse(server.order(orderNo).paid);

        // The next init resends the cached report, the server order becomes paid, and the entry
        // leaves the cache.
        pay().init(activity);
        await(() -> server.order(orderNo).paid);
        await(() -> !app.getSharedPreferences("common_sp", 0).getString("pay_upload_server_cache", "").contains(orderNo));
    }
}
