/*
 * Turns payment lifecycle steps into analytics events. Most go under the single event name
 * in_app_purchase, with an action field that tells the step apart, and separate pay_* events count
 * clicks, shows, failures and successes. Callers reach the instance methods through a lazily
 * created singleton, and a few static methods are called directly. Many events merge in details of
 * the most recent network request and pay type. Success and failure reports look the order up in
 * the local order store to recover product details. A success also feeds purchase tracking,
 * revenue reporting and a revenue counter.
 */
package com.common.pay;

import util.Logger;
import util.PayConfig;
import util.StatisticHelper;

import analytics.GameInfo;
import analytics.PurchaseTracker;

import android.content.Context;
import android.text.TextUtils;

import app.ConfigHelper;

import revenue.PurchaseEventReporter;
import revenue.RevenueCounter;
import revenue.RevenueReporter;

import com.android.volley.RequestStatusRecord;
import com.android.volley.toolbox.Volley;
import com.common.common.Channel;
import com.common.newstatistic.StatisticManager;

import core.LogUtil;
import core.PayTypeRecorder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state; the singleton only gives callers a shared object on which to call
 * the instance methods.
 */
public class PayStatisticUtil {

    private static volatile PayStatisticUtil instance;
    private static String TAG = "PayModule-PayStatisticUtil";

    private PayStatisticUtil() {
    }

    /**
     * Double-checked locking: the volatile field makes the second null check, made under the lock,
     * see an instance already published by another thread, so only one is ever created.
     */
    public static PayStatisticUtil getInstance() {
        if (instance == null) {
            synchronized (PayStatisticUtil.class) {
                if (instance == null) {
                    instance = new PayStatisticUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Builds extra event fields about the most recent request and pay type. Returns an empty map
     * when the current pay channel is neither Google nor Amazon, or when Volley has no recent
     * request recorded. Otherwise recent_pay_type is always added, and recent_net_status and
     * recent_net_bizname are added only when the flag is true. For example, passing false gives
     * one key and passing true gives three. Callers merge the result with putAll, so these keys
     * overwrite any same-named keys already present.
     */
    private static HashMap<String, Object> getRecentPaymentDetails(boolean isJustWatchRequestSuc) {
        HashMap<String, Object> paramsMap = new HashMap<>(3);
       String payChannel = PayManagerCom.getInstance().getPayChannel("");
        // 只针对google  amazon
        if (!TextUtils.equals(Channel.GOOGLE.getChannel(), payChannel) && !TextUtils.equals(Channel.AMAZON.getChannel(), payChannel)) {
            return paramsMap;
        }

        RequestStatusRecord.RecentStatus recentStatus = Volley.getRecentRequestInfo();
        if (recentStatus == null) return paramsMap;
        boolean recentRequestStatus = recentStatus.getRequestSuccess();
        String recentRequestBizName = recentStatus.getBizName();

        paramsMap.put("recent_pay_type", PayTypeRecorder.getRecentPayType());
        if (!isJustWatchRequestSuc) return paramsMap;

        paramsMap.put("recent_net_status", recentRequestStatus);
        paramsMap.put("recent_net_bizname", recentRequestBizName);
        LogUtil.log(TAG, "支付成功事件_recent_request_status_" + recentRequestBizName + ":" + recentRequestStatus);
        return paramsMap;
    }

    private void log(String str) {
        LogUtil.log(TAG, str);
    }

    /**
     * Reports the platform_buy step with sku and dbt_orderId, merging at most recent_pay_type from
     * the recent details.
     */
    public void buyProductStatistic(String productID, String orderID) {
        log("buyProductStatistic---productID:" + productID + ",orderID:" + orderID);

        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "platform_buy");
        map.put("sku", productID);
        map.put("dbt_orderId", orderID);
        map.putAll(getRecentPaymentDetails( false));
        StatisticHelper.onEvent("in_app_purchase", map);
    }

    /**
     * Reports the platform_ready step with the same fields as platform_buy.
     */
    public void initiatePurchaseFlowStatistic(String productID, String orderID) {
        log("initiatePurchaseFlowStatistic---productID:" + productID + ",orderID:" + orderID);

        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "platform_ready");
        map.put("sku", productID);
        map.put("dbt_orderId", orderID);
        map.putAll(getRecentPaymentDetails(false));
        StatisticHelper.onEvent("in_app_purchase", map);
    }

    /**
     * Reports platform_success, adding the purchase_type the caller passes in.
     */
    public void doOnPurchasesUpdatedStatistic(String productID, String orderID, String purchase_type) {
        log("doOnPurchasesUpdatedStatistic---productID:" + productID + ",orderID:" + orderID + ",purchaseType:" + purchase_type);
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "platform_success");
        map.put("sku", productID);
        map.put("dbt_orderId", orderID);
        map.put("purchase_type", purchase_type);
        map.putAll(getRecentPaymentDetails(false));
        StatisticHelper.onEvent("in_app_purchase", map);
    }

    /**
     * Reports platform_verify; platID is sent as plat_orderID next to dbt_orderId, so both order
     * numbers appear in one event.
     */
    public void startVerifyOrderStatistic(String productID, String orderID, String platID) {
        log("startVerifyOrderStatistic---productID:" + productID + ",orderID:" + orderID);

        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "platform_verify");
        map.put("sku", productID);
        map.put("dbt_orderId", orderID);
        map.put("plat_orderID", platID);
        map.putAll(getRecentPaymentDetails(false));
        StatisticHelper.onEvent("in_app_purchase", map);
    }


    /**
     * Reports a failed purchase as action complete with result failed, along with the error code
     * and message, and then sends a pay_fail event for the same SKU.
     */
    public void buyFailedStatistic(Context context, final String orderID,
                                   String productID, int ecode, String emsgStr) {
        log("buyFailedStatistic---orderID:" + orderID + ",errorMsg:" + emsgStr);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Merged first, so the keys put after it win on any clash; this call asks for the network
        // fields too.
        map.putAll(getRecentPaymentDetails(true));
        map.put("action", "complete");
        map.put("result", "failed");
        map.put("dbt_orderId", orderID);
        map.put("sku", productID);
        map.put("error_code", ecode);
        map.put("msg", emsgStr);
        StatisticHelper.onEvent("in_app_purchase", map);

        // With no product ID, the SKU for pay_fail is recovered from the locally stored order for
        // orderID; if the lookup returns no rows, no pay_fail event is sent.
        if (TextUtils.isEmpty(productID)) {
            PaySqliteHelper paySqliteHelper = PaySqliteHelper.getInstance(context);
            paySqliteHelper.queryOrder(orderID, new PaySqliteHelper.OnQueryListener() {
                @Override
                public void onQuerySuccess(List<PayData> list) {
                    if (list.size() > 0) {
                        PayData payData = list.get(0);
                        payFailEvent(payData.productId);
                    }
                }
            });
        } else {
            payFailEvent(productID);
        }
        // Called whether or not a pay_fail event was produced.
        StatisticManager.getInstance().onPayResult();
    }

    /**
     * Reports a successful purchase. Price, description and product ID are not passed in but read
     * from the locally stored order for orderID, so that order must already be saved.
     */
    public void buySucceedStatistic(Context context, final String orderID, final String platOrderID,
                                    final String currencyCode, final String verify, final String orderType,
                                    final int quantity) {
        log("buySucceedStatistic---orderID:" + orderID + ",platOrderID:" + platOrderID + ",verify:" + verify
                + ",orderType:" + orderType + ",quantity:" + quantity);
        PaySqliteHelper.getInstance(context).queryOrder(orderID, new PaySqliteHelper.OnQueryListener() {
            @Override
            public void onQuerySuccess(List<PayData> list) {
                // Only the first stored row is used; with no rows neither the complete event nor
                // pay_success is sent, though onPayResult below is still called.
                if (list.size() > 0) {
                    LogUtil.log("COM-AppsFlyer", "支付成功重新订单信息：" + list.toString());
                    PayData payData = list.get(0);
                    LogUtil.log("COM-AppsFlyer", "支付成功重新订单信息：" + payData.toString());
                    onSucceedEvent(orderID, platOrderID, payData.productPrice, payData.productDesc,
                            payData.productId, currencyCode, verify, orderType, quantity);
                    paySuccessEvent(payData.productId, quantity);
                }
            }
        });
        StatisticManager.getInstance().onPayResult();
    }

    /**
     * Sends an in_app_purchase event whose action is whatever callFun holds, with no
     * recent-request details merged.
     */
    public void buyProductEvent(String sku, String callFun) {
        LogUtil.log(TAG, "buyProductEvent---sku:" + sku + ",action:" + callFun);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", callFun);
        params.put("sku", sku);
        StatisticHelper.onEvent("in_app_purchase", params);
    }

    /**
     * Reports the outcome of processing an order again; status and msg are passed through as
     * given.
     */
    public void fixOrderResultStatistic(String orderNo, String orderStatus, String msg) {
        LogUtil.log(TAG, "fixOrderResultStatistic---orderNO:" + orderNo + ",orderStats:" + orderStatus + ",msg:" + msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_result");
        params.put("dbt_orderId", orderNo);
        params.put("status", orderStatus);
        params.put("msg", msg);
        StatisticHelper.onEvent("in_app_purchase", params);
    }

    // 发放道具统计
    public void sendPropertyStatistic(String orderID, String platId, String status, String resMsg) {
        // Reports the delivery of purchased items for an order, pairing the local order ID with
        // the platform one, plus a status and message.
        LogUtil.log(TAG, "sendDaoJuStatistic---orderID:" + orderID + ",pltOrderNum:" + platId + ",status:" + status + ",resMsg:" + resMsg);
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "send_property");
        map.put("dbt_orderId", orderID);
        map.put("plat_orderID", platId);
        map.put("status", status);
        map.put("msg", resMsg);
        map.putAll(getRecentPaymentDetails(false));
        StatisticHelper.onEvent("in_app_purchase", map);
    }

    //补单查询结果统计
    public void queryFixOrderStatistic(List<Map<String, String>> list) {
        // Sends one fix_order_query event per entry; a null or empty list sends nothing.
        LogUtil.log(TAG, "queryFixOrderStatistic");

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = list.get(i);
                queryFixOrderEvent(map);
            }
        }
    }

    private void queryFixOrderEvent(Map<String, String> map) {
        LogUtil.log(TAG, "queryFixOrderEvent");
        // The entry's action value is reported as result, while the event's own action is
        // fix_order_query.
        String orderNo = map.get("orderNo");
        String prodId = map.get("prodId");
        String status = map.get("action");
        String quantityS = map.get("quantity");
        // Stays 1 when the entry has no quantity or an empty one.
        int quantity = 1;
        if (quantityS != null && !TextUtils.isEmpty(quantityS)) {
            quantity = Integer.parseInt(quantityS);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_query");
        params.put("dbt_orderId", orderNo);
        params.put("sku", prodId);
        params.put("result", status);
        params.put("quantity", quantity);
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    /**
     * 查询订阅状态
     */
    public static void querySubsEvent(String sku) {
        // Static, so it can be sent without going through the singleton.
        LogUtil.log(TAG, "querySubsEvent---sku:" + sku);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        params.put("action", "query_subscription");
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    /**
     * 订阅查询完成统计
     */
    public void querySubsCompleteEvent(String sku, String dbtOrderID, int status, String productStatus) {
        LogUtil.log(TAG, "querySubsCompleteEvent---sku:" + sku + ",orderId:" + dbtOrderID + ",status:" + status + ",expiryTimeStr:" + productStatus);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        params.put("dbt_orderId", dbtOrderID);
        // Sent as a string, for example 2 becomes "2"; productStatus goes in result.
        params.put("status", status + "");
        params.put("result", productStatus);
        params.put("action", "query_subscription_complete");
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    /**
     * 订阅查询重试统计
     */
    public void querySubsRetryEvent(String sku, String dbtOrderID, int status, String productStatus) {
        // Same fields as the complete event, told apart only by the query_subscription_retry
        // action.
        LogUtil.log(TAG, "querySubsRetryEvent---sku:" + sku + ",orderId:" + dbtOrderID + ",status:" + status + ",expiryTimeStr:" + productStatus);
        HashMap<String, Object> params = new HashMap<>();
        params.put("sku", sku);
        params.put("dbt_orderId", dbtOrderID);
        params.put("status", status + "");
        params.put("result", productStatus);
        params.put("action", "query_subscription_retry");
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    /**
     * 退款商品查询结果统计
     */
    public void queryRefundProductStatistic(List<Map<String, String>> list) {
        // Sends one refund_product_query event per entry; a null or empty list sends nothing.
        Logger.log(TAG, "queryRefundProductStatistic");
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = list.get(i);
                queryRefundProductEvent(map);
            }
        }
    }

    private void queryRefundProductEvent(Map<String, String> map) {
        Logger.log(TAG, "queryRefundProductEvent");
        String orderNo = map.get("orderNo");
        String prodId = map.get("prodId");
        int quantity = 1;
        String quantityS = map.get("quantity");

        // A quantity that fails to parse is printed and quantity stays 1, so one bad entry does
        // not stop the loop over the list.
        if (quantityS != null && !TextUtils.isEmpty(quantityS)) {
            try {
                quantity = Integer.parseInt(quantityS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "refund_product_query");
        params.put("dbt_orderId", orderNo);
        params.put("sku", prodId);
        params.put("quantity", quantity);
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    /**
     * 退款订单处理完成统计
     */
    public void refundProductFinishStatistic(String orderNo) {
        Logger.log(TAG, "fixOrderResultStatistic---orderNo:" + orderNo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "refund_product_result");
        params.put("dbt_orderId", orderNo);
        StatisticHelper.onEvent("in_app_purchase", params);
    }

    /**
     * Counts a click and then reports create_order; type is only logged, never sent. The
     * create_order event also merges the network fields of the recent request.
     */
    public void newOrderStatistic(String sku, int type) {
        log("newOrderStatistic---productID:" + sku + ",payType:" + type);
        payClickEvent(sku);
        newOrderEvent(sku, "create_order", type);
    }

    public void payClickEvent(String sku) {
        LogUtil.log(TAG, "payClickEvent---sku:" + sku);
        payEvent("pay_click", sku);
    }

    public void payShowEvent(String sku) {
        LogUtil.log(TAG, "payShowEvent---sku:" + sku);
        payEvent("pay_show", sku);
    }

    public void payFailEvent(String sku) {
        LogUtil.log(TAG, "payFailEvent---sku:" + sku);
        payEvent("pay_fail", sku);
    }

    /**
     * Passed through payEvent, where a zero quantity is left out of the event.
     */
    public void paySuccessEvent(String sku, int quantity) {
        LogUtil.log(TAG, "paySuccessEvent---sku:" + sku);
        payEvent("pay_success", sku, 0, quantity);
    }

    /**
     * count goes to subscriptions_count and quantity is 0, so no quantity field is sent.
     */
    public void subscriptionRenewEvent(String sku, int count) {
        LogUtil.log(TAG, "subscriptionRenewEvent---sku:" + sku + ",count:" + count);
        payEvent("subscriptions_renew", sku, count, 0);
    }

    public void subscriptionOverEvent(String sku) {
        LogUtil.log(TAG, "subscriptionOverEvent---sku:" + sku);
        payEvent("subscriptions_over", sku);
    }

    public void resumeRequestEvent(String sku) {
        LogUtil.log(TAG, "resumeRequestEvent---sku:" + sku);
        payEvent("resume_request", sku);
    }

    public void resumeSuccessEvent(String sku) {
        LogUtil.log(TAG, "resumeSuccessEvent---sku:" + sku);
        payEvent("resume_success", sku);
    }

    /**
     * Sends the caller's map unchanged as a pay_performance event.
     */
    public static void payPerformanceEvent(HashMap<String, Object> params) {
        StatisticHelper.onEvent("pay_performance", params, 1);
    }

    private void newOrderEvent(String sku, String callFun, int type) {
        log("buyProductEvent---sku:" + sku + ",action:" + callFun + ",payType:" + type);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", callFun);
        params.put("sku", sku);
        params.putAll(getRecentPaymentDetails(true));
        StatisticHelper.onEvent("in_app_purchase", params);
    }


    /**
     * Runs the whole success path in order: compute the total price, feed purchase tracking, send
     * the complete/succeed event, report revenue, then update the revenue counter.
     */
    public static void onSucceedEvent(String orderID, String platOrderID, Float price, String productDesc,
                                      String productID, String currencyCode, String verify, String orderType, int quantity) {
        LogUtil.log(TAG, "onSucceedEvent---orderID:" + orderID + ",platOrderID:" + platOrderID + ",amount:" + price + ",contentType:" + productDesc
                + ",contentId:" + productID + ",currency:" + currencyCode + ",verify:" + verify + ",orderType:" + orderType);

        // The price goes through its string form into BigDecimal, so the multiplication uses the
        // printed decimal rather than the float's binary value; for example 0.99 times 3 gives
        // exactly 2.97 before it is turned back into a float.
        BigDecimal bigDecimal = new BigDecimal("" + price);
        BigDecimal multiply = bigDecimal.multiply(new BigDecimal(quantity));
        float totalPrice = multiply.floatValue();
        LogUtil.log(TAG, "totalPrice:" + totalPrice);
        PurchaseTracker.trackPurchase(totalPrice, productDesc, productID, currencyCode);

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "complete");
        params.put("result", "succeed");
        params.put("dbt_orderId", orderID);
        params.put("plat_orderID", platOrderID);
        params.put("price", price);
        params.put("_desc", productDesc);
        params.put("sku", productID);
        params.put("currency", currencyCode);
        params.put("verify", verify);
        params.put("order_type", orderType);
        params.put("quantity", quantity);
        params.putAll(getRecentPaymentDetails(true));
        StatisticHelper.onEvent("in_app_purchase", params, 1);

        // When the isGravityEngineDryRunMode config flag is on, only the detailed revenue report
        // is sent; otherwise the purchase event reporter and the plain revenue report are both
        // called.
        boolean isGravityEngineDryRunMode = ConfigHelper.getBoolean("isGravityEngineDryRunMode", false);
        // 是否开启了gravity engine dry run 模式
        if (isGravityEngineDryRunMode) {
            // The amount is the total times 100, truncated to an int; for example a total of 2.5
            // becomes 250.
            RevenueReporter.getInstance().reportPurchaseWithDetail((int) (totalPrice * 100), currencyCode, orderID, "", PayManagerCom.getPayChannelStatic(productID), quantity, productID, orderType);
        } else {
            PurchaseEventReporter.getInstance().onPurchase(orderType, productID, orderID, quantity, PayManagerCom.getPayChannelStatic(productID), true, totalPrice);
            RevenueReporter.getInstance().reportPurchase((int) (totalPrice * 100), currencyCode, orderID, "", PayManagerCom.getPayChannelStatic(productID));
        }

        String payChannels = PayConfig.getInstance().getPayChannels();
        // A zero total never reaches the counter. The counter is also skipped unless the
        // configured pay channels string contains the Google channel name as a substring.
        if (totalPrice != 0) {
            if (!TextUtils.isEmpty(payChannels) && payChannels.contains(Channel.GOOGLE.getChannel())) {
                RevenueCounter.getInstance().addRevenue( totalPrice);
            }
        }
    }

    /**
     * Only remove_ads merges recent details; the other ad-state events below send the action
     * alone.
     */
    public static void onRemoveAdsStatic() {
        LogUtil.log(TAG, "onRemoveAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_ads");
        params.putAll(getRecentPaymentDetails(false));
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    public static void onRemoveVideoAdsStatic() {
        LogUtil.log(TAG, "onRemoveVideoAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_video_ads");
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    public static void onRestoreAdsStatic() {
        LogUtil.log(TAG, "onRestoreAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "restore_ads");
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }

    public static void onRestoreVideoAdsStatic() {
        LogUtil.log(TAG, "onRestoreVideoAdsStatic");
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "restore_video_ads");
        StatisticHelper.onEvent("in_app_purchase", params, 1);
    }


    /**
     * Shorthand that sends neither quantity nor subscriptions_count, because zeros are dropped
     * below.
     */
    private void payEvent(String eventId, String sku) {
        LogUtil.log(TAG, "payEvent---eventId:" + eventId + ",sku:" + sku);
        payEvent(eventId, sku, 0, 0);
    }


    /**
     * Builds a pay_* event named eventId carrying the game name and SKU. pay_success adds the mode
     * name, mode level and recent pay type, while pay_click and pay_fail add only the recent pay
     * type. The network fields are never requested here.
     */
    private void payEvent(String eventId, String sku, int subscriptionsCount, int quantity) {
        LogUtil.log(TAG, "payEvent---eventId:" + eventId + ",sku:" + sku + ",quantity:" + quantity + ",subscriptions_count:" + subscriptionsCount);
        // A null or empty event name sends nothing.
        if (eventId == null || eventId.isEmpty()) {
            return;
        }

        String gameName = GameInfo.getInstance().getGameName();
        LogUtil.log(TAG, "payEvent---sku:" + sku + ",gameName:" + gameName);

        HashMap<String, Object> map = new HashMap<>();

        // Zero means not applicable, so a real count of 0 cannot be sent.
        if (subscriptionsCount != 0) {
            map.put("subscriptions_count", subscriptionsCount);
        }
        map.put("game_name", gameName);
        map.put("sku", sku);

        if (quantity != 0) {
            map.put("quantity", quantity);
        }

        if (TextUtils.equals("pay_success", eventId)) {
            map.put("mode_name", GameInfo.getInstance().getModeName());
            map.put("mode_level", GameInfo.getInstance().getModeLevel());
            map.putAll(getRecentPaymentDetails(false));

        }

        if (TextUtils.equals("pay_click", eventId) || TextUtils.equals("pay_fail", eventId)) {
            map.putAll(getRecentPaymentDetails(false));
        }

        StatisticHelper.onEvent(eventId, map);
    }
}
