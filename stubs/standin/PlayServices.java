/*
 * STAND-IN for the device's Google Play services as the real AdvertisingIdClient sees them under
 * Robolectric: the Play Store package known and the advertising-id service bound to a plain Binder that
 * answers the id given (limit ad tracking off). With ShadowGoogleApiAvailabilityLight. Robolectric resets
 * both before each test: call install each time.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;

public class PlayServices {

    public static void install(Application app, final String advertisingId) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) reply.writeString(advertisingId);
                else if (code == 2) reply.writeInt(0);
                return true;
            }
        };
        Intent bind = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, null, service);
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }
}
