/*
 * Robolectric tests for the Bugly, GAID, given-gift, user-group and AppsFlyer providers. Each test
 * builds a provider, calls its public methods and checks the effect on the test server, in shared
 * preferences, in CommonParams, in toasts or in an SDK's own store. onWorker runs a call on
 * another thread and returns once that thread has ended, and idleFor keeps calling settle for a
 * span of real time. QRY, UP and UATT are the server paths whose requests get counted.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.PayTestBase;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.uatt.UattConfigProvider;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.PlayServices;
import stat.CommonParams;

public class ProviderJobsTest extends PayTestBase {
    private static final String QRY = "/PayServer/givenGift/qryGivenGift", UP = "/PayServer/givenGift/upSendGivenGiftResult",
            UATT = "/UattServ/getUatt";

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private void onWorker(Runnable work) {
        Thread t = new Thread(work);
        t.start();
        // Returns only after the worker thread has ended, so its results are in place for the
        // asserts.
        await(() -> !t.isAlive());
    }

    private void idleFor(long millis) {
        // settle is called over and over until millis of real time have passed.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) settle();
    }

    // ---- 16. Bugly ----

    /** The crash records Bugly keeps in its own database. */
    private String buglyRecords() {
        StringBuilder out = new StringBuilder();
        // Opened read-only; each _dt blob is decoded as ISO-8859-1, which maps every byte to one
        // char, so ASCII text inside can be found with contains.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("bugly_db_").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT _dt FROM t_cr", null)) {
            while (c.moveToNext()) out.append(new String(c.getBlob(0), StandardCharsets.ISO_8859_1));
        } catch (RuntimeException notYet) {
        }
        // A RuntimeException, such as a missing database or table, ends reading early, so the text
        // may be empty and a caller simply sees no match yet.
        return out.toString();
    }

    @Test
    public void buglyReportsCrashesWithTheirExtrasAndEvents() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        meta("BUGLY_ID", "bugly-1");
        // The current default handler is kept and replaced with a no-op before Bugly is
        // initialised; finally puts it back so later tests get the old one.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        try {
            BuglyProvider bugly = new BuglyProviderImp();
            bugly.initBugly(app);
            assertEquals("bugly-1", CrashReport.getAppID());
            assertEquals("dev-1", CrashReport.getUserId());
            // The value 3 comes back as 3.0 below, because the server's parsed params hold numbers
            // as doubles.
            bugly.reportActiveEvent("level_up", Map.of("lv", 3));
            bugly.setExceptionExtrasFromGameStatic("scene", "boss");
            bugly.postCatchedException(new RuntimeException("caught-1"));
            await(() -> buglyRecords().contains("caught-1"));

            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash-1");
            });
            crash.start();
            crash.join();
            // Three results must all appear: the app_exception event and the level_up event on the
            // server, and crash-1 in Bugly's records.
            await(() -> !server.events("app_exception").isEmpty() && !server.events("level_up").isEmpty() && buglyRecords().contains("crash-1"));
            assertTrue(bugly.isHappenException());
            Map<?, ?> params = (Map<?, ?>) server.events("app_exception").get(0).get("params");
            assertEquals("crash-1", params.get("error_msg"));
            assertEquals(0.0, params.get("exception_type"));
            String records = buglyRecords();
            // The crash records carry the scene extra's value, the active event's name and an
            // install_time entry.
            assertTrue(records.contains("boss") && records.contains("level_up") && records.contains("install_time"));
            assertEquals(3.0, ((Map<?, ?>) server.events("level_up").get(0).get("params")).get("lv"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void buglyWithoutAnIdGivesANotice() {
        new BuglyProviderImp().initBugly(app);
        // settle lets posted main-thread work, such as the toast, run before the latest toast is
        // read.
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("BuglyId"));
    }

    // ---- 17. GAID ----

    @Test
    public void gaidIsReadFromPlayServicesKeptAndGatedByIdAccess() {
        // Play services here hand out gaid-1 as the advertising id.
        PlayServices.install(app, "gaid-1");
        GaidProviderImp gaid = new GaidProviderImp();
        onWorker(gaid::initGaid);
        assertEquals("gaid-1", gaid.getGAID());
        assertEquals("gaid-1", GaidProviderImp.readCachedId("gaid"));
        assertEquals("gaid-1", CommonParams.getParams().get("gaid"));
        // With id access turned off in the id_access prefs, getGAID returns null even though the
        // id is still cached.
        prefs("id_access").edit().putBoolean("allowed", false).commit();
        assertNull(gaid.getGAID());
    }

    @Test
    public void gaidWithoutPlayServicesKeepsTheCachedId() {
        // A cached id from an earlier run; no play services are installed in this test, so
        // initGaid keeps this id.
        SharedPreferencesUtil.getInstance().setString("IDS_INFO_FETCHED_gaid", "gaid-old");
        GaidProviderImp gaid = new GaidProviderImp();
        onWorker(gaid::initGaid);
        assertEquals("gaid-old", gaid.getGAID());
    }

    // ---- 18. Given gifts ----

    private List<Map<String, String>> query(GivenGiftProvider gifts) {
        List<List<Map<String, String>>> out = new ArrayList<>();
        gifts.getQryGivenGift(out::add);
        await(() -> !out.isEmpty());
        return out.get(0);
    }

    @Test
    public void givenGiftsAreQueriedAndReportedSent() {
        // The online switch given_gift set to 1 turns the query on.
        online("given_gift", "1");
        server.giveGift("g1", "sku.gem", 2);
        GivenGiftProvider gifts = new GivenGiftProviderImp();
        Map<String, String> gift = query(gifts).get(0);
        assertEquals("g1", gift.get("orderNo"));
        assertEquals("sku.gem", gift.get("prodId"));
        assertEquals("2", gift.get("quantity"));
        gifts.upSendGivenGiftResult("g1");
        await(() -> server.giftSent("g1"));
    }

    @Test
    public void givenGiftQueryIsSwitchedOnlineAndDoneOnceAfterASuccess() {
        server.giveGift("g1", "sku.gem", 1);
        GivenGiftProvider gifts = new GivenGiftProviderImp();
        // With the switch off the list is empty; then a failed query gives empty, the next brings
        // the gift, and the one after a success returns empty, for two requests in all.
        assertTrue(query(gifts).isEmpty());
        online("given_gift", "1");
        server.failNext(QRY, 1);
        assertTrue(query(gifts).isEmpty());
        assertEquals(1, query(gifts).size());
        assertTrue(query(gifts).isEmpty());
        assertEquals(2, server.requests(QRY));
    }

    @Test
    public void giftReportRefusesAnEmptyOrderNoAndTakesCommaLists() {
        online("given_gift", "1");
        server.giveGift("g1", "sku.gem", 1);
        server.giveGift("g2", "sku.gem", 1);
        GivenGiftProvider gifts = new GivenGiftProviderImp();
        query(gifts);
        // Empty and null order numbers send nothing; the comma list g1,g2 reports both gifts in
        // one request.
        gifts.upSendGivenGiftResult("");
        gifts.upSendGivenGiftResult(null);
        gifts.upSendGivenGiftResult("g1,g2");
        await(() -> server.giftSent("g1") && server.giftSent("g2"));
        settle();
        assertEquals(1, server.requests(UP));
        // After the report, the stored list of order numbers under given_gift_order_nos is empty.
        assertEquals("", SharedPreferencesUtil.getInstance().getString("given_gift_order_nos", null));
    }

    // ---- 19. User groups (the first request comes 15 s after requestConfig) ----

    @Test
    public void uattGroupComesAfterARetryDecryptedAndKept() {
        // The online value uatt_interval is 1; the first request fails, so the group comes from
        // the second.
        online("uatt_interval", "1");
        server.failNext(UATT, 1);
        server.setUattGroup("g7");
        UattConfigProvider uatt = new UattConfigProviderImp();
        uatt.requestConfig();
        // The 14 s sleep and the await together cover the 15 s before the first request.
        sleep(14000);
        await(() -> !uatt.getUatt().isEmpty());
        assertEquals("{\"user_param1\":\"g7\"}", uatt.getUatt());
        // The same text is set as the uatt common param, so it goes with later statistics events.
        assertEquals(uatt.getUatt(), CommonParams.getParams().get("uatt"));
        // A further 1.5 s brings no new requests: after the success the provider stops asking.
        idleFor(1500);
        assertEquals(2, server.requests(UATT));
    }

    @Test
    public void uattRetriesStopAtTheCountAndACachedGroupSkipsTheRequest() {
        online("uatt_interval", "1");
        online("uatt_count", "3");
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.setString("UATT_CONFIG", "{\"user_param1\":\"old\"}");
        new UattConfigProviderImp().requestConfig();
        // The cache is then emptied and the stored total set to 5 before the second provider
        // starts.
        sp.setString("UATT_CONFIG", "");
        sp.setInt("uatt_total_count", 5);
        new UattConfigProviderImp().requestConfig();
        sleep(14000);
        // With uatt_count 3 there are three requests, and another 2.5 s of idling adds none.
        await(() -> server.requests(UATT) == 3);
        idleFor(2500);
        assertEquals(3, server.requests(UATT));
        // The stored total grows from 5 to 8 by the three requests.
        assertEquals(8, sp.getInt("uatt_total_count", 0));
    }

    // ---- 20. AppsFlyer (stopped: the SDK keeps what it is given and sends nothing) ----

    /** A new SDK instance, bound to this test's app, as a new process would have; stopped before use. */
    private void freshStoppedAppsFlyer() throws Exception {
        Class<?> sdk = AppsFlyerLib.getInstance().getClass();
        // The private no-argument constructor makes new SDK objects; each static field of the
        // SDK's own type gets a new one, so getInstance returns a fresh object.
        Constructor<?> make = sdk.getDeclaredConstructor();
        make.setAccessible(true);
        for (Field f : sdk.getDeclaredFields()) {
            if (f.getType() == sdk) {
                f.setAccessible(true);
                f.set(null, make.newInstance());
            }
        }
        AppsFlyerLib.getInstance().stop(true, app);
    }

    private void awaitAfEvent(String name) {
        // The test reads the last event's name from the SDK's appsflyer-data prefs under
        // prev_event_name, which shows that an event reached the SDK.
        await(() -> name.equals(prefs("appsflyer-data").getString("prev_event_name", null)));
    }

    @Test
    public void appsFlyerStartsAndTakesEventsRevenueAndToken() throws Exception {
        meta("AF_DEV_KEY", "af-key");
        freshStoppedAppsFlyer();
        AppsFlyerProvider af = new AppsFlyerProviderImp();
        af.initSDK(app, false);
        // first_launch appearing in the SDK's prefs shows that init started it; the no-key test
        // checks that it stays absent.
        await(() -> prefs("appsflyer-data").contains("first_launch"));
        af.onEvent(app, "tap");
        awaitAfEvent("tap");
        af.onEvent(app, "level", new HashMap<>(Map.of("lv", 2)));
        awaitAfEvent("level");
        af.onEventNextDayStart(app);
        awaitAfEvent("next_day_start");
        af.onEventOnLineTime(3L, 1);
        awaitAfEvent("online_time");
        af.onEventOnLineTimeNum(4);
        awaitAfEvent("online_time_num");
        af.onEventRevenue(app, 1.99f, "gem", "sku.gem", "USD");
        awaitAfEvent(AFInAppEventType.PURCHASE);
        af.updateServerUninstallToken("token-1");
        await(() -> "token-1".equals(prefs("appsflyer-data").getString("afUninstallToken", null)));
    }

    @Test
    public void appsFlyerWithoutADevKeyGivesANoticeAndStaysOff() throws Exception {
        freshStoppedAppsFlyer();
        new AppsFlyerProviderImp().initSDK(app, false);
        settle();
        // Without AF_DEV_KEY meta-data the notice names the key, and the SDK never marks a first
        // launch.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("AF_DEV_KEY"));
        assertFalse(prefs("appsflyer-data").contains("first_launch"));
    }
}
