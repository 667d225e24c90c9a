/*
 * Builds a parameter map for each pay-server action and posts it to BASE_URL plus an action path
 * through RequestHelper, which parses the answer into the given BaseOut subclass. newOrder and
 * queryOrdersStatus choose the v3 path and answer class when FeatureFlags.isV3 is set; the other
 * actions have a single path. ids adds the dbt id and the device id to the actions that identify
 * the device.
 */
package base;

import android.content.Context;

import com.common.common.Channel;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayNewOrderOut;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayQryStatusOut;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

import config.FeatureFlags;
import core.AppHelper;
import core.PayTypeRecorder;
import core.RequestCallback;
import core.RequestHelper;
import model.BaseOut;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay server client. An answer code other than "0" goes to onFailed(code, msg).
 */
public class PayApi {
    public static final String BASE_URL = "https://server-b.example:8609";

    /** The pay type of the channel: google 1, amazon 2, else 0. */
    public static int getChannel() {
        // An empty product id is passed, so only the channel that does not depend on the product
        // is read. Example: "google" matches Channel.GOOGLE and gives 1, "amazon" gives 2, and any
        // other value, null included, gives 0.
        String channel = PayManagerCom.getInstance().getPayChannel("");
        if (Channel.GOOGLE.getChannel().equals(channel)) {
            return 1;
        }
        return Channel.AMAZON.getChannel().equals(channel) ? 2 : 0;
    }

    /**
     * ctx is not used; passData is sent, while ext2 and businessInfo go out as empty strings.
     */
    public static void createOrder(Context ctx, String productId, String name, String desc, float price, String channel, String passData, ApiCallback<Object> cb) {
        newOrder(productId, name, desc, price, channel, passData, "", "", cb);
    }

    /**
     * Sends ext2 and businessInfo instead, with passData left empty.
     */
    public static void createStrongNetOrder(Context ctx, String productId, String name, String desc, float price, String channel, String ext2, String businessInfo, ApiCallback<Object> cb) {
        newOrder(productId, name, desc, price, channel, "", ext2, businessInfo, cb);
    }

    private static void newOrder(String productId, String name, String desc, float price, String channel, String passData, String ext2, String businessInfo, ApiCallback<Object> cb) {
        // The pay type is recorded before the post, so it is stored even when the request then
        // fails.
        int payType = getChannel();
        PayTypeRecorder.setRecentPayType(payType);
        Map<String, Object> params = ids();
        params.put("prodId", productId);
        params.put("prodName", name);
        params.put("prodDesc", desc);
        params.put("price", price);
        params.put("payChannel", channel);
        params.put("payType", payType);
        params.put("passData", passData);
        params.put("ext2", ext2);
        params.put("businessInfo", businessInfo);
        // The flag is read on every call, and it picks both the path and the class the answer is
        // parsed into.
        if (FeatureFlags.isV3) {
            post(params, "/PayServer/v3/newOrder", PayNewOrderOutV3.class, cb);
        } else {
            post(params, "/PayServer/newOrder", PayNewOrderOut.class, cb);
        }
    }

    public static void queryOrdersStatus(String orderIds, ApiCallback<Object> cb) {
        Map<String, Object> params = new HashMap<>();
        // Unlike the device queries, no dbtId or deviceId is added; the order numbers go as one
        // string.
        params.put("orderNos", orderIds);
        if (FeatureFlags.isV3) {
            post(params, "/PayServer/v3/qryOrderStatus", PayOrderInfoListOutV3.class, cb);
        } else {
            post(params, "/PayServer/qryOrderStatus", PayQryStatusOut.class, cb);
        }
    }

    public static void queryPendingOrders(Context ctx, ApiCallback<PayQryPendingOrderOutV3> cb) {
        // Pending orders have only the v3 path, whatever FeatureFlags.isV3 holds.
        post(ids(), "/PayServer/v3/qryPendingOrders", PayQryPendingOrderOutV3.class, cb);
    }

    public static void queryFixOrders(Context ctx, ApiCallback<PayQryFixOrderOut> cb) {
        post(ids(), "/PayServer/qryFixOrders", PayQryFixOrderOut.class, cb);
    }

    public static void queryRefundProducts(Context ctx, ApiCallback<PayQryRefundProductOut> cb) {
        post(ids(), "/PayServer/qryRefundProducts", PayQryRefundProductOut.class, cb);
    }

    public static void reportDaoju(String orderNo, String status, String pltOrderNo, String msg, String receiptId, ApiCallback<NetResultBean> cb) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("status", status);
        params.put("platOrderNo", pltOrderNo);
        params.put("msg", msg);
        params.put("receiptId", receiptId);
        post(params, "/PayServer/reportDaoju", NetResultBean.class, cb);
    }

    /**
     * The receipt goes under the key receipt here, whereas reportDaoju uses receiptId.
     */
    public static void reportPlatResult(String orderNo, String productId, String status, String pltOrderNo, String msg, String receipt, float amount,
                                        String currency, String orderType, int quantity, ApiCallback<NetResultBean> cb) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("prodId", productId);
        params.put("status", status);
        params.put("platOrderNo", pltOrderNo);
        params.put("msg", msg);
        params.put("receipt", receipt);
        params.put("amount", amount);
        params.put("currency", currency);
        params.put("orderType", orderType);
        params.put("quantity", quantity);
        post(params, "/PayServer/reportPlatResult", NetResultBean.class, cb);
    }

    public static void reportRefundFinish(String orderNo, ApiCallback<NetResultBean> cb) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        post(params, "/PayServer/reportRefundFinish", NetResultBean.class, cb);
    }

    /** cb may be null. */
    public static void fixOrderResult(String orderNo, String status, String msg, ApiCallback<NetResultBean> cb) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("status", status);
        params.put("msg", msg);
        post(params, "/PayServer/fixOrderResult", NetResultBean.class, cb);
    }

    private static Map<String, Object> ids() {
        Map<String, Object> params = new HashMap<>();
        params.put("dbtId", AppHelper.getDbtId());
        params.put("deviceId", AppHelper.getDeviceId(false));
        return params;
    }

    /**
     * Only a parsed answer with code "0" reaches cb.onSuccess. Example: code "3" with message m
     * becomes cb.onFailed("3", m), and a transport or parse failure passes its own code and
     * message straight on.
     */
    private static <T> void post(Map<String, Object> params, String action, Class<? extends BaseOut> type, final ApiCallback<T> cb) {
        RequestHelper.postRequest(params, BASE_URL, action, type, new RequestCallback<T>() {
            @Override
            public void onSuccess(T out) {
                BaseOut o = (BaseOut) out;
                // With a null cb the answer is dropped, which lets fixOrderResult be called
                // without a callback.
                if (cb == null) {
                    return;
                }
                if ("0".equals(o.getCode())) {
                    cb.onSuccess(out);
                } else {
                    cb.onFailed(o.getCode(), o.getMsg());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (cb != null) {
                    cb.onFailed(code, msg);
                }
            }
        });
    }
}
