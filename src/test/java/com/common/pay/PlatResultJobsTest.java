/*
 * Tests what follows a payment result: local or server verification, the order row kept in the
 * database, and the results and deliveries reported to the server. They also cover the statistics
 * events, the toasts and the game's callbacks. Each test places an order through newOrder, calls
 * one result method on the pay manager, then polls until the server or the Game record shows the
 * effect. The retry tests make the server fail a path a set number of times and advance the main
 * looper's clock in six-second steps, so retries run without real waiting.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.route.pay.callback.TrackPayResultToServerCallback;

import core.ResultCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class PlatResultJobsTest extends PayTestBase {
    /**
     * The path under which the server counts verify requests and injects failures.
     */
    private static final String VERIFY = "/PayServer/verifyOrder";

    @Test
    public void aPlatformSuccessIsVerifiedLocallyKeptReportedAndToldToTheGame() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        pay().platSucceed(orderNo, "GPA.1", "sku.gem", "token", null);
        await(() -> game.paidOrder != null);
        assertEquals(orderNo, game.paidOrder);
        assertTrue(game.paidJson.contains("\"pltOrderNum\":\"GPA.1\""));
        // A success leaves the kept row at serverStatus 1; the failure tests expect 2.
        assertEquals(1, stored(orderNo).serverStatus);
        // The server sets paid when reportPlatResult arrives with status "1", so this waits for
        // that report.
        await(() -> server.order(orderNo).paid);
        assertEquals("1", server.order(orderNo).results.get(0).get("status"));
        await(() -> purchaseEvent("complete") != null);
        assertEquals("local", purchaseEvent("complete").get("verify"));
        // Without verifyStatus in the meta-data, no verify request is expected at all.
        assertEquals(0, server.requests(VERIFY));
    }

    @Test
    public void withServerVerifyTheServerDecidesAndASecondSuccessIsIgnored() {
        // verifyStatus 1 makes the outcome depend on the server's verifyOrder answer, as the
        // assertions below show.
        meta("verifyStatus", 1);
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        boolean[] verified = new boolean[1];
        // The test expects this callback to have run by the time the game is paid.
        pay().platSucceed(orderNo, "GPA.2", "sku.gem", "token", () -> verified[0] = true);
        await(() -> game.paidCount == 1);
        assertTrue(verified[0]);
        // Only the server's verifyOrder handler sets platOrderNo, so this shows that the verify
        // request got there.
        assertEquals("GPA.2", server.order(orderNo).platOrderNo);
        await(() -> purchaseEvent("complete") != null);
        assertEquals("server", purchaseEvent("complete").get("verify"));

        // A second success for the same order. Another verify request is expected, but paidCount
        // must stay at one.
        pay().platSucceedDirect(orderNo, "GPA.2", "sku.gem", "token", null);
        await(() -> server.requests(VERIFY) == 2);
        // settle lets any late callback land before the count is checked.
        settle();
        assertEquals(1, game.paidCount);
    }

    @Test
    public void aVerifyThatTheServerRefusesFailsThePayment() {
        meta("verifyStatus", 1);
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        // An empty token is the only change from the success case, and the test expects it to turn
        // the payment into a verify failure.
        pay().platSucceed(orderNo, "GPA.3", "sku.gem", "", null);
        await(() -> game.failCode != 0);
        assertEquals(PayManagerCom.PAY_FAIL_VERIFY_FAIL, game.failCode);
        assertEquals(2, stored(orderNo).serverStatus);
        assertFalse(server.order(orderNo).paid);
    }

    @Test
    public void verifyRetriesNetworkErrorsThreeTimesOnline() {
        meta("verifyStatus", 1);
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        // Four 503 answers cover the first try and three retries. Exactly four requests are sent,
        // and the fourth failure ends the payment.
        server.failNext(VERIFY, 4);
        pay().platSucceed(orderNo, "GPA.4", "sku.gem", "token", null);
        runRetries(game);
        assertEquals(4, server.requests(VERIFY));
        assertEquals(PayManagerCom.PAY_FAIL_VERIFY_FAIL, game.failCode);
    }

    @Test
    public void verifyRetriesNetworkErrorsTenTimesOfflineWithATip() {
        meta("verifyStatus", 1);
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        // A null active network makes the device look offline. Eleven queued failures cover the
        // first try and ten retries, after which the network error tip is expected as a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.failNext(VERIFY, 11);
        pay().platSucceed(orderNo, "GPA.5", "sku.gem", "token", null);
        runRetries(game);
        assertEquals(11, server.requests(VERIFY));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.base_pay_network_error)));
    }

    @Test
    public void verifyAnswersThatAreNoNetworkErrorFailAtOnce() {
        String[] failed = new String[1];
        // getUatt answers with Base64 text rather than a JSON object, so parsing fails without any
        // failure being injected.
        new PayVerifyRetryRequest().sendRequest("http://any.example", "/UattServ/getUatt", new HashMap<>(),
                new ResultCallback<PayVerifyOrderNoResponse>() {
                    @Override
                    public void onSuccess(PayVerifyOrderNoResponse out) {
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        failed[0] = code;
                    }
                });
        await(() -> failed[0] != null);
        assertEquals(ErrorCode.PARSE_ERR.code, failed[0]);
        // Seven seconds is past the six-second retry delay, so a retry would have been sent by
        // now; a request count of one shows there was none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        settle();
        assertEquals(1, server.requests("/UattServ/getUatt"));
    }

    /** Runs the six-second retries until the payment ends. */
    private void runRetries(Game game) {
        // Each pass moves the main looper on six seconds so a scheduled retry runs, then sleeps 20
        // ms for the request to reach the server. After 500 passes it gives up without failing,
        // leaving the caller's assertions to catch a payment that never ended.
        for (int i = 0; i < 500 && game.failCode == 0 && game.paidOrder == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            sleep(20);
        }
    }

    @Test
    public void aPaymentFailureIsToastedKeptToldAndReported() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        // The callback and the row are checked without await, so payFailed is expected to tell the
        // game and store the row before it returns.
        pay().payFailed(orderNo, "sku.gem", PayManagerCom.PAY_FAIL_USER_CANCEL, "cancelled", "user cancel", false);
        assertEquals(PayManagerCom.PAY_FAIL_USER_CANCEL, game.failCode);
        assertEquals(2, stored(orderNo).serverStatus);
        // The expected toast text is the third argument, "cancelled".
        await(() -> "cancelled".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !server.order(orderNo).results.isEmpty());
        // The server report carries status "2", the same value the kept row holds.
        assertEquals("2", server.order(orderNo).results.get(0).get("status"));
        await(() -> !events("pay_fail").isEmpty());
        assertEquals("sku.gem", events("pay_fail").get(0).get("sku"));
    }

    @Test
    public void aDirectSuccessIsReportedWithItsOwnOrderType() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        pay().platSucceedDirect(orderNo, "GPA.7", "sku.gem", "token", null);
        await(() -> server.order(orderNo).paid);
        // A direct success is expected to report orderType "4" to the server and the same
        // order_type in the complete event.
        assertEquals("4", server.order(orderNo).results.get(0).get("orderType"));
        await(() -> purchaseEvent("complete") != null);
        assertEquals("4", purchaseEvent("complete").get("order_type"));
    }

    @Test
    public void theDefaultFailureToastsTheMessageAndReportsTheSku() {
        pay().init(activity);
        // The four-argument payFailed, called with an empty order number after init but with no
        // order placed.
        pay().payFailed("", "sku.gem", "failed", false);
        await(() -> "failed".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> purchaseEvent("complete") != null);
        assertEquals("sku.gem", purchaseEvent("complete").get("sku"));
        assertEquals("failed", purchaseEvent("complete").get("msg"));
    }

    @Test
    public void theLastFailureIsToldAsMinusOneAndTheToastCanBeTurnedOff() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        // Drops toasts left from the ordering step, so the count below sees only this failure's.
        ShadowToast.reset();
        pay().showPayFailToastStatic(false);
        pay().payFailed(orderNo, "", PayManagerCom.PAY_FAIL_LAST_FAIL, "failed", "failed", false);
        // PAY_FAIL_LAST_FAIL is expected to reach the game as -1.
        assertEquals(-1, game.failCode);
        // settle gives a toast that must not appear time to be posted before the count.
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        // with no sku given, pay_fail takes the stored order's
        await(() -> !events("pay_fail").isEmpty());
        assertEquals("sku.gem", events("pay_fail").get(0).get("sku"));
    }

    @Test
    public void theGamesDeliveryIsKeptAndReported() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gem");
        pay().platSucceed(orderNo, "GPA.6", "sku.gem", "token", null);
        await(() -> game.paidOrder != null);
        // Throws if called, because the test expects buySuccessCallBackFormUserStatic to leave
        // this callback unused.
        TrackPayResultToServerCallback unused = (no, status, msg, time) -> {
            throw new AssertionError("the 1.0 protocol's callback");
        };
        PayManagerCom.buySuccessCallBackFormUserStatic(orderNo, unused);
        // The row's status is expected to be 1 as soon as the call returns, before the server
        // hears of it.
        assertEquals(1, stored(orderNo).status);
        // The server sets shipped when reportDaoju arrives with status "1".
        await(() -> server.order(orderNo).shipped);
        assertEquals("GPA.6", server.order(orderNo).deliveries.get(0).get("platOrderNo"));
        await(() -> purchaseEvent("send_property") != null);
        assertEquals("1", purchaseEvent("send_property").get("status"));
        assertNull(purchaseEvent("fix_order_result"));
    }
}
