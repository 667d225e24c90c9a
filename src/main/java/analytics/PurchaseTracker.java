/*
 * Sends a purchase and its value as a revenue event through AppsFlyerManager, using the app
 * context.
 */
package analytics;

import app.provider.AppsFlyerManager;
import core.AppHelper;

public class PurchaseTracker {
    public static void trackPurchase(float value, String desc, String productId, String currency) {
        AppsFlyerManager.getInstance().onEventRevenue(AppHelper.getContext(), value, desc, productId, currency);
    }
}
