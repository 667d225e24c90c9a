/*
 * Runs the pay module's flows under Robolectric against the local server from
 * StandInServer.start(0), whose URL reaches the code through a system property. It builds an
 * activity, sets the app's meta-data, then calls the game's order API and each router provider in
 * turn. Callback results land in got, and each step is read through show, which keeps running the
 * main looper until its supplier yields non-null. At the end it prints the events the server
 * recorded and stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import app.provider.AppsFlyerProviderImp;
import app.provider.BuglyProviderImp;
import app.provider.GaidProviderImp;
import app.provider.GivenGiftProviderImp;
import app.provider.UattConfigProviderImp;

import com.android.volley.VolleySingleton;
import com.common.ad.PayManager;
import com.common.pay.PayManagerCom;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import standin.LocalNetwork;
import standin.PlayServices;
import standin.StandInServer;

/** The host's part: the stand-in server, the app under Robolectric, the game's and the router's calls. */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    /**
     * Each key is written by one callback and read by a show supplier; until the callback runs,
     * the key reads as null and show keeps waiting.
     */
    private final Map<String, Object> got = new ConcurrentHashMap<>();

    @Test
    public void run() throws Exception {
        LocalNetwork.install(); // the real SDKs' own hosts are not reached from here
        StandInServer server = StandInServer.start(0);
        // Set before PayManager is initialised and before any request is made, so every call below
        // already sees the server URL under that key.
        System.setProperty(VolleySingleton.STAND_IN_URL, server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        // Robolectric's package manager holds the app's ApplicationInfo, so the keys put into its
        // metaData are read as the app's manifest meta-data.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData is null when no meta-data is declared, so a Bundle is created before keys are
        // put into it.
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("verifyStatus", "1"); // the pay server verifies each purchase
        info.metaData.putString("BUGLY_ID", "example-bugly-id"); // AF_DEV_KEY left unset: AppsFlyer shows its notice, sends nothing
        show("app", () -> app.getClass().getName() + ", servers at " + server.url());

        // The game
        PayManagerCom pay = PayManager.getInstance();
        pay.init(activity);
        // Each callback records its outcome under its own key in got, which is what the following
        // show call waits on.
        NewOrderInfoCallback game = new NewOrderInfoCallback() {
            public void startNewOrderCallback(String orderNo) { got.put("order", orderNo); }
            public void payFailedCallback(String orderNo, int code, String msg) { got.put("failed", orderNo + " " + code + " " + msg); }
            public void platSucceedCallback(String orderNo, String payData) { got.put("paid", orderNo + " " + payData); }
        };
        // The order number comes back through startNewOrderCallback, so it is read only after show
        // has waited for it.
        PayManagerCom.newOrderInfoByGameStatic("sku.gold", "level=3", game);
        show("newOrderInfoByGameStatic: order number", () -> got.get("order"));
        String orderNo = (String) got.get("order");
        pay.platSucceed(orderNo, "GPA.1234-5678", "sku.gold", "purchase-token-1", null);
        show("platSucceed: platSucceedCallback", () -> got.get("paid"));
        PayManagerCom.buySuccessCallBackFormUserStatic(orderNo, null);
        // The supplier maps false to null, so show keeps polling until the server marks the order
        // shipped.
        show("buySuccessCallBackFormUserStatic: shipped on the server", () -> server.order(orderNo).shipped ? true : null);
        PayManagerCom.getFailedOrdersByPlatStatic(orders -> got.put("failedOrders", orders));
        show("getFailedOrdersByPlatStatic", () -> got.get("failedOrders"));
        // The quotes make the supplier non-null even for an empty id list, which then prints as ""
        // at once instead of waiting 20 s.
        show("getAllUnFinishOrderIDStatic", () -> "\"" + PayManagerCom.getAllUnFinishOrderIDStatic() + "\"");
        server.addFixOrder("FIX-1", "sku.gold", "add", 2);
        server.addRefundOrder("REFUND-1", "sku.gem", 1);
        pay.getFixOrdersByPlatStatic(orders -> got.put("fix", orders));
        show("getFixOrdersByPlatStatic", () -> got.get("fix"));
        pay.getRefundProductByPlatStatic(orders -> got.put("refund", orders));
        show("getRefundProductByPlatStatic", () -> got.get("refund"));

        // The router's providers
        new BuglyProviderImp().initBugly(app);
        show("initBugly: app id, user id", () -> CrashReport.getAppID() + ", " + CrashReport.getUserId());
        PlayServices.install(app, "38400000-8cf0-11bd-b23e-10b96e40000d");
        GaidProviderImp gaid = new GaidProviderImp();
        // initGaid runs on its own thread; the supplier returns null while that thread is alive
        // and reads the id only after it ends.
        Thread worker = new Thread(gaid::initGaid);
        worker.start();
        show("initGaid, getGAID", () -> worker.isAlive() ? null : gaid.getGAID());
        // commit writes the given_gift flag synchronously, before the provider reads it.
        app.getSharedPreferences("online_config", 0).edit().putString("given_gift", "1").commit();
        server.giveGift("GIFT-1", "sku.gem", 5);
        GivenGiftProviderImp gifts = new GivenGiftProviderImp();
        gifts.getQryGivenGift(list -> got.put("gifts", list));
        show("getQryGivenGift", () -> got.get("gifts"));
        gifts.upSendGivenGiftResult("GIFT-1");
        show("upSendGivenGiftResult: sent on the server", () -> server.giftSent("GIFT-1") ? true : null);
        server.setUattGroup("group-A");
        UattConfigProviderImp uatt = new UattConfigProviderImp();
        uatt.requestConfig();
        // An empty getUatt is mapped to null, so show keeps waiting until the config answer fills
        // it.
        show("requestConfig (first request after 15 s), getUatt", () -> uatt.getUatt().isEmpty() ? null : uatt.getUatt());
        AppsFlyerProviderImp af = new AppsFlyerProviderImp();
        af.initSDK(app, false);
        af.onEvent(app, "example_event");
        // The latest toast text is null until a toast is shown, so this step waits for the notice.
        show("AppsFlyer initSDK, onEvent: notice", ShadowToast::getTextOfLatestToast);

        // What the statistics server received
        for (String name : new String[] {"in_app_purchase", "pay_click", "pay_fail", "pay_success", "purchase", "purchase_revenue", "pay_result_count", "app_exception"}) {
            for (Map<String, Object> event : server.events(name)) System.out.println("event " + name + " " + event.get("params"));
        }
        server.stop();
    }

    /** Runs the main looper until value gives non-null (at most 20 s), then prints it. */
    private static void show(String step, Supplier<Object> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        Object v;
        // The supplier is tried before any idling, so a value already there prints at once;
        // otherwise each round runs the main looper's queued tasks and sleeps 10 ms, about 2000
        // rounds before the 20 s deadline.
        while ((v = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(step + " -> " + (v == null ? "(nothing in 20 s)" : v));
    }
}
