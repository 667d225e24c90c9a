/*
 * Contract for a crash-reporting provider: set it up, ask whether an exception happened, send
 * caught or custom exceptions, attach extras and report active events.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

public interface BuglyProvider {
    void initBugly(Context context);

    boolean isHappenException();

    void postCatchedException(Throwable t);

    void reportException(int crashType, String errorType, String messageStr, String stackStr, boolean quit);

    void setExceptionExtrasFromGameStatic(String extra, String msg);

    void reportActiveEvent(String event, Map params);
}
