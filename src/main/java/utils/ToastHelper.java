/*
 * Singleton that shows toasts from any thread by posting them to a handler on the main looper;
 * show returns before the toast appears.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, always shown on the main thread.
 */
public class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(final Context context, final String msg, final boolean longDuration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // longDuration picks LENGTH_LONG, otherwise LENGTH_SHORT.
                Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
