/*
 * Connects a game's purchase calls to a payment back end. Static entry points look up a shared
 * manager, and instance methods create server orders, verify platform purchases, keep each order's
 * state in a local database and report results to the server. A purchase runs
 * newOrderInfoByGamePub, then newOrderInfoPub, then a platSucceed overload, verifyOrder and
 * doPlatSucceed, or it ends in payFailed. Reports the server has not yet accepted are kept in a
 * SharedPreferences-backed cache, and init sends them again. Pending fix and refund orders are
 * fetched once and handed to the game through stored callbacks. Many instance methods are hooks
 * that return defaults.
 */
package com.common.pay;

import core.AppEnv;
import core.ConfigStore;

import utils.NumberUtil;
import utils.PayStateHelper;
import utils.ToastHelper;

import task.Task;
import task.TaskRunner;

import manager.AppManager;

import base.ApiCallback;
import base.LogUtil;
import base.PayApi;
import base.ResultCallback;
import base.SdkHelper;

import network.NetworkChecker;

import config.FeatureFlags;

import trace.PayTrace;

import login.LoginCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import certification.CertificationHelper;

import com.common.ad.PayManager;
import com.common.common.AppType;
import com.common.common.CommonConfig;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.bean.PayNewOrderOutV3;
import com.common.pay.bean.PayOrderInfoListOutV3;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.response.RefundProduct;
import com.common.pay.response.RefundProductData;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.common.route.pay.callback.UploadGameDataCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Constants here are shared by every static method. The per-instance state (context, callbacks,
 * dialog, upload cache) lives on whichever object getInstance returns, so each static method works
 * against that object.
 */
@Keep
public class PayManagerCom {
    public static final String TAG = "PayModule-PayManagerCom";
    /**
     * ConfigStore key read by verifyOrder. A stored 0, which is also the default, makes
     * verification succeed locally without asking the server.
     */
    private static final String VERIFY_STATUS = "verifyStatus";

    public static final String TEMP_ORDERID = "1000000000000000000000000";

    /**
     * Failure codes passed to payFailed and on to NewOrderInfoCallback.payFailedCallback.
     * NETWORK_ERROR is used when the device is offline before or during order creation.
     * CREATE_ORDER_FAIL covers any other create-order error.
     */
    public static final int PAY_FAIL_NETWORK_ERROR = 10001;
    public static final int PAY_FAIL_CREATE_ORDER_FAIL = 20001;

    /**
     * BLACKLIST is used when order creation fails with server error code "-1". INTERVAL_SHORT is
     * used when two order requests come less than 900 ms apart.
     */
    public static final int PAY_FAIL_CREATE_ORDER_BLACKLIST = 20002;
    public static final int PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT = 20004;

    public static final int PAY_FAIL_PARAMS_ERROR = 20003;
    public static final int PAY_FAIL_NOT_INSTALL = 20003;
    /**
     * The code used by the four-argument payFailed overload.
     */
    public static final int PAY_FAIL_DEFAULT = 30001;
    /**
     * Used when verifyOrder reports a failed verification.
     */
    public static final int PAY_FAIL_VERIFY_FAIL = 30002;
    public static final int PAY_FAIL_USER_CANCEL = 30003;
    public static final int PAY_FAIL_SKU_ERROR = 30006;
    /**
     * payFailed reports this code to the game as -1 instead of its own value.
     */
    public static final int PAY_FAIL_LAST_FAIL = 40001;


    /**
     * Values held in mPayStatus. BOTTOM is the initial value, buyProduct sets START, doPlatSucceed
     * sets SUCCESS and payFailed sets FAIL. FAIL is the only one that can raise a toast in
     * setPayStatus.
     */
    public static final int ADR_IAP_BOTTOM = 0;
    public static final int ADR_IAP_START = 1;
    public static final int ADR_IAP_PROCESS = 2;
    public static final int ADR_IAP_SUCCESS = 3;
    public static final int ADR_IAP_FAIL = 4;

    /**
     * Finds the manager by reflection: first the static getInstance of PayManager, then that of a
     * class loaded by name, with the result cast to this type. If both lookups or casts fail, it
     * returns a new PayManagerCom on every call. In that case state written through one
     * getInstance() call is not seen by the next.
     */
    public static PayManagerCom getInstance() {
        try {
            Method method = PayManager.class.getMethod("getInstance");
            return (PayManagerCom) method.invoke(null);
        } catch (Exception e) {
            try {
                Class<?> cls = Class.forName("com.common.ad.PayManagerTest");
                Method method = cls.getMethod("getInstance");
                return (PayManagerCom) method.invoke(null);
            } catch (Exception e1) {
                return new PayManagerCom();
            }
        }
    }

    /**
     * The game confirms delivery of an order. The callback is stored first because
     * trackPayResultToServer reads it when the payment version is "1.0". The context is reset to
     * the current activity so the database and report calls use it.
     */
    public static void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback trackPayResultToServerCallback) {
        LogUtil.d(TAG, "buySuccessCallBackFormUserStatic---orderID:" + orderID);
        getInstance().trackPayResultToServerCallback = trackPayResultToServerCallback;
        getInstance().setContext(AppEnv.getInstance().getActivity());
        getInstance().buySuccessCallBackFormUser(orderID);
        PayTrace.markBuySuccess(true, orderID);
        PayTrace.markUploaded(true, orderID);
        PayTrace.markPhase(true, orderID, PayTrace.PHASE_BUY_SUCCESS);
    }

    //添加订单信息
    public static void newOrderInfoByGameStatic(String productId, String extInfo, NewOrderInfoCallback newOrderInfoCallback) {
        newOrderInfoByGamePub(productId, extInfo, false, newOrderInfoCallback);
    }

    //添加订单信息-强网
    public static void newOrderInfoByStrongNetGameStatic(String productId, String extInfo, NewOrderInfoCallback newOrderInfoCallback) {
        newOrderInfoByGamePub(productId, extInfo, true, newOrderInfoCallback);
    }

    /**
     * Entry point for creating an order. A request made within 900 ms of the last accepted one is
     * rejected. Otherwise the game's callback is stored, the loading dialog is shown and the
     * request goes to newOrderInfo or newOrderInfoBuyStrongNet. The game first gets the order id
     * through startNewOrderCallback, then later platSucceedCallback from doPlatSucceed or
     * payFailedCallback from payFailed.
     */
    public static void newOrderInfoByGamePub(final String productId, final String extInfo, boolean isStrongNetGame, final NewOrderInfoCallback newOrderInfoCallback) {
        //两次创建订单间隔过短
        if (System.currentTimeMillis() - getInstance().mOrderStartTime < 900) {
            newOrderInfoCallback.startNewOrderCallback("");
            newOrderInfoCallback.payFailedCallback("", PAY_FAIL_CREATE_ORDER_INTERVAL_SHORT, "create order failed");
            PayStatisticUtil.getInstance().payFailEvent(productId);
            LogUtil.e(TAG, " 支付失败：两次创建时间过短 :" + productId + " 附加信息ext:" + extInfo);
            PayTrace.reset();
            PayTrace.markState(false, "", PayTrace.PHASE_ORDER);
            PayTrace.markPhase(false, "", PayTrace.PHASE_ORDER);
            return;
        }
        // Recorded before the request is sent, so a second tap during the network round trip is
        // also throttled.
        getInstance().mOrderStartTime = System.currentTimeMillis();
        // Replaces any earlier callback. payFailed and doPlatSucceed report through whichever
        // callback was stored last.
        getInstance().newOrderInfoCallback = newOrderInfoCallback;
        PayStatisticUtil.getInstance().newOrderStatistic(productId, PayApi.getChannel());
        PayStateHelper.setBusy(false);
        getInstance().setContext(AppEnv.getInstance().getActivity());
        // The dialog is hidden by doPlatSucceed or payFailed, or by ProgressHandler 60 seconds
        // after it was shown.
        getInstance().showPayProgress(); //创建订单时就显示支付loading
        ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void result(String result) {
                // newOrderInfoPub passes the id it extracted, which stays empty when the response
                // type is not recognised. The game then gets an empty id and a fail event is
                // counted.
                if (TextUtils.isEmpty(result)) {
                    newOrderInfoCallback.startNewOrderCallback("");
                    PayStatisticUtil.getInstance().payFailEvent(productId);
                } else {
                    newOrderInfoCallback.startNewOrderCallback(result);
                }
            }
        };
        if (isStrongNetGame) {
            getInstance().newOrderInfoBuyStrongNet(productId, extInfo, resultCallback);
        } else {
            getInstance().newOrderInfo(productId, extInfo, resultCallback);
        }
    }

    public static boolean supportMsgPayStatic() {
        LogUtil.d(TAG, "supportMsgPayStatic");
        return ConfigStore.getBoolean("supportMsgPay", false);
    }

    //当前是否支持支付
    public static boolean isSupportPayStatic() {
        // supportPay is set from the SupportPay config key in init(Context). Until init runs it is
        // false.
        boolean isSupportPlatPay = getInstance().supportPay;
        LogUtil.d(TAG, "游戏调用：是否支持支付功能 isSupportPay，结果 : " + isSupportPlatPay);
        return isSupportPlatPay;
    }

    /**
     * Defaults to true when the key is absent.
     */
    public static boolean isShowBuyPriceMoreThen30Static() {
        LogUtil.d(TAG, "isShowBuyPriceMoreThen30Static");
        return ConfigStore.getBoolean("isShowBuyPriceMoreThen30", true);
    }

    /**
     * Stored by getFixOrdersByPlatStaticV3 so getPendingOrdersByPlat can answer it when its
     * response arrives.
     */
    private GetFixOrdersByPlatCallback getFixOrdersByPlatCallback;
    /**
     * One-shot flag for the V2 path. Once set, later V2 fix-order queries return an empty list
     * without a request, for the rest of the process.
     */
    private static boolean queryFixOrders = false;
    /**
     * Stored by getRefundProductByPlatStaticV3 so getPendingOrdersByPlat can answer it when its
     * response arrives.
     */
    private GetRefundProductCallback getRefundProductCallback;
    /**
     * One-shot flag for the V2 refund path, used like queryFixOrders.
     */
    private static boolean queryRefundProduct = false;

    /**
     * V2 path: asks the server for fix orders once. queryFixOrders is set only when a result
     * reaches a non-null callback. Calls made before the first response each send their own
     * request and each get the result; after that every call gets an empty list.
     */
    public static void getFixOrdersByPlatStaticV2(final GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        LogUtil.d(TAG, "getFixOrdersByPlatStatic");
        //补单不重复获取
        if (queryFixOrders) {
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
        } else {
            getInstance().getFixOrdersByPlat(new ResultCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> result) {
                    LogUtil.d(TAG, "触发获取复送订单回调：" + result);
                    // A null result becomes an empty list, so neither the statistics nor the game
                    // receives null.
                    if (result == null) {
                        result = new ArrayList<Map<String, String>>();
                    }
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(result);
                    if (getFixOrdersByPlatCallback != null) {
                        queryFixOrders = true;//补单只支持一次调用
                        getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(result);
                    }
                }
            });
        }
    }

    /**
     * V3 path: fix orders come from the shared pending-orders query that also fills the refund
     * list. While the fix state is not QUERIED and pay_pending_order is on, a cached non-empty
     * list is handed over once and dropped, and a first call starts the query. Otherwise the game
     * gets an empty list at once. While the query runs, the stored callback is answered by
     * getPendingOrdersByPlat.
     */
    public void getFixOrdersByPlatStaticV3(final GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        LogUtil.d(TAG, "getFixOrdersByPlatStatic queryFixOrders " + queryFixOrders
            + " havePendingOrder " + havePendingOrder);
        // Stored even when the call is answered at once below, so a pending-orders response still
        // running reaches the latest callback.
        this.getFixOrdersByPlatCallback = getFixOrdersByPlatCallback;

        if (queryFixOrdersResult != UNFINISH_ORDER_QUERIED && havePendingOrder) {

            // fixOrderList starts as an empty list, so a first call falls through to the query.
            // This branch is taken when a response arrived with orders but no stored callback, for
            // example when the refund path started the query.
            if (null != fixOrderList && !fixOrderList.isEmpty() && this.getFixOrdersByPlatCallback != null) {
                queryFixOrdersResult = UNFINISH_ORDER_QUERIED;//补单只支持一次调用
                this.getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                //补单给回数据后, 直接清空补单列表
                fixOrderList = null;
                return;
            }

            // In the QUERYING state no request is sent. The stored callback is answered when the
            // running query returns.
            if (queryFixOrdersResult == UNFINISH_ORDER_NOT_QUERY) {
                getInstance().getPendingOrdersByPlat();
            }
        } else {
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }

        }
    }

    //选择V2/V3
    public void getFixOrdersByPlatStatic(final GetFixOrdersByPlatCallback callback) {
        // FeatureFlags.isV3 chooses between the one-shot V2 query and the shared pending-orders
        // query of V3.
        if (FeatureFlags.isV3) {
            getFixOrdersByPlatStaticV3(callback);
        } else {
            getFixOrdersByPlatStaticV2(callback);
        }
    }

    /**
     * Same one-shot pattern as getFixOrdersByPlatStaticV2, using queryRefundProduct and
     * getRefundProduct.
     */
    public static void getRefundProductByPlatStaticV2(final GetRefundProductCallback callback) {
        LogUtil.d(TAG, "getRefundProductByPlatStatic");
        //退款信息不重复获取
        if (queryRefundProduct) {
            if (callback != null) {
                callback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
        } else {
            getInstance().getRefundProduct(new ResultCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> result) {
                    LogUtil.d(TAG, "触发获取退款商品回调：" + result);
                    if (result == null) {
                        result = new ArrayList<Map<String, String>>();
                    }
                    //查询退款商品个数
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(result);
                    if (callback != null) {
                        queryRefundProduct = true;
                        callback.onRefundProductCallback(result);
                    }
                }
            });
        }
    }

    /**
     * Mirror of getFixOrdersByPlatStaticV3 for refunds, sharing getPendingOrdersByPlat. Whichever
     * of the two paths calls first starts the single request that fills both lists.
     */
    public void getRefundProductByPlatStaticV3(final GetRefundProductCallback callback) {
        LogUtil.d(TAG, "getRefundProductByPlatStatic");

        this.getRefundProductCallback = callback;

        if (queryRefundOrders != UNFINISH_ORDER_QUERIED && havePendingOrder) {

            if (null != refundOrderList && !refundOrderList.isEmpty() && getRefundProductCallback != null) {
                queryRefundOrders = UNFINISH_ORDER_QUERIED;
                getRefundProductCallback.onRefundProductCallback(refundOrderList);
                refundOrderList = null;
                return;
            }

            if (queryRefundOrders == UNFINISH_ORDER_NOT_QUERY) {
                getInstance().getPendingOrdersByPlat();
            }
        } else {
            if (callback != null) {
                callback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
        }
    }

    //选择V2/V3
    public void getRefundProductByPlatStatic(final GetRefundProductCallback callback) {
        if (FeatureFlags.isV3) {
            getRefundProductByPlatStaticV3(callback);
        } else {
            getRefundProductByPlatStaticV2(callback);
        }
    }

    /**
     * Read once when the class loads. It is true only when the online parameter pay_pending_order
     * parses to 1. Any other or unparsable value gives false, and the V3 getters then answer with
     * empty lists.
     */
    private static boolean havePendingOrder =  NumberUtil.parseIntOr(
        CommonConfig.getOnlineConfigParams("pay_pending_order"),
        0) == 1;
    /**
     * States for queryFixOrdersResult and queryRefundOrders. NOT_QUERY lasts until
     * getPendingOrdersByPlat starts. QUERYING covers the running request and orders waiting for a
     * callback. QUERIED means the orders were handed over, found empty, or the query failed.
     */
    private static final int UNFINISH_ORDER_NOT_QUERY = 0;
    private static final int UNFINISH_ORDER_QUERYING = 1;
    private static final int UNFINISH_ORDER_QUERIED = 2;
    /**
     * Server queries left for getFailedOrdersByPlatStatic. Each server response subtracts one, so
     * after three responses the value is 0, and every later call gets an empty list without a
     * query.
     */
    private static int UNFINISH_ORDER_QUERY_TIMES = 3;
    private static String PAY_PENDING_ORDER = "pay_pending_order";

    //查询所有未完成订单
    public static void getFailedOrdersByPlatStatic(final GetFailedOrdersByPlatCallback callback) {

        LogUtil.d(TAG, "游戏获取未完成订单");

        if (UNFINISH_ORDER_QUERY_TIMES < 1) {
            callback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
        } else {
            if (getInstance().isGetFailOrderByServer()) {
                // PayDbManager joins the failed-order ids into one string. An empty string makes
                // queryOrdersServerStatus answer with an empty list without a request, and that
                // still uses up one of the query slots.
                String allFailedOrderID = PayDbManager.getInstance().getAllFailedOrderIds(getInstance().mContext);
                getInstance().queryOrdersServerStatus(allFailedOrderID, new ResultCallback<List<Map<String, String>>>() {
                    @Override
                    public void result(List<Map<String, String>> result) {
                        LogUtil.d(TAG, "触发获取未完成订单回调：" + result);
                        // The counter drops per response, not per call, so calls that overlap
                        // before any response each pass the check above.
                        UNFINISH_ORDER_QUERY_TIMES--;
                        if (result != null) {
                            for (Map<String, String> map : result) {
                                // Only platStatus "1" is acted on: it becomes status 1, and
                                // setOrderStatusFromServerStatic marks the row paid with the
                                // server's quantity. The quantity is 1 when missing. A non-numeric
                                // value makes Integer.parseInt throw inside this callback.
                                int status = 0;
                                if ("1".equals(map.get("platStatus"))) {
                                    status = 1;
                                }
                                String quantityStr = map.get("quantity");
                                int quantity = 1;
                                if (!TextUtils.isEmpty(quantityStr)) {
                                    quantity = Integer.parseInt(quantityStr);
                                }
                                //只处理成功
                                if (status != 0) {
                                    setOrderStatusFromServerStatic(map.get("orderNo"), status, quantity);
                                }
                            }
                            if (callback != null) {
                                callback.getFailedOrdersByPlatCallback(result);
                            }
                        } else {
                            List<Map<String, String>> errorList = new ArrayList<Map<String, String>>();
                            if (callback != null) {
                                callback.getFailedOrdersByPlatCallback(errorList);
                            }
                        }
                    }
                });
            } else {
                // Local path: every unfinished row is reported with platStatus "1" and
                // clientStatus "0". Signature, platform order number, price and creation time are
                // copied from the row found by its order number.
                List<PayData> orderList = PayDbManager.getInstance().queryUnFinishOrders(getInstance().mContext);
                if (orderList != null && orderList.size() > 0) {
                    List<Map<String, String>> listOrder = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < orderList.size(); i++) {
                        PayData payData = orderList.get(i);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("orderNo", payData.orderNum);
                        map.put("prodId", payData.productId);
                        map.put("platStatus", "1");
                        map.put("clientStatus", "0");
                        map.put("quantity", "" + payData.quantity);
                        if (!TextUtils.isEmpty(payData.orderNum)) {
                            List<PayData> result = PayDbManager.getInstance().queryOrders(AppEnv.getAppContext(), payData.orderNum);
                            if (result != null && result.size() > 0) {
                                PayData payDataNew = result.get(0);
                                if (payDataNew == null) {
                                    return;
                                }

                                LogUtil.d(TAG, "游戏获取未完成订单 google u3d++ 新增字段 " + payDataNew.orderSign);
                                map.put("orderSign", payDataNew.orderSign);
                                map.put("platOrderNo", payDataNew.pltOrderNum);
                                map.put("productId", payDataNew.productId);
                                map.put("productPrice", NumberUtil.toText(payDataNew.productPrice));
                                map.put("platCreateTime", payDataNew.createTime);
                            }

                        }
                        // isAcknowledged returns an empty string unless the product type is 2, so
                        // this key is only added for that type.
                        String acknowledge = getInstance().isAcknowledged(payData.orderNum, payData.productId);
                        if (!TextUtils.isEmpty(acknowledge)) {
                            map.put("isAcknowledged", acknowledge);
                        }
                        listOrder.add(map);
                    }
                    if (callback != null) {
                        callback.getFailedOrdersByPlatCallback(listOrder);
                    }
                } else {
                    if (callback != null) {
                        callback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                    }
                }
            }
        }

    }

    //上报游戏修单结果
    public static void fixOrderResultByPlatStatic(String orderNO, String orderStats, String msg) {
        // Counts the result, then sends it with PayApi.fixOrderResult through fixOrderResultByPlat
        // with no callback, so the outcome of the upload does not reach the game.
        LogUtil.d(TAG, "fixOrderResultByPlatStatic: orderNO:" + orderNO + " orderStats:" + orderStats + " msg:" + msg);
        PayStatisticUtil.getInstance().fixOrderResultStatistic(orderNO, orderStats, msg);
        getInstance().fixOrderResultByPlat(orderNO, orderStats, msg);
    }

    //查询指定商品是否有未完成订单
    public static boolean hasUnFinishOrderStatic(String productId) {
        // Answers from the local database only.
        return getInstance().hasUnFinishOrder(productId);
    }

    public static void gameCenterStatic() {
        LogUtil.d(TAG, "gameCenterStatic");
        getInstance().gameCenter();
    }

    public static String getPayChannelStatic(String sku) {
        return getInstance().getPayChannel(sku);
    }

    //获取商品类型
    public int getProductTypeStatic(String productId) {
        // Forwards to getProductType on the shared instance, which returns 1 unless a subclass
        // overrides it.
        LogUtil.d(TAG, "getProductNameStatic---productID:" + productId);
        int result = getInstance().getProductType(productId);
        LogUtil.d(TAG, "getProductNameStatic---productID:" + productId + ",result:" + result);
        return result;
    }

    public static void getSubscriptionResultStatic(final String pProductID, String pProductKey, final SubscriptionResultCallback subscriptionResultCallback) {
        // Wraps the game's callback in one that passes all four values on unchanged.
        // getSubscriptionResult here answers at once with status 0, an empty key and an empty
        // message.
        LogUtil.d(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        getInstance().getSubscriptionResult(pProductID, pProductKey, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String pProductID, String pProductKey, int resultStatus, String errorMsg) {
                subscriptionResultCallback.getSubscriptionResultCallBack(pProductID, pProductKey, resultStatus, errorMsg);
            }
        });
    }

    public void manageSubscriptionStatic(String sku) {
        LogUtil.d(TAG, "manageSubscriptionStatic---sku:" + sku);
    }

    public static boolean queryUnFinishOrderFromServerStatic() {
        // The supportMsgPay check only logs. The result always comes from
        // queryUnFinishOrderFromServer, which returns true here.
        LogUtil.d(TAG, "queryUnFinishOrderFromServerStatic");
        if (supportMsgPayStatic()) {
            LogUtil.d(TAG, "当前App不支持购买.");
        }
        boolean hasUnFinishOrder = getInstance().queryUnFinishOrderFromServer();
        LogUtil.d(TAG, "游戏调用-是否从服务器，获取失败订单:" + hasUnFinishOrder);
        return hasUnFinishOrder;
    }

    public static String getAllUnFinishOrderIDStatic() {
        return getInstance().getAllUnFinishOrderID();
    }

    //查询商品价格
    public static float getProductPriceStatic(String productID) {
        return getInstance().getProductPrice(productID);
    }

    public static void loadProductInfoStatic(String skuIDs) {
        LogUtil.d(TAG, "loadProductInfoStatic---skus:" + skuIDs);
        getInstance().loadProductInfo(skuIDs);
    }

    public static boolean isNeedRestoreStatic() {
        LogUtil.d(TAG, "isNeedRestoreStatic");
        return getInstance().isNeedRestore();
    }

    public static void startRestoreStatic(final StartRestoreStaticCallback startRestoreStaticCallback) {
        // A null result becomes an empty list before it reaches the game. startRestore here only
        // logs and never calls its callback, so the game hears back only if an override does.
        LogUtil.d(TAG, "游戏调用恢复购买 startRestoreStatic");
        getInstance().startRestore(new ResultCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> result) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                LogUtil.d(TAG, "游恢复购买回调成功:" + result.toString());
                if (startRestoreStaticCallback != null) {
                    startRestoreStaticCallback.startRestoreStaticCallback(result);
                }
            }
        });
    }

    //获取支付协议版本
    public static String getPayVarStatic() {
        return getInstance().getPayVar();
    }

    public static String getPlatKeyStatic() {
        LogUtil.d(TAG, "getPlatKeyStatic");
        return getInstance().getPlatKey();
    }

    //查询商品名
    public static String getProductNameStatic(String productID) {
        return getInstance().getProductName(productID);
    }

    //查询商品描述
    public static String getProductDescStatic(String productID) {
        return getInstance().getProductDesc(productID);
    }

    public static void jumpGameRecommendStatic() {
        LogUtil.d(TAG, "jumpGameRecommendStatic");
        getInstance().jumpGameRecommend();
    }

    //方法调用：购买商品
    @Deprecated
    public static String buyProductStatic(String productId) {
        // Older one-argument purchase. It only sets the START status and returns an empty string
        // here.
        LogUtil.d(TAG, "buyProductStatic---productID:" + productId);
        return getInstance().buyProduct(productId);
    }

    public static void buyProductStatic(String productId, String orderNO, TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback) {
        // Stores the callback that trackPlatPayResultToServer uses for payment version "1.0", then
        // records the purchase start for this product and order.
        LogUtil.d(TAG, "buyProductStatic---productID:" + productId + ",orderID:" + orderNO);
        getInstance().trackPlatPayResultToServerCallback = trackPlatPayResultToServerCallback;
        PayStateHelper.setBusy(false);
        getInstance().setContext(AppEnv.getInstance().getActivity());
        getInstance().buyProduct(productId, orderNO);
    }

    public static int getServerStatusStatic(String orderNo) {
        LogUtil.d(TAG, "getServerStatusStatic---orderID:" + orderNo);
        return getInstance().getServerStatus(orderNo);
    }

    //获取商品信息
    public static String getProductInfoStatic(String skuIDs) {
        LogUtil.d(TAG, "getProductInfoStatic---sku:" + skuIDs);
        return getInstance().getProductInfo(skuIDs);
    }

    /**
     * Keeps the game's extra data per order in SharedPreferences under the tag
     * pay_module_ext_info, keyed by order id, as JSON such as {"ext2":"abc","businessInfo":""}.
     * Nothing is written without an order id or when both values are empty. Strong-net orders put
     * the game data in businessInfo and others put it in ext2.
     */
    private void savePayExtToSp(String orderId, String ext2, String businessInfo) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (TextUtils.isEmpty(ext2) && TextUtils.isEmpty(businessInfo)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ext2", ext2);
        map.put("businessInfo", businessInfo);
        SharedPreferencesUtil.getInstance().setStringWithTag("pay_module_ext_info", orderId, new Gson().toJson(map));
    }

    public static void queryOrderFromServerStatic(String orderNO, int status) {
        // Only statuses 1 and 2 change the stored row; setOrderStatusFromServer ignores any other
        // value. Quantity 0 is passed on.
        LogUtil.d(TAG, "queryOrderFromServerStatic---orderID:" + orderNO + ",status:" + status);
        getInstance().setOrderStatusFromServer(orderNO, status, 0);
    }

    public static void setOrderStatusFromServerStatic(String orderID, final int status, final int quantity) {
        LogUtil.i("setOrderStatusFromServerStatic---orderID:" + orderID + ",status:" + status + ",quantity:" + quantity);
        getInstance().setOrderStatusFromServer(orderID, status, quantity);
    }

    public void showPayFailToastStatic(boolean isShow) {
        // When false, setPayStatus shows no toast for failures. The offline toast in
        // newOrderInfoPub is shown directly and does not depend on this flag.
        LogUtil.d(TAG, "showPayFailToastStatic---isShow:" + isShow);
        this.isShowToast = isShow;
    }

    public static void refundProductFinishStatic(final String orderNo) {
        // Reports that the game finished handling a refunded product. The local row is marked
        // refund-finished, and refundProductSuccess (empty here) runs only when the server call
        // succeeds with a body. Failures are only logged, and nothing is retried.
        LogUtil.d(TAG, "refundProductFinishStatic: orderNO:" + orderNo);
        if (TextUtils.isEmpty(orderNo)) {
            LogUtil.e(TAG, "refundProductFinishStatic: empty orderNo !");
            return;
        }
        PayStatisticUtil.getInstance().refundProductFinishStatistic(orderNo);
        PayApi.reportRefundFinish(orderNo, new ApiCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean out) {
                if (out != null) {
                    LogUtil.d(TAG, "refundProductFinishStatic---onSuccess---code:" + out.getCode() + ",Msg:" + out.getMsg());
                    PayDbManager.getInstance().markRefundFinished(orderNo);
                    getInstance().refundProductSuccess(orderNo);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.d(TAG, "refundProductFinishStatic---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Set by buySuccessCallBackFormUserStatic and read only for payment version "1.0".
     */
    private TrackPayResultToServerCallback trackPayResultToServerCallback;

    /**
     * Reports the delivery result of an order. It reads the order row, then either hands its
     * status to the game's callback (payment version "1.0") or sends it with reportDaoju through
     * trackGameDaojuResult. getPayVar returns "2.1" here, so the second branch runs unless
     * overridden. When no row is found, nothing is sent.
     */
    public void trackPayResultToServer(String orderNO) {
        LogUtil.d(TAG, "trackPayResultToServer---orderID:" + orderNO);
        PayDbManager.getInstance().queryOrderAsync(mContext, orderNO, new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> payDatas) {
                if (payDatas.size() > 0) {
                    PayData payData = payDatas.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPayResultToServerCallback != null) {
                            trackPayResultToServerCallback.trackPayResultToServer(orderNO,
                                    String.valueOf(payData.status),
                                    "",
                                    System.currentTimeMillis()
                            );
                        }
                    } else {
                        trackGameDaojuResult(orderNO,
                                payData.pltOrderNum, String.valueOf(payData.status), payData.statusMsg, payData.receiptId);
                    }
                }
            }
        });

    }

    public void trackGameDaojuResult(final String orderNum, final String pltOrderNum, String status, String statusMsg, String receiptId) {
        // An entry with an empty order type is cached before sending and removed only on success,
        // so a failed report is sent again by initRetryUploadServerCache on the next init. The
        // empty type is what sends that retry back to trackPayResultToServer.
        LogUtil.d(TAG, "trackGameDaojuResult---orderID:" + orderNum + ",pltOrderNum:" + pltOrderNum + ",status:" + status + ",resMsg:" + statusMsg + ",receipt:" + receiptId);
        addUploadServerCache(orderNum, "");
        //上报统计
        PayStatisticUtil.getInstance().sendPropertyStatistic(orderNum, pltOrderNum, status, statusMsg);
        PayApi.reportDaoju(orderNum, status, pltOrderNum, statusMsg, receiptId, new ApiCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean out) {
                removeUploadServerCache(orderNum, "");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                //上传失败，下次启动再上传
            }
        });
    }

    /**
     * Reports the platform payment result of an order. For version "1.0" the row's serverStatus
     * and message go to the game's callback; otherwise they go to trackPlatSDKPayResult with
     * price, quantity and getCurrency ("CNY" here). A null statusMsg is sent as an empty string.
     */
    public void trackPlatPayResultToServer(final String orderNO, final String orderType) {
        LogUtil.d(TAG, "trackPlatPayResultToServer---orderID:" + orderNO);
        PayDbManager.getInstance().queryOrderAsync(mContext, orderNO, new PaySqliteHelper.QueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> payDatas) {
                if (payDatas.size() > 0) {
                    PayData payData = payDatas.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPlatPayResultToServerCallback != null) {
                            trackPlatPayResultToServerCallback.trackPlatPayResultToServer(orderNO, String.valueOf(payData.serverStatus),
                                    payData.statusMsg == null ? "" : payData.statusMsg,
                                    payData.pltOrderNum,
                                    System.currentTimeMillis(), ""
                            );
                        }
                    } else {
                        trackPlatSDKPayResult(orderNO,
                                payData.pltOrderNum,
                                payData.productId,
                                String.valueOf(payData.serverStatus),
                                payData.statusMsg == null ? "" : payData.statusMsg,
                                payData.receiptId,
                                payData.productPrice,
                                getCurrency(),
                                orderType,
                                payData.quantity
                        );
                    }
                }
            }
        });

    }

    public void trackPlatSDKPayResult(final String orderNum, final String pltOrderNum, final String productId, String status, final String resMsg, String receipt, final float amount, final String currency, final String orderType, final int quantity) {
        // Cached under its order type before sending and removed on success, as in
        // trackGameDaojuResult. The non-empty type sends a retry back to
        // trackPlatPayResultToServer.
        LogUtil.d(TAG, "trackPlatSDKPayResult---orderID:" + orderNum + ",pltOrderNum:" + pltOrderNum + ",productId" + productId +
                ",status:" + status + ",resMsg:" + resMsg + ",receipt:" + receipt + ",amount:" + amount + ",currency:" + currency +
                ",orderType:" + orderType + ",quantity:" + quantity);
        addUploadServerCache(orderNum, orderType);
        PayApi.reportPlatResult(orderNum, productId, status, pltOrderNum, resMsg, receipt, amount, currency, orderType, quantity, new ApiCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean out) {
                removeUploadServerCache(orderNum, orderType);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                //上传失败，下次启动再上传
            }

        });
    }

    public static String getAllFailedOrderIDStatic() {
        LogUtil.d(TAG, "getAllFailedOrderIDStatic");
        // The same joined id string that init and getFailedOrdersByPlatStatic send to the server.
        return PayDbManager.getInstance().getAllFailedOrderIds(getInstance().mContext);
    }

    public static void payFailEventStatic(String productId) {
        LogUtil.d(TAG, "payFailEventStatic---sku:" + productId);
        PayStatisticUtil.getInstance().payFailEvent(productId);
    }

    public static String restoreProductStatic(String productId) {
        LogUtil.d(TAG, "restoreProductStatic---productID:" + productId);
        // The resume-success event is counted only when restoreProduct returns a non-empty string.
        // Here it returns "", so only an override can count one.
        PayStatisticUtil.getInstance().resumeRequestEvent(productId);
        String restoreResult = getInstance().restoreProduct(productId);
        if (restoreResult != null && !restoreResult.isEmpty()) {
            PayStatisticUtil.getInstance().resumeSuccessEvent(productId);
        }
        return restoreResult;
    }

    public static void buyProductEventStatic(String productId, String buyResult) {
        LogUtil.d(TAG, "buyProductEventStatic---sku:" + productId + ",action:" + buyResult);
        PayStatisticUtil.getInstance().buyProductEvent(productId, buyResult);
    }

    public static int getPayStatusStatic() {
        LogUtil.d(TAG, "getPayStatusStatic");
        return getInstance().getPayStatus();
    }

    //设置支付状态
    public static void setPayStatusStatic(int status, String msg) {
        LogUtil.d(TAG, "setPayStatusStatic---status:" + status + ",msg:" + msg);
        getInstance().setPayStatus(status, msg);
    }

    public static void payShowEventStatic(String sku) {
        LogUtil.d(TAG, "payShowEventStatic---sku:" + sku);
        PayStatisticUtil.getInstance().payShowEvent(sku);
    }

    public static void payClickEventStatic(String sku) {
        LogUtil.d(TAG, "payClickEventStatic---sku:" + sku);
        PayStatisticUtil.getInstance().payClickEvent(sku);
    }

    //添加订单信息
    public void newOrderInfo(final String productId, final String extInfo, ResultCallback<String> callback) {
        newOrderInfoPub(productId, extInfo, false, callback);
    }

    //添加订单信息-强网
    public void newOrderInfoBuyStrongNet(final String productId, final String extInfo, ResultCallback<String> callback){
        newOrderInfoPub(productId, extInfo, true, callback);
    }

    //添加订单信息
    public void newOrderInfoPub(final String productId, final String passData, final boolean isStrongNetGame, final ResultCallback<String> callback) {
        // 检查是否在线
        if (!NetworkChecker.getInstance().isConnected(mContext)) {
            String networkErrorMsg = AppEnv.getAppContext().getString(R.string.base_pay_network_error);
            ToastHelper.getInstance().show(mContext, networkErrorMsg, false);
            LogUtil.e(TAG, "支付失败：当前手机无网络");
            // This overload has no product id, so the failure is recorded with an empty one.
            getInstance().payFailed("", PAY_FAIL_NETWORK_ERROR, networkErrorMsg, networkErrorMsg, false); //断网不发起请求
            return;
        }
        // Name, description, price and channel come from the instance hooks, which return "", "",
        // 0 and "" here.
        String productName = getProductNameStatic(productId);
        String productDesc = getProductDescStatic(productId);
        float productPrice = getProductPriceStatic(productId);
        String channel = getPayChannelStatic(productId);
        final String resultMsg = AppEnv.getAppContext().getString(R.string.base_pay_payment_failed);
        ApiCallback<Object> createOrderCallback = new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object out) {
                String orderId = "";
                String orderSign = "";
                // Two response shapes are accepted. Any other type leaves orderId and orderSign
                // empty, and the empty id still goes to the callback and into the inserted row.
                if (out instanceof PayNewOrderOut) {
                    PayNewOrderOut responseBean = (PayNewOrderOut) out;
                    orderId = responseBean.getOrderNo();
                    orderSign = responseBean.getOrderSign();

                } else if (out instanceof PayNewOrderOutV3) {
                    PayNewOrderOutV3 responseBean = (PayNewOrderOutV3) out;
                    orderId = responseBean.getData().getOrderNo();
                    orderSign = responseBean.getData().getOrderSign();
                }
                LogUtil.e(TAG, "支付成功：创建订单成功，服务器返回信息为 out = " + new Gson().toJson(out) + ", orderId = " + orderId + ", orderSign = " + orderSign);
                PayTrace.markOrderCreated(true, orderId);
                PayTrace.markOrderReturned();
                // The game gets the id before the local row is written below.
                callback.result(orderId);

                PayData payData = new PayData();
                payData.orderNum = orderId;
                payData.orderSign = orderSign;
                payData.productId = productId;
                if (isStrongNetGame) {
                    savePayExtToSp(orderId, "", passData);
                } else {
                    savePayExtToSp(orderId, passData, "");
                }
                LogUtil.d(TAG, "=====newOrderInfo---productId ==:" + productId + ",orderSign ==:" + orderSign + ",passData = " + passData);
                // At this point the row holds only the order number, signature and product id.
                // Later updateStatus calls add platform data and status.
                PayDbManager.getInstance().insertOrder(mContext, payData);
                // Records the buy statistic and moves mPayStatus to ADR_IAP_START.
                buyProduct(productId, orderId); //上报统计
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                PayTrace.markOrderCreated(false, "");
                PayTrace.markState(false, "", PayTrace.PHASE_VERIFY);
                PayTrace.markPhase(false, "", PayTrace.PHASE_VERIFY);
                LogUtil.e(TAG, "支付失败：创建订单失败，服务器返回信息为 code = " + errorCode + ", msg = " + errorMsg);
                // A network error code counts as offline only if the device is also disconnected
                // now. A network error while connected falls through to the generic create-order
                // failure. Server code "-1" maps to the blacklist code.
                if (TextUtils.equals(ErrorCode.NET_ERR.code, errorCode) && !NetworkChecker.getInstance().isConnected(AppEnv.getAppContext())) {
                    String networkErrorMsg = AppEnv.getAppContext().getString(R.string.base_pay_network_error);
                    LogUtil.e(TAG, "支付失败：当前手机无网络");
                    payFailed("", productId, PAY_FAIL_NETWORK_ERROR, networkErrorMsg, networkErrorMsg, false);
                } else if ("-1".equals(errorCode)) {
                    payFailed("", productId, PAY_FAIL_CREATE_ORDER_BLACKLIST, resultMsg, "user in blacklist", false);
                } else {
                    payFailed("", productId, PAY_FAIL_CREATE_ORDER_FAIL, resultMsg, "create order failed,code:" + errorCode + ",msg:" + errorMsg, false);
                }
            }
        };
        // Trace markers restart here for each order request.
        PayTrace.reset();
        PayTrace.markVerifyStart();
        if (isStrongNetGame) {
            PayApi.createStrongNetOrder(mContext, productId, productName, productDesc, productPrice, channel, "", passData, createOrderCallback);
        } else {
            PayApi.createOrder(mContext, productId, productName, productDesc, productPrice, channel, passData, createOrderCallback);
        }
    }

    public void getSubscriptionResult(String pProductID, String pProductKey, SubscriptionResultCallback subscriptionResultCallback) {
        LogUtil.d(TAG, "getSubscriptionResult---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        if (subscriptionResultCallback != null) {
            // Answers at once with status 0 and an empty key and message.
            subscriptionResultCallback.getSubscriptionResultCallBack(pProductID, "", 0, "");
        }
    }

    //查用户服务器订单状态
    public void queryOrdersServerStatus(String orderIDs, final ResultCallback<List<Map<String, String>>> resultCallback) {
        LogUtil.i("queryOrdersServerStatus---orderIDs:" + orderIDs);
        if (TextUtils.isEmpty(orderIDs)) {
            resultCallback.result(new ArrayList<Map<String, String>>());
            return;
        }
        PayApi.queryOrdersStatus(orderIDs, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object out) {
                LogUtil.d(TAG, "queryOrdersServerStatus---onSuccess");
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                List<?> pqs = new ArrayList<>();
                if (out instanceof PayQryStatusOut) {
                    PayQryStatusOut responseBean = (PayQryStatusOut) out;
                    pqs = responseBean.getResult();
                } else if (out instanceof PayOrderInfoListOutV3) {
                    PayOrderInfoListOutV3 responseBean = (PayOrderInfoListOutV3) out;
                    pqs = responseBean.getData();
                }
                if (null != pqs && !pqs.isEmpty()) {
                    Iterator<?> iterator = pqs.iterator();
                    while (iterator.hasNext()) {
                        String orderNo = "";
                        Object item = iterator.next();
                        Map<String, String> map = new HashMap<String, String>();
                        if (item instanceof PayQryStatus) {
                            PayQryStatus pq = (PayQryStatus) item;
                            orderNo = pq.getOrderNo();
                            // A client pay status of "1" also counts as paid, so an order is kept
                            // when either field says so.
                            if ("1".equals(pq.getClientPayStatus())) {
                                pq.setPlatStatus("1");
                            }
                            if (!pq.getPlatStatus().equals("1")) {
                                continue;
                            }
                            map.put("orderNo", orderNo);
                            map.put("prodId", pq.getProdId());
                            map.put("platStatus", pq.getPlatStatus());
                            map.put("clientStatus", pq.getClientStatus());
                            map.put("quantity", "" + pq.getProdNum());
                            map.put("platOrderNo", pq.getPlatOrderNo());
                        } else if (item instanceof PayOrderInfoListOutV3.DataDTO) {
                            PayOrderInfoListOutV3.DataDTO dto = (PayOrderInfoListOutV3.DataDTO) item;
                            orderNo = dto.getOrderNo();
                            // In the V3 shape, a ship status of 10 forces the pay status to 20,
                            // and only pay status 20 is kept. Kept entries therefore get
                            // platStatus "1", and clientStatus is "1" for ship status 10 and "0"
                            // otherwise. Example: payStatus 10 with shipStatus 10 gives platStatus
                            // "1" and clientStatus "1".
                            if (dto.getShipStatus() == 10) {
                                dto.setPayStatus(20L);
                            }
                            if (dto.getPayStatus() != 20L) {
                                continue;
                            }
                            map.put("orderNo", orderNo);
                            map.put("prodId", dto.getProdId());
                            if (dto.getPayStatus() == 20) {
                                map.put("platStatus", "1");
                            } else if (dto.getPayStatus() == 10) {
                                map.put("platStatus", "2");
                            } else {
                                map.put("platStatus", "0");
                            }
                            if (dto.getShipStatus() == 10) {
                                map.put("clientStatus", "1");
                            } else {
                                map.put("clientStatus", "0");
                            }
                            map.put("quantity", "" + dto.getProdNum());
                            map.put("platOrderNo", dto.getOrigThirdOrderNo());
                        }

                        //补齐本地订单信息
                        if (!TextUtils.isEmpty(orderNo)) {
                            List<PayData> result = PayDbManager.getInstance().queryOrders(AppEnv.getAppContext(), orderNo);
                            if (result != null && result.size() > 0) {
                                PayData payDataNew = result.get(0);
                                if (payDataNew == null) {
                                    continue;
                                } else {
                                    if (payDataNew.status == 1) {
                                        continue;
                                    }
                                }
                                LogUtil.d(TAG, "游戏获取未完成订单 u3d++ 新增字段 " + payDataNew.orderSign);
                                map.put("orderSign", payDataNew.orderSign);
                                if (!TextUtils.isEmpty(payDataNew.pltOrderNum)) {
                                    map.put("platOrderNo", payDataNew.pltOrderNum);
                                }
                                map.put("productId", payDataNew.productId);
                                map.put("productPrice", NumberUtil.toText(payDataNew.productPrice));
                                map.put("platCreateTime", payDataNew.createTime);

                            }
                        }
                        list.add(map);
                    }
                }
                resultCallback.result(list);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.d(TAG, "queryOrdersServerStatus---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                resultCallback.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    /**
     * Maps the server's status onto the local row. 1 marks it paid and stores the quantity, 2
     * marks it failed with a message, and any other value leaves the row untouched.
     */
    public void setOrderStatusFromServer(String orderNum, int status, int quantity) {
        LogUtil.i("setOrderStatusFromServer---orderID:" + orderNum + ",status:" + status + ",quantity:" + quantity);
        PaySqliteHelper.PayStatus payStatus = PaySqliteHelper.PayStatus.PAYFAIL;
        if (status == 1) {
            payStatus = PaySqliteHelper.PayStatus.PAYSUCCESS;
            PayDbManager.getInstance().updateStatus(mContext, orderNum, payStatus, "服务器回调支付成功", "", quantity, "");
        } else if (status == 2) {
            payStatus = PaySqliteHelper.PayStatus.PAYFAIL;
            PayDbManager.getInstance().updateStatusMsg(mContext, orderNum, payStatus, "服务器回调支付失败");
        }
    }

    public boolean isLimitPay() {
        LogUtil.d(TAG, "isLimitPay");
        // Certification value 1 shows the limit tips, and -1 or 0 show the block tips; both block
        // the purchase by returning true. Every other value allows it.
        if (CommonConfig.getCertificationInfo() == 1) {
            CertificationHelper.showLimitTips(mContext);
            return true;
        } else if (CommonConfig.getCertificationInfo() == -1 || CommonConfig.getCertificationInfo() == 0) {
            CertificationHelper.showBlockTips(mContext);
            return true;
        }
        return false;
    }

    public boolean needCertification(boolean def) {
        LogUtil.d(TAG, "needCertification---def:" + def);
        // A true def is returned unchanged. A false def becomes true only when the GameCert online
        // parameter parses to 3. Example: def false with GameCert "3" gives true, while "2" or an
        // unparsable value gives false.
        return !def && NumberUtil.parseIntOr(CommonConfig.getOnlineConfigParams("GameCert"), 0) == 3 ? true : def;
    }

    public boolean canJumpStoreComment() {
        LogUtil.d(TAG, "canJumpStoreComment");
        return false;
    }

    public void startCertification(CertificationDelegate certificationDelegate, int type) {
        LogUtil.d(TAG, "startCertification---type:" + type);
        // Certification is skipped at once by calling onSkip(0).
        if (certificationDelegate != null) {
            certificationDelegate.onSkip(0);
        }
    }

    @Deprecated
    public void startCertification(CertificationDelegate certificationDelegate) {
        LogUtil.d(TAG, "startCertification");
        if (certificationDelegate != null) {
            certificationDelegate.onSkip(0);
        }
    }

    public Context getContext() {
        return mContext;
    }

    //方法调用：退出游戏
    public void exitGame(Context context) {
        LogUtil.d(TAG, "exitGame");
        // The SDK and APP app types finish the given context, which must then be an Activity.
        // Other types finish through the app's activity stack.
        if (AppType.SDK.equals(AppEnv.getAppType())) {
            ((Activity) context).finish();
        } else if (AppType.APP.name.equals(AppEnv.getAppType())) {
            ((Activity) context).finish();
        } else {
            if (context == null) {
                context = AppEnv.getInstance().getActivity();
            }
            AppManager.get().getActivityStack().finishAct();
        }
    }

    //查询指定商品是否有未完成订单
    public boolean hasUnFinishOrder(String productId) {
        // True when the local database holds any unfinished row for this product.
        List<PayData> list = PayDbManager.getInstance().queryUnFinishBySku(mContext, productId);
        LogUtil.d(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:" + productId + ", 结果：" + (list.size() > 0 ? "存在未完成订单" : "不存在未完成订单"));
        return list.size() > 0;
    }

    /**
     * Filled by getPendingOrdersByPlat and handed over once by the V3 getters. They are null after
     * being handed over or after a failed query.
     */
    private List<Map<String, String>> fixOrderList = new ArrayList<>();
    private List<Map<String, String>> refundOrderList = new ArrayList<>();
    /**
     * Query states for the V3 fix and refund paths, holding the UNFINISH_ORDER_* values.
     */
    private int queryFixOrdersResult = UNFINISH_ORDER_NOT_QUERY;
    private int queryRefundOrders = UNFINISH_ORDER_NOT_QUERY;

    /**
     * One request fills both the fix and refund lists. Each list goes straight to its stored
     * callback if there is one. An empty list with no callback also ends that state, while a
     * non-empty list with no callback stays cached in QUERYING for the next V3 getter. A failure
     * clears both lists, ends both states and answers the stored callbacks with empty lists.
     */
    public void getPendingOrdersByPlat() {
        LogUtil.d(TAG, "getPendingOrdersByPlat");

        // Both states change together, so a getter of the other kind waits for this request
        // instead of starting its own.
        queryFixOrdersResult = UNFINISH_ORDER_QUERYING;
        queryRefundOrders = UNFINISH_ORDER_QUERYING;

        PayApi.queryPendingOrders(mContext, new ApiCallback<PayQryPendingOrderOutV3>() {
            @Override
            public void onSuccess(PayQryPendingOrderOutV3 out) {
                LogUtil.d(TAG, "getPendingOrdersByPlat---onSuccess---code:" + out.getCode() + ",msg:" + out.getMsg()
                    + ",data:" + new Gson().toJson(out.getData()));

                PayQryPendingOrderOutV3.DataDTO data = out.getData();
                // A missing data block is treated as no pending orders.
                if (null == data) {
                    data = new PayQryPendingOrderOutV3.DataDTO();
                }
                fixOrderList = new ArrayList<>();

                //补单列表解析
                List<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> fixOrder = data.getFixOrder();
                if (null != fixOrder && !fixOrder.isEmpty()) {
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO dto : fixOrder) {
                        if (null != dto) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("orderNo", dto.getOrderNo());
                            map.put("prodId", dto.getProdId());
                            map.put("quantity", "" + dto.getProdNum());
                            fixOrderList.add(map);
                        }
                    }
                }

                //退款列表解析
                refundOrderList = new ArrayList<>();
                List<PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO> refundOrder = data.getRefundOrder();
                if (null != refundOrder && !refundOrder.isEmpty()) {
                    for (PayQryPendingOrderOutV3.DataDTO.PendingOrderDTO dto : refundOrder) {
                        if (null != dto) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("orderNo", dto.getOrderNo());
                            map.put("prodId", dto.getProdId());
                            map.put("quantity", "" + dto.getProdNum());
                            refundOrderList.add(map);
                        }
                    }
                }
                // A callback stored before or during the query is answered here. The list object
                // stays set, but the QUERIED state keeps later getters from handing it out again.
                if (getFixOrdersByPlatCallback != null) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryFixOrderStatistic(fixOrderList);
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(fixOrderList);
                } else if (fixOrderList.isEmpty()) {
                    queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                }
                if (getRefundProductCallback != null) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                    PayStatisticUtil.getInstance().queryRefundProductStatistic(refundOrderList);
                    getRefundProductCallback.onRefundProductCallback(refundOrderList);
                } else if (refundOrderList.isEmpty()) {
                    queryRefundOrders = UNFINISH_ORDER_QUERIED;
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.d(TAG, "getPendingOrdersByPlat---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);

                // Null lists make later V3 getters skip the cached-list branch, and the QUERIED
                // states then give them empty lists.
                fixOrderList = null;
                refundOrderList = null;
                queryFixOrdersResult = UNFINISH_ORDER_QUERIED;
                queryRefundOrders = UNFINISH_ORDER_QUERIED;
                if (getFixOrdersByPlatCallback != null) {
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
                if (getRefundProductCallback != null) {
                    getRefundProductCallback.onRefundProductCallback(new ArrayList<Map<String, String>>());
                }
            }

        });

    }

    /**
     * V2 fix-order query: each returned order becomes a map with orderNo, prodId, action and
     * quantity. A failed request gives an empty list.
     */
    public void getFixOrdersByPlat(final ResultCallback<List<Map<String, String>>> callback) {
        LogUtil.d(TAG, "getFixOrdersByPlat");
        PayApi.queryFixOrders(mContext, new ApiCallback<PayQryFixOrderOut>() {
            @Override
            public void onSuccess(PayQryFixOrderOut out) {
                LogUtil.d(TAG, "getFixOrdersByPlat---onSuccess---code:" + out.getCode() + ",msg:" + out.getMsg() + ",listFixOrder:" + out.getListFixOrder());
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                ArrayList<PayQryFixOrder> orderList = out.getListFixOrder();
                if (orderList.size() > 0) {
                    for (PayQryFixOrder order : orderList) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("orderNo", order.getOrderNo());
                        map.put("prodId", order.getProdId());
                        map.put("action", order.getAction());
                        map.put("quantity", "" + order.getProdNum());
                        list.add(map);
                    }
                }
                callback.result(list);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.d(TAG, "getFixOrdersByPlat---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                callback.result(new ArrayList<Map<String, String>>());
            }

        });
    }

    /**
     * V2 refund query: orders come from data.refundOrderList and become maps with orderNo, prodId
     * and quantity. A missing data block or list, or a failed request, gives an empty list.
     */
    public void getRefundProduct(final ResultCallback<List<Map<String, String>>> callback) {
        LogUtil.d(TAG, "getRefundProduct");
        PayApi.queryRefundProducts(mContext, new ApiCallback<PayQryRefundProductOut>() {
            @Override
            public void onSuccess(PayQryRefundProductOut out) {
                LogUtil.d(TAG, "getRefundProduct---onSuccess---code:" + out.getCode() + ",msg:" + out.getMsg());
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                RefundProductData data = out.getData();
                if (data != null && data.getRefundOrderList() != null) {
                    for (RefundProduct product : data.getRefundOrderList()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("orderNo", product.getOrderNo());
                        map.put("prodId", product.getProdId());
                        map.put("quantity", "" + product.getProdNum());
                        list.add(map);
                    }
                }
                callback.result(list);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtil.d(TAG, "getFixOrdersByPlat---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                callback.result(new ArrayList<Map<String, String>>());
            }

        });
    }

    /**
     * The hooks from here on return fixed defaults or do nothing. The classes whose instances
     * getInstance casts to this type can override them.
     */
    public void startRestore(ResultCallback<List<Map<String, String>>> callback) {
        LogUtil.d(TAG, "startRestore");
    }

    public boolean queryUnFinishOrderFromServer() {
        LogUtil.d(TAG, "queryUnFinishOrderFromServer");
        return true;
    }

    public boolean isNeedRestore() {
        LogUtil.d(TAG, "isNeedRestore");
        return true;
    }

    public String restoreProduct(String productId) {
        LogUtil.d(TAG, "restoreProduct---productID:" + productId);
        return "";
    }

    public void loadProductInfo(String skuIDs) {
    }

    public void refundProductSuccess(String orderNO) {
    }

    /**
     * True here, so getFailedOrdersByPlatStatic takes the server path unless this is overridden.
     */
    public boolean isGetFailOrderByServer() {
        return true;
    }

    /**
     * isSupportPayStatic reads the supportPay field instead of this method.
     */
    public boolean isSupportPay() {
        return false;
    }

    public void uploadGameData(String data, UploadGameDataCallback callback) {
    }

    /**
     * Returns "true" or "false" text only for product type 2, and an empty string otherwise. With
     * getProductType returning 1 and isAcknowledged returning false here, the result is always
     * empty.
     */
    public String isAcknowledged(String orderNO, String prodId) {
        String acknowledged = "";
        if (getProductTypeStatic(prodId) == 2) {
            acknowledged = "" + isAcknowledged(orderNO);
        }
        return acknowledged;
    }

    public boolean isAcknowledged(String orderNO) {
        return false;
    }

    public void gameCenter() {
        LogUtil.d(TAG, "gameCenter");
    }

    public void jumpLeisureSubject() {
        LogUtil.d(TAG, "jumpLeisureSubject");
    }

    public void jumpStoreComment() {
        LogUtil.d(TAG, "jumpStoreComment");

    }

    public void jumpGameCenter() {
        LogUtil.d(TAG, "jumpGameCenter");
    }

    public String getProductInfo(String skuIDs) {
        LogUtil.d(TAG, "getProductInfo---sku:" + skuIDs);
        return "";
    }

    //获取商品类型
    public int getProductType(String productId) {
        LogUtil.d(TAG, "getProductType---productID:" + productId);
        return 1;
    }

    //查询商品名
    public String getProductName(String productId) {
        LogUtil.d(TAG, "getProductName---productID:" + productId);
        return "";
    }

    //查询商品描述
    public String getProductDesc(String productId) {
        LogUtil.d(TAG, "getProductDesc---productID:" + productId);
        return "";
    }

    //查询商品价格
    public float getProductPrice(String productId) {
        LogUtil.d(TAG, "getProductPrice---productID:" + productId);
        return 0;
    }

    /**
     * Sent as the currency of every plat report and buy-success statistic.
     */
    public String getCurrency() {
        LogUtil.d(TAG, "getCurrency");
        return "CNY";
    }

    /**
     * Returns the stored productDesc of the first row for the order, or an empty string when there
     * is none.
     */
    public String getOrderName(String orderNO) {
        LogUtil.d(TAG, "getOrderName---orderID:" + orderNO);
        List<PayData> orderList = PayDbManager.getInstance().queryOrders(mContext, orderNO);
        if (orderList.size() > 0) {
            return orderList.get(0).productDesc;
        }
        return "";
    }

    /**
     * Joins unfinished local orders as orderNum:productId:quantity, plus :acknowledged when
     * isAcknowledged gives text, separated by commas. Two orders give, for example,
     * A1:gem:1,A2:coin:3; no orders give an empty string.
     */
    public String getAllUnFinishOrderID() {
        LogUtil.d(TAG, "getAllUnFinishOrderID");
        List<PayData> orderList = PayDbManager.getInstance().queryUnFinishOrders(mContext);
        if (orderList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < orderList.size(); i++) {
                PayData payData = orderList.get(i);
                String acknowledge = isAcknowledged(payData.orderNum, payData.productId);
                if (TextUtils.isEmpty(acknowledge)) {
                    buffer.append(payData.orderNum + ":" + payData.productId + ":" + payData.quantity);
                } else {
                    buffer.append(payData.orderNum + ":" + payData.productId + ":" + payData.quantity + ":" + acknowledge);
                }
                if (i < orderList.size() - 1) {
                    buffer.append(",");
                }
            }
            String result = buffer.toString();
            LogUtil.d(TAG, "getAllUnFinishOrderIDStatic---result:" + result);
            return result;
        }
        return "";
    }

    /**
     * serverStatus of the first local row, or 0 when the order is unknown. verifyOrder treats 3 as
     * an order already in verification, and doPlatSucceed treats 1 as an order already handled.
     */
    public int getServerStatus(String orderNO) {
        LogUtil.d(TAG, "getServerStatus---orderID:" + orderNO);
        List<PayData> orderList = PayDbManager.getInstance().queryOrders(mContext, orderNO);
        if (orderList.size() > 0) {
            return orderList.get(0).serverStatus;
        }
        return 0;
    }

    public String getPayChannel(String productId) {
        LogUtil.d(TAG, "getPayChannel---productID:" + productId);
        return "";
    }

    public int getPayStatus() {
        LogUtil.d(TAG, "getPayStatus");
        return mPayStatus;
    }

    //获取支付协议版本
    public String getPayVar() {
        LogUtil.d(TAG, "游戏调用：获取支付协议版本 getPayVar，结果 : 2.1");
        return "2.1";
    }

    public String getPlatKey() {
        return "";
    }

    public void jumpGameRecommend() {
        LogUtil.d(TAG, "jumpGameRecommend");
    }

    public void fixOrderResultByPlat(String orderNO, String orderStats, String msg) {
        LogUtil.d(TAG, "fixOrderResultByPlat---orderNO:" + orderNO + ",orderStats:" + orderStats + ",msg:" + msg);
        PayApi.fixOrderResult(orderNO, orderStats, msg, null);
    }

    /**
     * Records the buy statistic and sets ADR_IAP_START. It runs after an order is created and from
     * buyProductStatic.
     */
    public void buyProduct(String productId, String orderNO) {
        PayStatisticUtil.getInstance().buyProductStatistic(productId, orderNO);
        setPayStatus(ADR_IAP_START);
    }

    @Deprecated
    public String buyProduct(String productId) {
        LogUtil.d(TAG, "buyProduct---productID:" + productId);
        setPayStatus(ADR_IAP_START);
        return "";
    }

    /**
     * Only stores the context. The loading handler, the touch blocker and the start-up queries are
     * set up by init(Context).
     */
    public void init(Context context, boolean isOrientationChanged) {
        LogUtil.d(TAG, "init---isLogin:" + isOrientationChanged);
        mContext = context;
    }

    public void initAfterPrivacy(Context context) {
        LogUtil.d(TAG, "initAfterPrivacy");
    }

    /**
     * Main start-up. It stores the context, creates the loading handler, may add the touch
     * blocker, reads SupportPay, then posts a background task. For payment versions other than
     * "1.0", that task resends cached reports, opens the database and asks the server about failed
     * orders, marking the paid ones locally. The dialog and blocker code cast this context to
     * Activity.
     */
    public void init(final Context context) {
        LogUtil.d(TAG, "init");
        mContext = context;

        //初始化支付loading handler
        progressHandler = new ProgressHandler(getInstance());
        addInterruptView();
        //设置SDK是否支持支付功能
        getInstance().supportPay = ConfigStore.getBoolean("SupportPay", false);

        TaskRunner.post(new Task("pay-pay_init") {
            @Override
            public void execute() {
                LogUtil.d(TAG, "pay_init run");
                if (AppType.SDK.equals(AppEnv.getAppType())) {
                    SdkHelper.getInstance().init(context);
                }
                if (!"1.0".equals(getPayVarStatic())) {
                    //初始化上报服务器失败重试机制
                    getInstance().initRetryUploadServerCache();
                    //初始化数据库
                    PayDbManager.getInstance().init(getContext());

                    LogUtil.d(TAG, "是新版本，启动时立即去查询一下服务器，获取失败订单的支付结果");
                    String allFailedOrderID = PayManagerCom.getAllFailedOrderIDStatic();
                    // With no locally failed orders, no server query is made.
                    if (TextUtils.isEmpty(allFailedOrderID)) {
                        return;
                    }
                    getInstance().queryOrdersServerStatus(allFailedOrderID, new ResultCallback<List<Map<String, String>>>() {
                        @Override
                        public void result(List<Map<String, String>> result) {
                            LogUtil.d(TAG, "触发获取未完成订单回调：" + result);
                            if (result != null) {
                                for (Map<String, String> map : result) {
                                    // Same handling as in getFailedOrdersByPlatStatic, but without
                                    // a game callback and without using the query counter.
                                    int status = 0;
                                    if ("1".equals(map.get("platStatus"))) {
                                        status = 1;
                                    }
                                    String quantityStr = map.get("quantity");
                                    int quantity = 1;
                                    if (!TextUtils.isEmpty(quantityStr)) {
                                        quantity = Integer.parseInt(quantityStr);
                                    }
                                    //只处理成功
                                    if (status != 0) {
                                        setOrderStatusFromServerStatic(map.get("orderNo"), status, quantity);
                                    }
                                }
                            }
                        }
                    });
                }

            }
        });

    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        LogUtil.d(TAG, "initInGameFirstSceneLoadEnd");
    }

    public void initInStartAct(Context context) {
        LogUtil.d(TAG, "initInStartAct");
    }

    public void initInApplication(Application app) {
        LogUtil.d(TAG, "initInApplication");
    }

    public boolean supportExit() {
        return false;
    }

    public void thirdUserLogin(LoginCallback loginCallback) {
        LogUtil.d(TAG, "thirdUserLogin");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
    }

    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
    }

    public void onResume() {
        LogUtil.d(TAG, "onResume");
        // Runs the SDK-type initialization again on every resume, using the stored context.
        TaskRunner.post(new Task("pay-pay_init") {
            @Override
            public void execute() {
                if (AppType.SDK.equals(AppEnv.getAppType())) {
                    SdkHelper.getInstance().init(mContext);
                }

            }
        });
    }

    public void onPause() {
        LogUtil.d(TAG, "onPause");
    }

    public void onStart() {
        LogUtil.d(TAG, "onStart");
    }

    public void onStop() {
        LogUtil.d(TAG, "onStop");
        // The pending timeout message stays queued; when it fires, hidePayProgress finds no
        // showing dialog.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void exit(Context context) {
        LogUtil.d(TAG, "exit");
    }

    public void launcherOnCreate(Intent intent) {
        LogUtil.d(TAG, "launcherOnCreate");
    }

    public boolean launcherByGameCenter() {
        LogUtil.d(TAG, "launcherByGameCenter");
        return false;
    }

    /**
     * The platSucceed overloads only fill defaults and lead into the ten-argument version:
     * quantity 1, order type "1", and empty receipt, purchase info and purchase type.
     */
    public void platSucceed(final String orderNum, String pltOrderNum) {
        LogUtil.d(TAG, "platSucceed---orderID:" + orderNum + ",platOrderID:" + pltOrderNum);
        platSucceed(orderNum, pltOrderNum, "", "", null);
    }

    public void platSucceed(final String orderNum, String pltOrderNum, String product_id, String product_key, final OrderVerifier.VerifySucceedCallback callback) {
        LogUtil.d(TAG, "platSucceed---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key);
        platSucceed(orderNum, pltOrderNum, product_id, product_key, 1, callback);
    }

    public void platSucceed(final String orderNum, String pltOrderNum, String product_id, String product_key, int quantity, final OrderVerifier.VerifySucceedCallback callback) {
        LogUtil.d(TAG, "平台支付成功 platSucceed---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key + ",quantity:" + quantity);
        platSucceed(orderNum, pltOrderNum, product_id, product_key, quantity, "1", callback);
    }

    public void verifyOrder(final String orderNum, final String orderNumPlt, String productId, final String productKey, final int quantity, final String receiptId, final OrderVerifier.VerifyListener orderListener) {
        LogUtil.d(TAG, "verifyOrder---orderID:" + orderNum + ",platOrderID:" + orderNumPlt + ",sku:" + productId + ",token:" + productKey + ",receiptId:" + receiptId);
        // Passes empty purchase info and purchase type.
        verifyOrder(orderNum, orderNumPlt, productId, productKey, quantity, receiptId, "", "", orderListener);
    }

    public void platSucceed(final String orderNum, final String pltOrderNum, final String product_id, final String product_key, final int quantity, final String orderType, final OrderVerifier.VerifySucceedCallback callback) {
        LogUtil.d(TAG, "platSucceed---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key + ",quantity:" + quantity + ",orderType:" + orderType);
        platSucceed(orderNum, pltOrderNum, product_id, product_key, quantity, orderType, "", callback);
    }

    public void platSucceed(final String orderNum, final String pltOrderNum, String product_id, final String product_key, final int quantity, final String orderType, final String receiptId, final OrderVerifier.VerifySucceedCallback callback) {
        LogUtil.d(TAG, "platSucceed---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key + ",quantity:" + quantity + ",orderType:" + orderType + ",receiptId:" + receiptId);
        platSucceed(orderNum, pltOrderNum, product_id, product_key, quantity, orderType, receiptId, "", "", callback);
    }

    public void platSucceed(final String orderNum, final String pltOrderNum, String product_id, final String product_key, final int quantity, final String orderType, final String receiptId, final String amazonID, final OrderVerifier.VerifySucceedCallback callback) {
        LogUtil.d(TAG, "platSucceed---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key + ",quantity:" + quantity + ",orderType:" + orderType + ",receiptId:" + receiptId + ",amazonUserId:" + amazonID);
        platSucceed(orderNum, pltOrderNum, product_id, product_key, quantity, orderType, receiptId, amazonID, "", callback);
    }

    /**
     * Verifies the platform purchase. On success, verifySucceedCallback is told first, then
     * doPlatSucceed updates the order and the game. On failure, payFailed reports
     * PAY_FAIL_VERIFY_FAIL with the product id. The second-to-last string argument reaches
     * verifyOrder as purchaseInfo.
     */
    public void platSucceed(final String orderNum, final String pltOrderNum, final String product_id, final String product_key, final int quantity, final String orderType, final String receiptId, final String amazonID, final String purchaseType, final OrderVerifier.VerifySucceedCallback verifySucceedCallback) {
        LogUtil.d(TAG, "platSucceed---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key + ",quantity:" + quantity + ",orderType:" + orderType + ",receiptId:" + receiptId + ",purchaseType:" + purchaseType);

        PayTrace.startTrace(orderNum);
        verifyOrder(orderNum, pltOrderNum, product_id, product_key, quantity, receiptId, amazonID, purchaseType, new OrderVerifier.VerifyListener() {
            @Override
            public void onOrderVerifying(String orderID, String pltOrderID) {
                LogUtil.d(TAG, "platSucceed---onOrderVerifying---verifyOrderId:" + orderID + ",verifyPlatOrderID:" + pltOrderID);
            }

            @Override
            public void onOrderSucceed(String orderID, String pltOrderID, String isServer) {
                PayTrace.markVerified(true, orderNum);
                LogUtil.d(TAG, "验单成功 platSucceed---onOrderSucceed---succeedOrderId:" + orderID + ",succeedPlatOrderId:" + pltOrderID + ",verify:" + isServer);
                if (verifySucceedCallback != null) {
                    verifySucceedCallback.onVerifySucceed();
                }
                PayTrace.endTrace(orderNum);
                doPlatSucceed(orderID, pltOrderID, isServer, orderType, quantity, receiptId);

            }

            @Override
            public void onOrderFailed(String orderID, String code, String msg) {
                PayTrace.markVerified(false, orderNum);
                PayTrace.markPhase(false, orderNum, PayTrace.PHASE_FAILED);
                LogUtil.d(TAG, "支付失败：验单失败  platSucceed---onOrderFailed---failOrderId:" + orderID + ",code:" + code + ",errorMsg:" + msg);
                payFailed(orderID, product_id, PAY_FAIL_VERIFY_FAIL, AppEnv.getAppContext().getString(R.string.base_pay_payment_failed), "verify order failed,code:" + code + ",msg:" + msg, true);
            }
        });
    }

    /**
     * Hides the loading dialog and sets SUCCESS first, even for repeats. A row whose serverStatus
     * is already 1 stops here, so a second success for the same order is not counted, stored,
     * reported or passed to the game again. Otherwise the row becomes PAYSUCCESS with its platform
     * data, the result is reported, and the game gets the row as JSON.
     */
    private void doPlatSucceed(final String orderID, final String platOrderID, final String isServer, final String orderType, final int quantity, final String receiptId) {
        LogUtil.d(TAG, "doPlatSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",verify:" + isServer + ",orderType:" + orderType + ",quantity:" + quantity + ",receiptId:" + receiptId);
        hidePayProgress();
        setPayStatus(ADR_IAP_SUCCESS);
        List<PayData> payDatas = PayDbManager.getInstance().queryOrders(mContext, orderID);
        if (payDatas != null && payDatas.size() > 0) {
            PayData payData = payDatas.get(0);
            if (payData != null && payData.serverStatus == 1) {
                return;
            }
        }
        PayStatisticUtil.getInstance().buySucceedStatistic(mContext, orderID, platOrderID, getCurrency(), isServer, orderType, quantity);
        PayDbManager.getInstance().updateStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYSUCCESS, "服务器支付回调成功", platOrderID, quantity, receiptId);

        trackPlatPayResultToServer(orderID, orderType);

        // newOrderInfoCallback is set only by newOrderInfoByGamePub, so the game hears of this
        // success only for an order created through it in this process.
        if (newOrderInfoCallback != null) {
            // Read again after the update, so the JSON carries the updated row.
            List<PayData> currentOrders = PayDbManager.getInstance().queryOrders(mContext, orderID);
            if (currentOrders.size() > 0) {
                final PayData payData = currentOrders.get(0);
                String jsonPayData = new Gson().toJson(payData);
                LogUtil.d(TAG, "platSucceed---orderID:" + orderID + ",json:" + jsonPayData);
                newOrderInfoCallback.platSucceedCallback(orderID, jsonPayData);
            }

        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void buySuccessCallBackFormUser(String orderNum) {
        // Marks the order PAYOVER with a completion message, then reports the delivery.
        LogUtil.d(TAG, "buySuccessCallBackFormUser---orderID:" + orderNum);
        PayDbManager.getInstance().updateStatusMsg(mContext, orderNum, PaySqliteHelper.PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderNum);
    }

    private PayProgressDialog progressDialog;
    private ProgressHandler progressHandler;
    private boolean supportPay = false;
    /**
     * Read from the background task posted by init and from network callbacks. setContext replaces
     * it with the current activity on each order, and the dialog and blocker code cast it to
     * Activity.
     */
    public volatile Context mContext = null;

    private View interruptView = null;
    /**
     * Set by showPayFailToastStatic. It controls the failure toast in setPayStatus.
     */
    private boolean isShowToast = true;
    /**
     * One of the ADR_IAP_* values, returned by getPayStatus.
     */
    public int mPayStatus = ADR_IAP_BOTTOM;

    /**
     * Time of the last accepted order request, used by the 900 ms throttle.
     */
    private long mOrderStartTime = 0;
    /**
     * Game callback for the current purchase. Each accepted order request sets it, and payFailed
     * and doPlatSucceed use it.
     */
    private NewOrderInfoCallback newOrderInfoCallback = null;

    private TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback = null;

    /**
     * Reports the server has not yet accepted, also stored as JSON under pay_upload_server_cache.
     * Network callbacks and the init task both change it, and the copy-on-write list lets them do
     * so without corrupting a traversal in progress.
     */
    private List<UploadServerBean> uploadServerCacheList = new CopyOnWriteArrayList<>();

    /**
     * 添加缓存
     *
     * @param orderId   orderId
     * @param orderType 支付类型
     */
    private void addUploadServerCache(String orderId, String orderType) {
        // An order id and order type pair is stored once. New entries go to the front, and the
        // whole list is written to SharedPreferences on each change. An empty order type is
        // allowed, a null one is not.
        LogUtil.d(TAG, "addUploadServerCache---orderID:" + orderId + ",orderType:" + orderType);
        if (TextUtils.isEmpty(orderId) || orderType == null) {
            return;
        }

        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            if (bean.getOrderID().equals(orderId) && bean.getOrderType().equals(orderType)) {
                return;
            }
        }
        //缓存到本地，等待下一次启动继续上报
        uploadServerCacheList.add(0, new UploadServerBean(orderId, orderType));
        String cache = new Gson().toJson(uploadServerCacheList);
        LogUtil.d(TAG, "addUploadServerCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
    }

    /**
     * 移除上报缓存
     *
     * @param orderId   orderId
     * @param orderType 支付类型
     */
    private void removeUploadServerCache(String orderId, String orderType) {
        // Removes the last matching entry and writes the stored JSON again. When nothing matches,
        // nothing is written.
        LogUtil.d(TAG, "removeUploadServerCache---orderID:" + orderId + ",orderType:" + orderType);
        if (TextUtils.isEmpty(orderId) || orderType == null) {
            return;
        }

        for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
            UploadServerBean bean = uploadServerCacheList.get(i);
            if (bean.getOrderID().equals(orderId) && bean.getOrderType().equals(orderType)) {
                uploadServerCacheList.remove(i);
                String cache = new Gson().toJson(uploadServerCacheList);
                LogUtil.d(TAG, "removeUploadServerCache---cache:" + cache);
                SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
                return;
            }

        }
    }

    /**
     * 初始化重试缓存
     */
    private void initRetryUploadServerCache() {
        // Loads the stored list, replaces the one in memory and sends each entry again. It starts
        // from the end of the list, which holds the oldest entries because new ones go to the
        // front. Empty-type entries go to trackPayResultToServer and others to
        // trackPlatPayResultToServer, and each successful send removes its entry.
        LogUtil.d(TAG, "initRetryUploadServerCache");
        String cache = SharedPreferencesUtil.getInstance().getString(mContext, "pay_upload_server_cache", "");
        LogUtil.d(TAG, "initRetryUploadServerCache---cache:" + cache);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        Type type = new TypeToken<List<UploadServerBean>>() {
        }.getType();
        List<UploadServerBean> list = new Gson().fromJson(cache, type);
        if (list.size() > 0) {
            uploadServerCacheList.clear();
            uploadServerCacheList.addAll(list);
        } else {
            return;
        }

        // 重新上报
        for (int j = uploadServerCacheList.size() - 1; j >= 0; j--) {
            UploadServerBean bean = uploadServerCacheList.get(j);
            String orderType = bean.getOrderType();
            String orderID = bean.getOrderID();
            if (TextUtils.isEmpty(orderType)) {
                trackPayResultToServer(orderID);
            } else {
                trackPlatPayResultToServer(orderID, orderType);
            }
        }
    }

    public void payFailed(final String orderNO, final int code, final String msg, String orderMsg, final boolean isTrackToServer) {
        // Forwards with an empty product id.
        payFailed(orderNO, "", code, msg, orderMsg, isTrackToServer);
    }

    /**
     * Central failure path. It hides the loading dialog, sets FAIL (which may show msg as a
     * toast), records statistics, marks the row failed with orderMsg, tells the game and reports
     * the plat result with order type "1". PAY_FAIL_LAST_FAIL reaches the game as -1, and every
     * other code is passed on unchanged. msg is the text shown to the user, orderMsg the text
     * stored and reported.
     */
    public void payFailed(String orderNO, final String sku, final int code, final String msg, final String orderMsg, final boolean isTrackToServer) {
        LogUtil.d(TAG, "payFailed---orderID:" + orderNO + ",productId:" + sku + ",errorCode:" + code + ",toastMsg:" + msg + ",errorMsg:" + orderMsg + ",isTrackToServer:" + isTrackToServer);
        hidePayProgress();
        setPayStatus(ADR_IAP_FAIL, msg);
        PayStatisticUtil.getInstance().buyFailedStatistic(mContext, orderNO, sku, code, orderMsg);
        PayDbManager.getInstance().updateStatusMsg(mContext, orderNO, PaySqliteHelper.PayStatus.PAYFAIL, orderMsg);

        if (null != newOrderInfoCallback) {
            if (code != PAY_FAIL_LAST_FAIL) {
                newOrderInfoCallback.payFailedCallback(orderNO, code, orderMsg);
            } else {
                newOrderInfoCallback.payFailedCallback(orderNO, -1, orderMsg);
            }
        }

        // For create-order failures the order number is empty. If a row is found anyway,
        // addUploadServerCache ignores the empty id, so no cache entry is made.
        trackPlatPayResultToServer(orderNO, "1");
    }

    //默认支付失败
    public void payFailed(String orderID, final String sku, String msg, final boolean isTrackToServer) {
        // Uses PAY_FAIL_DEFAULT and the same text for both the toast and the stored message.
        payFailed(orderID, sku, PAY_FAIL_DEFAULT, msg, msg, isTrackToServer);
    }

    public void payFailed(String orderID, String msg, final boolean isTrackToServer) {
        LogUtil.d(TAG, "payFailed---orderID:" + orderID + ",msg:" + msg + ",isTrackToServer:" + isTrackToServer);
        payFailed(orderID, "", msg, isTrackToServer);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setPayStatus(int status) {
        LogUtil.d(TAG, "setPayStatus---mPayStatus:" + status);
        // The activity's pay_error_fail string is the message, which only matters for
        // ADR_IAP_FAIL. AppEnv must hold an activity here, because its string is read for every
        // status.
        setPayStatus(status, AppEnv.getInstance().getActivity().getString(R.string.pay_error_fail));
    }

    public void setPayStatus(int status, String msg) {
        LogUtil.d(TAG, "setPayStatus---mPayStatus:" + status);
        // Only ADR_IAP_FAIL can show a toast, and only when isShowToast is on and msg is
        // non-empty. The status is stored in every case.
        if (status == ADR_IAP_FAIL) {
            if (isShowToast && msg != null && msg.length() > 0) {
                ToastHelper.getInstance().show(mContext, msg, true);
            }
        }
        mPayStatus = status;
    }

    /**
     * Marks the order as being verified, then either succeeds locally or calls OrderVerifier. A
     * row whose serverStatus is 3 is already in verification, so the listener gets
     * onOrderVerifying and nothing else happens. With verifyStatus at 0 the listener gets
     * onOrderSucceed with "local". Otherwise the channel and product type are looked up, the
     * verifier's success and failure are passed on, and its verifying events are dropped.
     */
    public void verifyOrder(final String orderNum, final String orderNumPlt, final String productId, final String productKey, final int quantity, final String receiptId, final String purchaseInfo, final String purchaseType, final OrderVerifier.VerifyListener orderListener) {
        LogUtil.d(TAG, "verifyOrder---orderID:" + orderNum + ",platOrderID:" + orderNumPlt + ",sku:" + productId + ",token:" + productKey + ",receiptId:" + receiptId);
        List<PayData> payDatas = PayDbManager.getInstance().queryOrders(mContext, orderNum);
        if (payDatas != null && payDatas.size() > 0) {
            PayData payData = payDatas.get(0);
            if (payData != null) {
                //订单正在验单中
                if (payData.serverStatus == 3) {
                    if (null != orderListener) {
                        orderListener.onOrderVerifying(orderNum, orderNumPlt);
                    }
                    return;
                }
            }
        }
        LogUtil.d(TAG, "开始验单");
        // Written before either branch, so the platform order number, quantity and receipt are
        // stored even when verification is skipped.
        PayDbManager.getInstance().updateStatus(mContext, orderNum, PaySqliteHelper.PayStatus.VERIFY, "验单中", orderNumPlt, quantity, receiptId);

        int verifyStatus = ConfigStore.getInt(VERIFY_STATUS, 0);
        LogUtil.d(TAG, "verifyOrder---verifyStatus:" + verifyStatus);
        if (verifyStatus == 0) {
            if (null != orderListener) {
                LogUtil.d(TAG, "当前支付模式不支持服务器验单 直接跳过验单步骤");
                orderListener.onOrderSucceed(orderNum, orderNumPlt, "local");
            }
            return;
        }

        final String payChannel = getPayChannelStatic(productId);
        final int productType = getProductType(productId);
        PayStatisticUtil.getInstance().doOnPurchasesUpdatedStatistic(productId, orderNum, purchaseType);
        PayStatisticUtil.getInstance().startVerifyOrderStatistic(productId, orderNum, orderNumPlt);
        PayTrace.markVerifying(orderNum);
        OrderVerifier.getInstance().verify(payChannel, orderNum, orderNumPlt, productId, productType, productKey, quantity, purchaseInfo, purchaseType, new OrderVerifier.VerifyListener() {
            @Override
            public void onOrderVerifying(String orderID, String pltOrderID) {
            }

            @Override
            public void onOrderSucceed(String orderID, String pltOrderID, String isServer) {
                if (null != orderListener) {
                    orderListener.onOrderSucceed(orderID, pltOrderID, isServer);
                }

            }

            @Override
            public void onOrderFailed(String orderID, String code, String msg) {

                if (null != orderListener) {
                    orderListener.onOrderFailed(orderID, code, msg);
                }
            }
        });
    }

    /**
     * Blocks all touches until login. A transparent full-screen view that consumes every touch is
     * added to the activity once, but only when both the force-login value and LoginInterrupt are
     * non-zero. The force-login value is the online parameter dbt_force_login, falling back to the
     * forceLogin config key. onLoginResult(true) removes the view.
     */
    public void addInterruptView() {
        LogUtil.d(TAG, "addInterruptView");
        if (null == mContext) {
            return;
        }
        int forceLogin = NumberUtil.parseIntOr(CommonConfig.getOnlineConfigParams(mContext, "dbt_force_login"), ConfigStore.getInt("forceLogin", 0));
        int loginInterrupt = ConfigStore.getInt("LoginInterrupt", 0);
        if (forceLogin == 0 || loginInterrupt == 0) {
            LogUtil.d(TAG, "forceLogin:" + forceLogin + ",loginInterrupt:" + loginInterrupt);
            return;
        }
        // 如果还没有添加,则添加
        if (null == interruptView) {
            interruptView = new View(mContext);
            interruptView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtil.d(TAG, "onTouch");
                    // 当前界面拦截所有点击事件
                    return true;
                }
            });
            ((Activity) mContext).addContentView(interruptView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Detaches the blocker and forgets it, so a later addInterruptView can add a new one.
     */
    private void removeInterruptView() {
        LogUtil.d(TAG, "removeInterruptView");
        if (null != interruptView) {
            ViewGroup parent = (ViewGroup) interruptView.getParent();
            if (null != parent) {
                parent.removeView(interruptView);
            }
            interruptView = null;
        }
    }

    //用户登录结果回调
    public void onLoginResult(boolean isSuccess) {
        LogUtil.d(TAG, "onLoginResult---success：" + isSuccess);
        if (isSuccess) {
            removeInterruptView();
        }
    }

    /**
     * Timeout handler for the loading dialog. It holds the manager weakly, so a pending delayed
     * message does not keep the manager reachable. Message 2748 hides the dialog if the manager
     * still exists.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<PayManagerCom> payManagerComWeakReference;

        public ProgressHandler(PayManagerCom payManager) {
            this.payManagerComWeakReference = new WeakReference<>(payManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2748:
                    //loading超时后自动关闭
                    PayManagerCom payManager = payManagerComWeakReference.get();
                    if (null != payManager) {
                        payManager.hidePayProgress();
                    }
                    break;
            }
        }
    }
    //关闭支付时loading
    private void hidePayProgress() {
        if (mContext != null) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "hidePayProgress");
                        if (null == progressHandler) {
                            progressHandler = new ProgressHandler(getInstance());
                        }
                        progressHandler.removeMessages(2748);
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        }

    }
    //显示支付时loading
    private void showPayProgress() {
        if (mContext != null) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new PayProgressDialog(mContext, R.style.progressDialog);
                        if (null == progressHandler) {
                            progressHandler = new ProgressHandler(getInstance());
                        }
                        progressHandler.removeMessages(2748);
                        progressHandler.sendEmptyMessageDelayed(2748, 60 * 1000);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                });
            }
        }

    }

    /**
     * The platSucceedDirect overloads report with order type "4" and quantity 1. This one passes
     * an empty extra ID to the seven-argument version.
     */
    public void platSucceedDirect(String orderNum, String pltOrderNum, String product_id, String product_key, String receiptId, final OrderVerifier.VerifySucceedCallback callback) {
        LogUtil.d(TAG, "platSucceedDirect---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key
            + ",receiptId:" + receiptId);
        platSucceedDirect(orderNum, pltOrderNum, product_id, product_key, receiptId, "", callback);

    }

    /**
     * Goes through the seven-argument platSucceed, so the receipt and purchase info are empty.
     */
    public void platSucceedDirect(String orderNum, String pltOrderNum, String product_id, String product_key, final OrderVerifier.VerifySucceedCallback verifySucceedCallback) {
        LogUtil.d(TAG, "platSucceedDirect---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key);
        platSucceed(orderNum, pltOrderNum, product_id, product_key, 1, "4", verifySucceedCallback);

    }

    /**
     * Passes the receipt and the extra ID (as purchaseInfo) to the ten-argument platSucceed, with
     * an empty purchase type.
     */
    public void platSucceedDirect(String orderNum, String pltOrderNum, String product_id, String product_key, String receiptId, String amazonID, final OrderVerifier.VerifySucceedCallback verifySucceedCallback) {
        LogUtil.d(TAG, "platSucceedDirect---orderID:" + orderNum + ",platOrderID:" + pltOrderNum + ",sku:" + product_id + ",token:" + product_key + ",receiptId:" + receiptId);
        platSucceed(orderNum, pltOrderNum, product_id, product_key, 1, "4", receiptId, amazonID, "", verifySucceedCallback);
    }

}
