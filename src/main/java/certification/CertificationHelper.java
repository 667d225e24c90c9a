/*
 * Shows the certification limit or block message from the module's string resources through
 * ToastHelper, passing true as the third argument.
 */
package certification;

import android.content.Context;

import com.common.pay.R;

import utils.ToastHelper;

public class CertificationHelper {

    /** Play-time limit reached. */
    public static void showLimitTips(Context context) {
        ToastHelper.getInstance().show(context, context.getString(R.string.certification_limit_tips), true);
    }

    /** Purchases blocked. */
    public static void showBlockTips(Context context) {
        ToastHelper.getInstance().show(context, context.getString(R.string.certification_block_tips), true);
    }
}
