/*
 * Tests of order creation through PayManagerCom against the test server. An order is made and kept
 * with the server's signature and ext info, and a V3 strong-net order keeps its business info. A
 * second order too soon, a missing network and a blacklisted user each fail with their own code,
 * and the loading dialog closes on a result or a timeout.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import config.FeatureFlags;
import core.AppHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class OrderJobsTest extends PayTestBase {

    @Test
    public void createsTheOrderOnTheServerAndKeepsIt() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gold");
        assertFalse(orderNo.isEmpty());
        assertEquals("sku.gold", server.order(orderNo).prodId);
        // The locally stored order must carry the same orderSign the server issued.
        assertEquals(server.order(orderNo).orderSign, stored(orderNo).orderSign);
        // Ext info is kept in the pay_module_ext_info prefs, keyed by order number.
        assertTrue(app.getSharedPreferences("pay_module_ext_info", 0).getString(orderNo, "").contains("ext-sku.gold"));
    }

    @Test
    public void strongNetOrderWithTheV3AnswerKeepsItsBusinessInfo() {
        // FeatureFlags.isV3 is a static switch; setting it selects the V3 order answer.
        FeatureFlags.isV3 = true;
        Game game = new Game();
        pay().init(activity);
        PayManagerCom.newOrderInfoByStrongNetGameStatic("sku.v3", "biz", game);
        await(() -> game.orderNo != null);
        assertEquals("sku.v3", server.order(game.orderNo).prodId);
        assertEquals(server.order(game.orderNo).orderSign, stored(game.orderNo).orderSign);
        assertEquals("biz", server.order(game.orderNo).request.get("businessInfo"));
        assertTrue(app.getSharedPreferences("pay_module_ext_info", 0).getString(game.orderNo, "").contains("\"businessInfo\":\"biz\""));
    }

    @Test
    public void aSecondOrderTooSoonIsRefused() {
        Game game = new Game();
        Game second = new Game();
        pay().init(activity);
        PayManagerCom.newOrderInfoByGameStatic("sku.a", "", game);
        // The second call comes before the first order's answer and is refused at once: an empty
        // order number, the interval-too-short code, and only one order reaches the server.
        PayManagerCom.newOrderInfoByGameStatic("sku.a", "", second);
        assertEquals("", second.orderNo);
        assertEquals(PayManagerCom.PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT, second.failCode);
        await(() -> game.orderNo != null);
        assertEquals(1, server.orderNos().size());
    }

    @Test
    public void withoutNetworkNoOrderIsAsked() {
        // With no active network the order fails with the network code, shows the network error
        // toast and sends no newOrder request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Game game = new Game();
        newOrder(game, "sku.a");
        assertEquals(PayManagerCom.PAY_FAIL_NETWORK_ERROR, game.failCode);
        assertEquals(app.getString(R.string.base_pay_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/PayServer/newOrder"));
    }

    @Test
    public void aBlacklistedUserAndOtherServerFailuresAreToldApart() {
        Game noProduct = new Game();
        // An empty product id gives the general create-order failure, unlike the blacklist code
        // below.
        newOrder(noProduct, "");
        assertEquals(PayManagerCom.PAY_FAIL_CREATE_ORDER_FAIL, noProduct.failCode);

        // The user is blacklisted on the server by the id that AppHelper.getDbtId returns.
        server.blacklist(AppHelper.getDbtId());
        Game game = new Game();
        newOrder(game, "sku.a");
        assertEquals(PayManagerCom.PAY_FAIL_CREATE_ORDER_BLACKLIST, game.failCode);
    }

    @Test
    public void theLoadingDialogShowsWhilePayingAndClosesOnResultOrAfterAMinute() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.a");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A platform success closes the dialog.
        pay().platSucceed(orderNo, "GPA.1");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        newOrder(new Game(), "sku.b");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After 55 s of main-looper time the dialog is still open and after 61 s it is closed, so
        // the limit lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
