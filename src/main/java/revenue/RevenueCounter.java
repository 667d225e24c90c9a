/*
 * Singleton that adds each revenue value to a running float total stored as text.
 */
package revenue;

import com.common.common.utils.SharedPreferencesUtil;

/** The total revenue so far, kept in SharedPreferences. */
public class RevenueCounter {
    private static final String KEY = "revenue_total";
    private static final RevenueCounter INSTANCE = new RevenueCounter();

    public static RevenueCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void addRevenue(float value) {
        // Reads the saved text, defaulting to "0", adds value and saves the result; for example,
        // "1.5" plus 2.0 stores "3.5".
        float total = Float.parseFloat(SharedPreferencesUtil.getInstance().getString(KEY, "0")) + value;
        SharedPreferencesUtil.getInstance().setString(KEY, String.valueOf(total));
    }
}
