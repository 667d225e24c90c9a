/*
 * Adapts the AppsFlyerProvider route interface onto the AppsFlyerManager singleton. Each override
 * passes its arguments unchanged to the matching manager method and keeps no state or checks of
 * its own. Any ordering between initSDK and the event methods is left to the manager.
 */
package app.provider;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

public class AppsFlyerProviderImp implements AppsFlyerProvider {
    @Override
    public void initSDK(Application application, boolean bCheckFacebook) {
        AppsFlyerManager.getInstance().initSDK(application, bCheckFacebook);
    }

    @Override
    public void manualStartLogSession() {
        AppsFlyerManager.getInstance().manualStartLogSession();
    }

    @Override
    public void onEvent(Context context, String eventName) {
        AppsFlyerManager.getInstance().onEvent(context,eventName);
    }

    @Override
    public void onEventNextDayStart(Context context) {
        AppsFlyerManager.getInstance().onEventNextDayStart(context);
    }

    @Override
    public void onEventOnLineTime(Long minute, int sendCode) {
        AppsFlyerManager.getInstance().onEventOnLineTime(minute,sendCode);
    }

    @Override
    public void onEventOnLineTimeNum(int time) {
        AppsFlyerManager.getInstance().onEventOnLineTimeNum(time);
    }

    @Override
    public void onEventRevenue(Context context, Float value, String contentType, String contentId, String currency) {
        AppsFlyerManager.getInstance().onEventRevenue(context, value, contentType, contentId, currency);
    }

    @Override
    public void updateServerUninstallToken(String refreshedToken) {
        AppsFlyerManager.getInstance().updateServerUninstallToken(refreshedToken);
    }

    /**
     * This overload with event values goes to onEventWithValues rather than onEvent, so valued
     * events reach the manager through a separate entry point from plain named events.
     */
    @Override
    public void onEvent(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerManager.getInstance().onEventWithValues(context,eventName,eventValues);
    }
}
