package core;

/**
 * The pay type of the latest order (1 google, 2 amazon, 0 other).
 */
public class PayTypeRecorder {
    private static volatile int recentPayType;

    public static int getRecentPayType() {
        return recentPayType;
    }

    public static void setRecentPayType(int payType) {
        recentPayType = payType;
    }
}
