/*
 * Reports the app version first seen on this device and the first install time, both from
 * PackageManager data. The version is stored in shared preferences on the first call and read back
 * afterwards, so later upgrades do not change it.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.common.utils.SharedPreferencesUtil;

public class InstallInfo {
    private static final InstallInfo INSTANCE = new InstallInfo();
    private static final String INSTALL_VERSION = "install_version";

    public static InstallInfo getInstance() {
        return INSTANCE;
    }

    /** The versionName of the first run ("" when the app has none). */
    public synchronized String getInstallVersion(Context context) {
        String version = SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION, null);
        // Only the first call, with nothing stored yet, reads the live versionName; synchronized
        // so two callers cannot both store.
        if (version == null) {
            version = packageInfo(context).versionName;
            if (version == null) {
                version = "";
            }
            SharedPreferencesUtil.getInstance().setString(context, INSTALL_VERSION, version);
        }
        return version;
    }

    public long getInstallTime(Context context) {
        return packageInfo(context).firstInstallTime;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Unchecked, so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
