/*
 * Singleton wrapper over the AppsFlyer SDK. initSDK reads the dev key through MetaConfig and
 * starts the SDK, or shows a notice and returns when the key is empty. Every event method builds a
 * value map and goes through onEventWithValues, which logs the map and passes it to
 * AppsFlyerLib.logEvent; the time events use AppHelper's context.
 */
package app.provider;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import core.AppHelper;
import core.MetaConfig;
import utils.LogUtil;
import utils.NoticeHelper;

public class AppsFlyerManager {
    private static final String TAG = "COM-AppsFlyer";
    private static final AppsFlyerManager INSTANCE = new AppsFlyerManager();

    public static AppsFlyerManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Application app, boolean checkFacebook) {
        String devKey = MetaConfig.getString("AF_DEV_KEY", "");
        // An empty or absent key returns before init and start, so the SDK is neither initialised
        // nor started on this path.
        if (TextUtils.isEmpty(devKey)) {
            NoticeHelper.getInstance().show(app, "Notice: AF_DEV_KEY is not set!");
            return;
        }
        // init comes before start; the null argument is the conversion listener, so no conversion
        // callbacks are registered.
        AppsFlyerLib.getInstance().init(devKey, null, app);
        AppsFlyerLib.getInstance().start(app);
        LogUtil.debug(TAG, "init AppsFlyer, devKey:" + devKey);
    }

    /**
     * Starts the SDK with the app context directly, without initSDK's key check.
     */
    public void manualStartLogSession() {
        AppsFlyerLib.getInstance().start(AppHelper.getContext());
    }

    public void onEvent(Context context, String eventName) {
        onEventWithValues(context, eventName, new HashMap<>());
    }

    public void onEventWithValues(Context context, String eventName, Map<String, Object> eventValues) {
        LogUtil.debug(TAG, "logEvent " + eventName + ":" + eventValues);
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }

    public void onEventNextDayStart(Context context) {
        onEvent(context, "next_day_start");
    }

    public void onEventOnLineTime(Long minute, int sendCode) {
        Map<String, Object> values = new HashMap<>();
        values.put("minute", minute);
        values.put("code", sendCode);
        onEventWithValues(AppHelper.getContext(), "online_time", values);
    }

    public void onEventOnLineTimeNum(int time) {
        Map<String, Object> values = new HashMap<>();
        values.put("time", time);
        onEventWithValues(AppHelper.getContext(), "online_time_num", values);
    }

    /**
     * Puts the four values under the SDK's standard revenue, content type, content id and currency
     * keys and logs them as the standard purchase event; a null value goes into the map unchanged.
     */
    public void onEventRevenue(Context context, Float value, String contentType, String contentId, String currency) {
        Map<String, Object> values = new HashMap<>();
        values.put(AFInAppEventParameterName.REVENUE, value);
        values.put(AFInAppEventParameterName.CONTENT_TYPE, contentType);
        values.put(AFInAppEventParameterName.CONTENT_ID, contentId);
        values.put(AFInAppEventParameterName.CURRENCY, currency);
        onEventWithValues(context, AFInAppEventType.PURCHASE, values);
    }

    public void updateServerUninstallToken(String token) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(AppHelper.getContext(), token);
    }
}
