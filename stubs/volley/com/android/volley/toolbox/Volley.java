/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley.toolbox;

import com.android.volley.RequestStatusRecord;

public class Volley {
    /** The latest request's outcome, or null before any request. */
    public static RequestStatusRecord.RecentStatus getRecentRequestInfo() {
        return RequestStatusRecord.getRecent();
    }
}
