/*
 * Records timestamped marks of one purchase flow in a single static list, logs each mark as it is
 * added, and on endTrace logs the whole list in one line. All callers share that list, so mark,
 * reset and endTrace lock the class; the public markers only pick a name and the values to record.
 * endTrace leaves the list in place, so marks pile up until reset is called.
 */
package trace;

import base.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The marks of the purchase being traced, each logged; endTrace logs them all.
 */
public class PayTrace {
    public static final String PHASE_ORDER = "order";
    public static final String PHASE_VERIFY = "verify";
    public static final String PHASE_BUY_SUCCESS = "buy_success";
    public static final String PHASE_FAILED = "failed";
    private static final String TAG = "PayModule-PayTrace";
    private static final List<String> marks = new ArrayList<>();

    private static synchronized void mark(String name, Object... values) {
        // Each entry is the time in milliseconds, the name and the values in brackets, e.g. 123
        // verified[true, A1]; with no values the brackets are empty.
        String m = System.currentTimeMillis() + " " + name + Arrays.toString(values);
        marks.add(m);
        LogUtil.d(TAG, m);
    }

    public static synchronized void reset() {
        marks.clear();
    }

    public static void startTrace(String orderNo) {
        mark("start", orderNo);
    }

    public static synchronized void endTrace(String orderNo) {
        mark("end", orderNo);
        LogUtil.d(TAG, "trace " + orderNo + ": " + marks);
    }

    public static void markVerifyStart() {
        mark("verifyStart");
    }

    public static void markOrderCreated(boolean ok, String orderNo) {
        mark("orderCreated", ok, orderNo);
    }

    public static void markOrderReturned() {
        mark("orderReturned");
    }

    public static void markVerifying(String orderNo) {
        mark("verifying", orderNo);
    }

    public static void markVerified(boolean ok, String orderNo) {
        mark("verified", ok, orderNo);
    }

    public static void markBuySuccess(boolean ok, String orderNo) {
        mark("buySuccess", ok, orderNo);
    }

    public static void markUploaded(boolean ok, String orderNo) {
        mark("uploaded", ok, orderNo);
    }

    public static void markState(boolean ok, String orderNo, String phase) {
        mark("state", ok, orderNo, phase);
    }

    public static void markPhase(boolean ok, String orderNo, String phase) {
        mark("phase", ok, orderNo, phase);
    }
}
