/*
 * Posts an order verify request, retries it after network errors, and hands either the parsed
 * response or the final failure to the caller's callback. sendRequest stores its arguments in
 * fields so that a retry resends the same request. Retries are posted to the main looper six
 * seconds apart and counted in retryCount, which sendRequest does not reset.
 */
package com.common.pay;

import app.AppContext;

import util.ToastHelper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import core.LogUtil;
import core.RequestCallback;
import core.RequestHelper;
import core.ResultCallback;

import network.NetworkUtil;

import java.util.Map;

public class PayVerifyRetryRequest {

    private ResultCallback<PayVerifyOrderNoResponse> callback;
    private String baseUrl;
    private String action;
    private Map<String, Object> params;

    /**
     * Shared by every retry on this instance; each scheduled retry adds one before posting.
     */
    private int retryCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    private void scheduleRetry() {
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRequest(baseUrl, action, params, callback);
            }
        }, 6000L);
    }

    public void sendRequest(final String baseUrl, final String action, Map<String, Object> params, ResultCallback<PayVerifyOrderNoResponse> callback) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.params = params;
        this.callback = callback;
        RequestHelper.postRequest(params, baseUrl, action, new TypeToken<PayVerifyOrderNoResponse>() {
        }.getType(), new RequestCallback<PayVerifyOrderNoResponse>() {
            @Override
            public void onSuccess(PayVerifyOrderNoResponse payVerifyOrderNoResponse) {
                // A null response ends the request without calling either callback method.
                if (payVerifyOrderNoResponse == null) return;
                LogUtil.log("PayModule-IPayExperience", "request success---baseUrl:" + baseUrl + ",action:" + action + "retryCount:" + retryCount);
                if (PayVerifyRetryRequest.this.callback != null) {
                    PayVerifyRetryRequest.this.callback.onSuccess(payVerifyOrderNoResponse);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                LogUtil.log("PayModule-IPayExperience", "request fail--- code = " + code + ", " + "errorMsg = " + errorMsg + "retryCount:" + retryCount);
                // 网络请求错误
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code)) {
                    // Only NET_ERR is retried. With the network available, up to 3 retries are
                    // made, so the fourth failure in a row reaches onFailed. With no network, a
                    // toast is shown on each failure and up to 10 retries are made.
                    boolean networkAvailable = NetworkUtil.getInstance().isNetworkAvailable(AppContext.getContext());
                    if (networkAvailable) {
                        if (retryCount < 3) {
                            scheduleRetry();
                        } else {
                            if (PayVerifyRetryRequest.this.callback != null) {
                                PayVerifyRetryRequest.this.callback.onFailed(code, errorMsg);
                            }
                        }
                    } else {
                        // 无网络时提示网络错误
                        ToastHelper.getInstance().showToast(AppContext.getCurrentContext(), AppContext.getContext().getString(R.string.base_pay_network_error), true);
                        // The count is shared with the branch above, so the limit that applies is
                        // the one for the network state at that failure; for example, after 5
                        // offline retries, a failure while online reports at once.
                        if (retryCount < 10) {
                            scheduleRetry();
                        } else {
                            if (PayVerifyRetryRequest.this.callback != null) {
                                PayVerifyRetryRequest.this.callback.onFailed(code, errorMsg);
                            }
                        }
                    }
                } else {
                    // Any other error code reports failure at once, without retrying.
                    if (PayVerifyRetryRequest.this.callback != null) {
                        PayVerifyRetryRequest.this.callback.onFailed(code, errorMsg);
                    }
                }
            }
        });
    }
}
