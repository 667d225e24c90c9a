/*
 * Keeps payment orders in a local SQLite database through one shared helper. getInstance builds
 * the helper, or rebuilds it, for the application context. insert writes a PayData row and
 * replaces any row with the same order number. update changes chosen columns of one order, and
 * query and queryOrder read rows back into PayData objects sorted by createTime. A schema change
 * drops and recreates the table, so stored orders do not survive a version bump.
 */
package com.common.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import core.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The order store: one table, one row per order number.
 */
public class PaySqliteHelper extends SQLiteOpenHelper {
    private static final String TABLE = "pay_orders";
    private static PaySqliteHelper instance;
    private final Context context;

    public enum PayStatus {PAYSUCCESS, PAYFAIL, VERIFY, PAYOVER}

    public interface QueryCallback {
        void onQuerySuccess(List<PayData> list);
    }

    /**
     * Adds nothing to QueryCallback, but queryOrder takes this type, so a plain QueryCallback
     * cannot be passed to it.
     */
    public interface OnQueryListener extends QueryCallback {
    }

    private PaySqliteHelper(Context context) {
        // The database file is pay_orders.db at schema version 1. Raising this number makes
        // onUpgrade run, which drops every stored order.
        super(context, "pay_orders.db", null, 1);
        this.context = context;
    }

    /** A null context means the application's. */
    public static synchronized PaySqliteHelper getInstance(Context ctx) {
        // getApplicationContext is taken so the shared helper holds the application context rather
        // than the caller's own context. A null argument falls back to AppHelper's context.
        Context app = ctx == null ? AppHelper.getContext() : ctx.getApplicationContext();
        // The helper is rebuilt only when the application context differs from the one it was
        // built with; otherwise the existing instance is reused.
        if (instance == null || instance.context != app) {
            instance = new PaySqliteHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // orderNum is the primary key, which insert relies on to replace an existing order. status
        // and serverStatus are stored as integers.
        db.execSQL("CREATE TABLE " + TABLE + " (orderNum TEXT PRIMARY KEY, orderSign TEXT, productId TEXT,"
                + " productDesc TEXT, productPrice REAL, pltOrderNum TEXT, statusMsg TEXT, receiptId TEXT,"
                + " createTime TEXT, quantity INTEGER, status INTEGER, serverStatus INTEGER, refundFinished INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table together with every stored order, then recreates it empty at the new
        // version.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void queryOrder(String orderNo, OnQueryListener listener) {
        // Runs on the caller's thread, so the listener is called before queryOrder returns. It
        // gets an empty list when no row matches.
        listener.onQuerySuccess(query("orderNum = ?", orderNo));
    }

    /**
     * where uses ? placeholders that are filled from args in order, e.g. query("orderNum = ?",
     * "A1"). A null where selects every row. Rows are sorted by createTime, which is TEXT, so the
     * order is by string comparison.
     */
    public List<PayData> query(String where, String... args) {
        List<PayData> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "createTime");
        try {
            while (c.moveToNext()) {
                PayData d = new PayData();
                d.orderNum = c.getString(c.getColumnIndexOrThrow("orderNum"));
                d.orderSign = c.getString(c.getColumnIndexOrThrow("orderSign"));
                d.productId = c.getString(c.getColumnIndexOrThrow("productId"));
                d.productDesc = c.getString(c.getColumnIndexOrThrow("productDesc"));
                // productPrice is stored as REAL but read back as a float, which narrows the
                // stored double.
                d.productPrice = c.getFloat(c.getColumnIndexOrThrow("productPrice"));
                d.pltOrderNum = c.getString(c.getColumnIndexOrThrow("pltOrderNum"));
                d.statusMsg = c.getString(c.getColumnIndexOrThrow("statusMsg"));
                d.receiptId = c.getString(c.getColumnIndexOrThrow("receiptId"));
                d.createTime = c.getString(c.getColumnIndexOrThrow("createTime"));
                d.quantity = c.getInt(c.getColumnIndexOrThrow("quantity"));
                d.status = c.getInt(c.getColumnIndexOrThrow("status"));
                d.serverStatus = c.getInt(c.getColumnIndexOrThrow("serverStatus"));
                list.add(d);
            }
        } finally {
            // Closed in finally so the cursor is released even when getColumnIndexOrThrow throws
            // for a missing column.
            c.close();
        }
        return list;
    }

    public void insert(PayData d) {
        ContentValues v = new ContentValues();
        v.put("orderNum", d.orderNum);
        v.put("orderSign", d.orderSign);
        v.put("productId", d.productId);
        v.put("productDesc", d.productDesc);
        v.put("productPrice", d.productPrice);
        v.put("pltOrderNum", d.pltOrderNum);
        v.put("statusMsg", d.statusMsg);
        v.put("receiptId", d.receiptId);
        v.put("createTime", d.createTime);
        v.put("quantity", d.quantity);
        v.put("status", d.status);
        v.put("serverStatus", d.serverStatus);
        // With CONFLICT_REPLACE, inserting an order number that is already stored deletes the old
        // row and writes this one. Any column not put here, such as refundFinished, goes back to
        // its default.
        getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(String orderNo, ContentValues values) {
        // Changes only the columns present in values, and only for the row with this order number.
        // An order number that is not stored changes nothing.
        getWritableDatabase().update(TABLE, values, "orderNum = ?", new String[]{orderNo});
    }
}
