/*
 * Singleton that shows a message as a long toast through utils.ToastHelper, so it appears on the
 * main thread.
 */
package utils;

import android.content.Context;

public class NoticeHelper {
    private static final NoticeHelper INSTANCE = new NoticeHelper();

    public static NoticeHelper getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String msg) {
        ToastHelper.getInstance().show(context, msg, true);
    }
}
