/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley;

import java.util.Map;

public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Map<String, String> cacheHeaders;
    public final VolleyError error;

    private Response(T result, Map<String, String> cacheHeaders, VolleyError error) {
        this.result = result;
        this.cacheHeaders = cacheHeaders;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Map<String, String> cacheHeaders) {
        return new Response<>(result, cacheHeaders, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
