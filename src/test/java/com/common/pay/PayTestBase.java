/*
 * Shared Robolectric harness for the pay tests. Before each test it routes network traffic to this
 * machine, starts an in-memory HTTP server on a free port, points Volley at it through a system
 * property, resets static pay state and builds one activity. After each test it drains pending
 * work and stops the server. Helpers write manifest meta-data and online_config preferences, poll
 * the main looper until a condition holds, place an order the way a game would, and read back the
 * statistics events the server recorded.
 */
package com.common.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.VolleySingleton;
import com.common.ad.PayManager;
import com.common.route.pay.callback.NewOrderInfoCallback;

import config.FeatureFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.LocalNetwork;
import standin.StandInServer;

/** The app as the host runs it: the stand-in server, AppContext from the manifest, one activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {
    /**
     * Created anew in each startApp, so request counts, orders and events never carry over from an
     * earlier test.
     */
    protected StandInServer server;
    protected Application app;
    protected Activity activity;

    @Before
    public void startApp() throws Exception {
        LocalNetwork.install();
        // Port 0 lets the system pick a free port; url() reports the port actually bound.
        server = StandInServer.start(0);
        // Cleared again in stopApp, so nothing that runs after this test points at a stopped
        // server.
        System.setProperty(VolleySingleton.STAND_IN_URL, server.url());
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps static state from test to test: start each one as a new process would.
        setStatic(PayManager.class, "instance", null);
        setStatic(PayManagerCom.class, "queryFixOrders", false);
        setStatic(PayManagerCom.class, "queryRefundProduct", false);
        setStatic(PayManagerCom.class, "UNFINISH_ORDER_QUERY_TIMES", 3);
        setStatic(PayManagerCom.class, "havePendingOrder", false);
        FeatureFlags.isV3 = false;
        // setup() takes the activity through create, start and resume, so later init calls get a
        // running activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopApp() {
        // Work still queued by the test is drained while the server is up, before it stops.
        settle();
        server.stop();
        System.clearProperty(VolleySingleton.STAND_IN_URL);
    }

    /**
     * Reaches private fields through setAccessible. A null target only suits static fields, and a
     * missing name throws NoSuchFieldException.
     */
    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Every value is stored as its text, so true becomes "true" and 1 becomes "1". A package with
     * no meta-data first gets an empty Bundle, and a later write to the same key replaces the
     * earlier value.
     */
    protected void meta(String key, Object value) {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, String.valueOf(value));
    }

    protected void online(String key, String value) {
        // commit writes synchronously, so the very next read sees the value.
        app.getSharedPreferences("online_config", 0).edit().putString(key, value).commit();
    }

    /** Runs the main looper, while worker threads and the server work, until done holds. */
    protected void await(BooleanSupplier done) {
        // The deadline is ten seconds. done is checked right after the looper idles, so a
        // condition set by a main-thread callback is seen at once. The 10 ms sleep lets other
        // threads progress, and on timeout the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        fail("timed out");
    }

    /** Lets pending work end: for when nothing more is to happen. */
    protected void settle() {
        // Thirty rounds of idle plus a 10 ms sleep, so at least 300 ms in all. There is no
        // condition, which suits checks that something did not happen.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so that callers need not declare InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    protected PayManagerCom pay() {
        return PayManager.getInstance();
    }

    /** The game's part: init, then an order for sku; answers the order number. */
    protected String newOrder(Game game, String sku) {
        pay().init(activity);
        try {
            // The private field is reached by reflection; if it is renamed, every test using
            // newOrder fails with IllegalStateException.
            Field start = PayManagerCom.class.getDeclaredField("mOrderStartTime");
            start.setAccessible(true);
            start.set(pay(), 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PayManagerCom.newOrderInfoByGameStatic(sku, "ext-" + sku, game);
        // Waits for either callback. After a refusal orderNo stays null and null is returned, so a
        // caller that expects refusal must check game.failCode.
        await(() -> game.orderNo != null || game.failCode != 0);
        return game.orderNo;
    }

    protected static PayData stored(String orderNo) {
        // Reads the row straight from the local database; get(0) throws when no order with that
        // number is kept.
        return PayDbManager.getInstance().queryOrders(null, orderNo).get(0);
    }

    /** The params of the statistics events that the server received under name. */
    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> events(String name) {
        List<Map<String, Object>> params = new ArrayList<>();
        // Only each event's params map is kept, without its name or common part. The cast is
        // unchecked because the server stores the parsed JSON as plain maps.
        for (Map<String, Object> event : server.events(name)) {
            params.add((Map<String, Object>) event.get("params"));
        }
        return params;
    }

    /** The params of the first in_app_purchase event with that action. */
    protected Map<String, Object> purchaseEvent(String action) {
        // Returns the first match in arrival order, or null rather than an empty map while none
        // has arrived, which is why the await conditions compare with null.
        for (Map<String, Object> params : events("in_app_purchase")) {
            if (action.equals(params.get("action"))) {
                return params;
            }
        }
        return null;
    }

    /** The game's callbacks, kept. */
    protected static class Game implements NewOrderInfoCallback {
        /**
         * orderNo and failCode stay null and 0 until a callback sets them, and the awaits poll on
         * exactly that.
         */
        public String orderNo;
        public int failCode;
        public String paidOrder;
        public String paidJson;
        /**
         * Counted rather than flagged, so a test can show that a second success never reached the
         * game.
         */
        public int paidCount;

        @Override
        public void startNewOrderCallback(String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void payFailedCallback(String orderNo, int code, String msg) {
            failCode = code;
        }

        @Override
        public void platSucceedCallback(String orderNo, String payDataJson) {
            paidOrder = orderNo;
            paidJson = payDataJson;
            paidCount++;
        }
    }
}
