/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
