/*
 * Singleton whose isConnected asks NetworkUtil whether the active network is connected.
 */
package network;

import android.content.Context;

public class NetworkChecker {
    private static final NetworkChecker INSTANCE = new NetworkChecker();

    public static NetworkChecker getInstance() {
        return INSTANCE;
    }

    public boolean isConnected(Context ctx) {
        return NetworkUtil.getInstance().isNetworkAvailable(ctx);
    }
}
