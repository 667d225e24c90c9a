/*
 * Fetches the user-group configuration from the attribution service and caches it in shared
 * preferences. requestConfig starts a scheduled task only when no cached config exists. Each run
 * sends an encrypted, signed POST, and the reply is decrypted and checked. Failures call retry,
 * which counts attempts against maxCount and reloads interval and maxCount from RemoteConfig. If
 * the interval changed, retry restarts the schedule. stopRequests ends the schedule on success or
 * when attempts run out.
 */
package app.provider;

import thread.ExecutorFactory;

import utils.AesUtil;
import utils.EncryptUtil;
import utils.LogUtil;
import utils.NumberUtil;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.uatt.UattConfigProvider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import config.RemoteConfig;
import core.AppHelper;
import uatt.UattNotifier;

/*
 * 请求并缓存服务器下发的用户分组配置
 */
public class UattConfigProviderImp implements UattConfigProvider {

    /**
     * Seconds between requests, 10 by default and replaced from the uatt_interval remote value.
     */
    private int interval = 10;
    private ScheduledExecutorService scheduler;
    private int maxCount = 15;
    private volatile boolean configReceived = false;
    /**
     * Starts at 1 so the first request counts as attempt 1; each failure adds one.
     */
    private int retryCount = 1;
    /**
     * Requests sent in earlier sessions, read from uatt_total_count when requestConfig starts a
     * schedule.
     */
    private int baseTotalCount = 0;
    private RefreshTask refreshTask;

    private void retry() {
        // With maxCount 15 the counter runs from 2 through 15 while requests continue, and the
        // failure that makes it 16 stops the schedule. Requests keep firing on the fixed delay, so
        // this only reschedules when the interval changed.
        if (++retryCount <= maxCount) {
            if (intervalChanged()) {
                stopRequests();
                scheduleRefresh(true);
            }
        } else {
            stopRequests();
        }
    }


    private void handleResponse(String configJson) {
        // A reply that arrives after the config was already accepted only stops the schedule and
        // is not parsed.
        if (configReceived) {
            stopRequests();
            return;
        }
        String decryptText = AesUtil.decrypt(configJson, "AES_KEY_16_BYTES", "0000000000000000");
        LogUtil.debug("UattConfigProviderImp", "解析前数据： " + decryptText);
        try {
            JSONObject response = new JSONObject(decryptText);
            String code = response.optString("code");
            boolean success = false;
            // Success needs code 0000 and a data object containing user_param1; any other reply,
            // and any parse exception, counts as a failure.
            if ("0000".equals(code)) {
                JSONObject data = response.optJSONObject("data");
                if (null != data && data.has("user_param1")) {
                    success = true;
                    // success!
                    configReceived = true;
                    saveConfig(data);
                    stopRequests();
                }
            }
            if (!success) {
                retry();
            }
        } catch (Exception e) {
            LogUtil.debug("UattConfigProviderImp", "服务器数据异常");
            retry();
        }
    }

    private void sendRequest() {
        try {
            // Lifetime request number: 7 stored earlier plus retryCount 1 sends 8. It is saved
            // after queueing, so the next session continues from it.
            final int totalRequestNum = baseTotalCount + retryCount;
            LogUtil.debug("UattConfigProviderImp", "开始请求服务器数据,请求次数：" + retryCount + " ,请求总次数为：" + totalRequestNum);
            VolleySingleton singleton = VolleySingleton.getInstance(AppHelper.getContext());
            // Method 1 is Volley's POST. The response lambda leads to handleResponse, and the
            // error lambda leads to retry.
            JsonRequest<String> stringRequest = new JsonRequest<String>(1,
                    "https://server-c.example:8638/UattServ/getUatt",
                    buildRequestBody(totalRequestNum),
                    response -> onConfigSuccess(response),
                    error -> onConfigError(error)) {
                @Override
                public String getBizName() {
                    return HostConstants.ATTRIBUTION.getBizName();
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response) {
                    String str;
                    try {
                        // Decodes the body with the charset from the response headers, falling
                        // back to utf-8; a decoding failure becomes a ParseError and so reaches
                        // the error callback.
                        str = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    } catch (Exception e) {
                        return Response.error(new ParseError(e));
                    }
                    return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                public boolean useFrameworkEncryption() {
                    return true;
                }
            };
            singleton.addToRequestQueue(stringRequest);
            SharedPreferencesUtil.getInstance().setInt("uatt_total_count", totalRequestNum);
        } catch (Exception e) {
            LogUtil.debug("UattConfigProviderImp", "requestService error: " + e.getMessage());
            // A failure while building or queuing the request counts as an attempt, the same as a
            // network error.
            retry();
        }

    }

    /**
     * 停止本次数据请求
     */
    private void stopRequests() {
        LogUtil.debug("UattConfigProviderImp", "请求结束");
        // The executor is shut down rather than reused, so scheduleRefresh creates a fresh one for
        // any new schedule.
        scheduler.shutdown();
        refreshTask = null;
    }

    /**
     * 重新读取请求间隔和最大次数，间隔变化时返回true
     */
    private boolean intervalChanged() {
        String value = RemoteConfig.get("uatt_interval");
        String count = RemoteConfig.get("uatt_count");
        int valueInt = NumberUtil.parseInt(value, 10);
        // maxCount is refreshed on every call, defaulting to 15, but only the interval decides the
        // return value.
        maxCount = NumberUtil.parseInt(count, 15);
        LogUtil.debug("UattConfigProviderImp", "获取请求间隔时间：" + valueInt + ", 请求最大次数：" + maxCount);
        if (valueInt != interval) {
            interval = valueInt;
            return true;
        }
        return false;
    }

    private void onConfigError(VolleyError volleyError) {
        LogUtil.debug("UattConfigProviderImp", "配置请求网络失败：" + volleyError);
        retry();
    }

    private void onConfigSuccess(String decryptText) {
        LogUtil.debug("UattConfigProviderImp", "配置请求成功");
        handleResponse(decryptText);
    }

    private void saveConfig(JSONObject configJson) {
        String result = configJson.toString();
        SharedPreferencesUtil.getInstance().setString("UATT_CONFIG", result);
        // The data object is cached under UATT_CONFIG; later requestConfig calls then skip the
        // network, and getUatt returns it.
        UattNotifier.onConfigReceived(result);
    }

    private String buildRequestBody(int totalRequestNum) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("_dbt_id", AppHelper.getDbtId());
        jsonObject.put("_dev_id", DevicesUtils.getDeviceId());
        jsonObject.put("total_request_num", totalRequestNum);
        String params = jsonObject.toString();
        LogUtil.debug("UattConfigProviderImp", "request params: " + params);
        String encryptText = EncryptUtil.encrypt(params);
        String signParams = EncryptUtil.sign(params);
        JSONObject requestParam = new JSONObject();
        requestParam.put("encodeData", encryptText);
        requestParam.put("sign", signParams);
        return requestParam.toString();
    }

    @Override
    public String getUatt() {
        String config = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        LogUtil.debug("UattConfigProviderImp", "getUattConfig :" + config);
        return config;
    }

    @Override
    public void requestConfig() {
        String cacheJson = SharedPreferencesUtil.getInstance().getString("UATT_CONFIG", "");
        // A cached config means no schedule is started; before any config is saved, getUatt
        // returns an empty string.
        if (!TextUtils.isEmpty(cacheJson)) {
            LogUtil.debug("UattConfigProviderImp", "用户分组属性：" + cacheJson + " ，不再调用接口");
        } else {
            baseTotalCount = SharedPreferencesUtil.getInstance().getInt("uatt_total_count", 0);
            scheduleRefresh(false);
        }
    }

    private void scheduleRefresh(boolean delay) {
        // The first run waits 15 seconds and a rescheduled run waits one new interval. After that,
        // each run starts interval seconds after the previous one ends.
        int timeout = delay ? interval : 15;
        refreshTask = new RefreshTask();
        scheduler = ExecutorFactory.newScheduledExecutor("cmwm-uatt");
        scheduler.scheduleWithFixedDelay(refreshTask, timeout, interval, TimeUnit.SECONDS);
    }

    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            sendRequest();
        }
    }
}
