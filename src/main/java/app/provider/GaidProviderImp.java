/*
 * Obtains the Google advertising ID, caches it in shared preferences and hands it out only when ID
 * access is allowed. initGaid first loads the cached value into the gaid field, then asks Play
 * services for a fresh one. saveCachedId writes the fresh value and updates the field only when it
 * differs from the cache. The fresh value is also pushed to CommonParams every time.
 */
package app.provider;

import core.AppHelper;

import utils.LogUtil;

import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.gaid.GaidProvider;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import access.IdAccess;
import stat.CommonParams;

public class GaidProviderImp implements GaidProvider {

    private String gaid;
    private String tag = "GaidProviderImp";

    @Override
    public void initGaid() {

        //先读取已缓存的gaid，再重新获取
        gaid = readCachedId("gaid");

        // getAdvertisingIdInfo blocks on Play services and must not run on the main thread. If any
        // of the caught failures occurs, gaid keeps the cached value.
        try {
            AppHelper.log(tag, "开始获取GAID");
            long start = System.currentTimeMillis();
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppHelper.getContext());
            String advertisingId = adInfo.getId();
            //进行缓存，供后续使用
            saveCachedId("gaid", advertisingId);
            //更新点位发送组件中的信息
            CommonParams.setParam("gaid", advertisingId);

            LogUtil.debug(tag, "获取GAID完成，GAID:" + adInfo.getId() + ", limitAdTrackingEnabled:" + adInfo.isLimitAdTrackingEnabled() + ",耗时:" + (System.currentTimeMillis() - start));

        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            AppHelper.log(tag, "获取GAID异常");
        }
    }

    /**
     * 读取已存储设备id
     */
    public static String readCachedId(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Keys are stored with the IDS_INFO_FETCHED_ prefix, so gaid is stored as
            // IDS_INFO_FETCHED_gaid; an empty key returns null without reading.
            String name = "IDS_INFO_FETCHED_" + key;
            return SharedPreferencesUtil.getInstance().getString(AppHelper.getContext(), name, null);
        }
        return null;
    }

    /**
     * 将获得的id缓存下来，仅在与已存储的值不同时才进行更新
     */
    public void saveCachedId(String key, String value) {
        if (null == value || TextUtils.isEmpty(key)) {
            return;
        }
        String name = "IDS_INFO_FETCHED_" + key;

        String cachedValue = SharedPreferencesUtil.getInstance().getString(AppHelper.getContext(), name, null);
        // A cached value equal to the new one leaves both the preference and the gaid field
        // untouched.
        if (TextUtils.isEmpty(cachedValue) || !cachedValue.equals(value)) {
            LogUtil.info("满足" + key + "存储条件");
            gaid = value;
            SharedPreferencesUtil.getInstance().setString(AppHelper.getContext(), name, value);
        }
    }


    @Override
    public String getGAID() {
        // Returns null whenever IdAccess denies access, even when a GAID is cached.
        return IdAccess.isAllowed()?gaid:null;
    }
}
