/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley;

/** Keeps whether the latest request succeeded, and its biz name. */
public class RequestStatusRecord {
    private static volatile RecentStatus recent;

    static void record(boolean success, String bizName) {
        recent = new RecentStatus(success, bizName);
    }

    public static RecentStatus getRecent() {
        return recent;
    }

    public static class RecentStatus {
        private final boolean requestSuccess;
        private final String bizName;

        RecentStatus(boolean requestSuccess, String bizName) {
            this.requestSuccess = requestSuccess;
            this.bizName = bizName;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }

        public String getBizName() {
            return bizName;
        }
    }
}
