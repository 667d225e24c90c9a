/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/** A request with a JSON body; method 1 is POST, any other GET. */
public abstract class JsonRequest<T> {
    private final int method;
    private final String url;
    private final String requestBody;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.requestBody = requestBody;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return requestBody == null ? "" : requestBody;
    }

    /** The business the request belongs to, kept with the latest request's outcome. */
    public String getBizName() {
        return "";
    }

    /** The fork's own transport encryption; the stand-in sends plain HTTP to this machine. */
    public boolean useFrameworkEncryption() {
        return false;
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public void deliver(Response<T> response) {
        if (response.isSuccess()) {
            listener.onResponse(response.result);
        } else {
            errorListener.onErrorResponse(response.error);
        }
    }
}
