/*
 * Turns PayManagerCom's order operations into SQL selections and ContentValues on PaySqliteHelper,
 * keyed by order number. Two columns carry the state: serverStatus for payment and status for
 * delivery. An unfinished order is one with serverStatus 1 and status 0, and the failed-order list
 * takes every order whose serverStatus is not 1.
 */
package com.common.pay;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

/**
 * The order store as PayManagerCom uses it; a null context means the application's.
 */
public class PayDbManager {
    private static final PayDbManager INSTANCE = new PayDbManager();

    public static PayDbManager getInstance() {
        return INSTANCE;
    }

    private static PaySqliteHelper db(Context ctx) {
        return PaySqliteHelper.getInstance(ctx);
    }

    /**
     * Opening a writable database up front creates or upgrades the store before the first order
     * call.
     */
    public void init(Context ctx) {
        db(ctx).getWritableDatabase();
    }

    public void insertOrder(Context ctx, PayData data) {
        // Replaces any createTime the caller set with the current time in milliseconds, as a
        // string.
        data.createTime = String.valueOf(System.currentTimeMillis());
        db(ctx).insert(data);
    }

    public List<PayData> queryOrders(Context ctx, String orderNo) {
        return db(ctx).query("orderNum = ?", orderNo);
    }

    /** Calls back on the calling thread. */
    public void queryOrderAsync(Context ctx, String orderNo, PaySqliteHelper.QueryCallback callback) {
        callback.onQuerySuccess(queryOrders(ctx, orderNo));
    }

    /** Paid and not delivered. */
    public List<PayData> queryUnFinishOrders(Context ctx) {
        return db(ctx).query("serverStatus = 1 AND status = 0");
    }

    public List<PayData> queryUnFinishBySku(Context ctx, String sku) {
        return db(ctx).query("serverStatus = 1 AND status = 0 AND productId = ?", sku);
    }

    /** The orders not paid yet, comma-joined. */
    public String getAllFailedOrderIds(Context ctx) {
        StringBuilder sb = new StringBuilder();
        // Example: orders A (serverStatus 0), B (1) and C (2) give "A,C"; when no order matches,
        // the result is the empty string.
        for (PayData d : db(ctx).query("serverStatus != 1")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(d.orderNum);
        }
        return sb.toString();
    }

    public void updateStatus(Context ctx, String orderNo, PaySqliteHelper.PayStatus status, String msg, String pltOrderNum, int quantity, String receiptId) {
        // A paid order stays paid, so that a second platform success for it is seen as such.
        List<PayData> orders = queryOrders(ctx, orderNo);
        if (status == PaySqliteHelper.PayStatus.VERIFY && !orders.isEmpty() && orders.get(0).serverStatus == 1) {
            return;
        }
        // msg, pltOrderNum, quantity and receiptId are all written, so a null argument stores null
        // over the earlier value.
        ContentValues v = statusValues(status, msg);
        v.put("pltOrderNum", pltOrderNum);
        v.put("quantity", quantity);
        v.put("receiptId", receiptId);
        db(ctx).update(orderNo, v);
    }

    public void updateStatusMsg(Context ctx, String orderNo, PaySqliteHelper.PayStatus status, String msg) {
        db(ctx).update(orderNo, statusValues(status, msg));
    }

    public void markRefundFinished(String orderNo) {
        ContentValues v = new ContentValues();
        v.put("refundFinished", 1);
        // Sets only refundFinished to 1, in the application's database, since no context is given.
        db(null).update(orderNo, v);
    }

    // PAYOVER marks the order delivered; the others set the server status.
    private static ContentValues statusValues(PaySqliteHelper.PayStatus status, String msg) {
        ContentValues v = new ContentValues();
        v.put("statusMsg", msg);
        if (status == PaySqliteHelper.PayStatus.PAYOVER) {
            v.put("status", 1);
        } else {
            // Example: PAYSUCCESS gives serverStatus 1, PAYFAIL gives 2, and any other status,
            // VERIFY included, gives 3; the status column is left as it was.
            v.put("serverStatus", status == PaySqliteHelper.PayStatus.PAYSUCCESS ? 1 : status == PaySqliteHelper.PayStatus.PAYFAIL ? 2 : 3);
        }
        return v;
    }
}
