/*
 * Contract for an event-tracking provider. It is started with the Application, can have its
 * session started by hand, and is then fed named events, online-time counts, revenue and an
 * uninstall token.
 */
package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface AppsFlyerProvider {
    void initSDK(Application application, boolean bCheckFacebook);

    void manualStartLogSession();

    void onEvent(Context context, String eventName);

    void onEventNextDayStart(Context context);

    void onEventOnLineTime(Long minute, int SendCode);

    void onEventOnLineTimeNum(int time);

    void onEventRevenue(Context context, Float value, String contentType, String contentId, String currency);

    void updateServerUninstallToken(String refreshedToken);

    /**
     * Overload of onEvent that also passes a map of event values.
     */
    void onEvent(Context context, String eventName, Map<String, Object> eventValues);
}
