/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
