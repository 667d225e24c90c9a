/*
 * Reads the active network from ConnectivityManager. It reports either a type name or whether a
 * connection exists.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static final NetworkUtil INSTANCE = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    private static NetworkInfo activeInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives null, which both public methods treat as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "wifi", "mobile", "other" or "none". */
    public static String getNetworkType(Context ctx) {
        NetworkInfo info = activeInfo(ctx);
        // No active network, or one that is not connected, counts as "none".
        if (info == null || !info.isConnected())
            return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "wifi";
        // Any other connected type, such as ethernet, gives "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = activeInfo(ctx);
        return info != null && info.isConnected();
    }
}
