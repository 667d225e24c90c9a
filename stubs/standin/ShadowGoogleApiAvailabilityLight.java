/*
 * STAND-IN for the device's Google Play services check: a Robolectric shadow (registered in
 * src/test/resources/robolectric.properties) whose availability check answers SUCCESS (0). On a device
 * the real check verifies the Play packages' signatures, which Robolectric's package manager cannot hold.
 */
package standin;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailabilityLight.class)
public class ShadowGoogleApiAvailabilityLight {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return 0;
    }
}
