package access;

import android.content.Context;

import core.AppHelper;

/**
 * Whether device ids may be read (privacy consent): boolean "allowed" in SharedPreferences file "id_access",
 * true when never set.
 */
public class IdAccess {

    public static boolean isAllowed() {
        return AppHelper.getContext().getSharedPreferences("id_access", Context.MODE_PRIVATE).getBoolean("allowed", true);
    }
}
