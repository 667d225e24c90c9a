/*
 * Singleton that hands toasts to utils.ToastHelper, which shows them on the main thread;
 * longDuration picks the long length.
 */
package util;

import android.content.Context;

public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String msg, boolean longDuration) {
        utils.ToastHelper.getInstance().show(context, msg, longDuration);
    }
}
