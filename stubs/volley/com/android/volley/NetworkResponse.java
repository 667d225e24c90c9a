/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley;

import java.util.Map;

public class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
