/*
 * Holds a busy flag shared across threads; volatile makes a write visible to other threads.
 */
package utils;

public class PayStateHelper {
    private static volatile boolean busy;

    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }
}
