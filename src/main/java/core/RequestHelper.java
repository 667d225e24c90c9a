/*
 * Sends JSON POST requests through the shared Volley queue and parses each answer with Gson into
 * the caller's type. A parse failure of any kind becomes a ParseError, which the error listener
 * reports with the parse error code. Every other Volley error is given the network error code.
 */
package core;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.pay.ErrorCode;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

public class RequestHelper {
    private static final Gson GSON = new Gson();

    /**
     * Posts params as JSON to baseUrl + action (method 1 = POST); the answer, parsed into type, comes back on
     * the main thread.
     */
    public static <T> void postRequest(Map<String, Object> params, String baseUrl, final String action, final Type type, final RequestCallback<T> callback) {
        JsonRequest<T> request = new JsonRequest<T>(1, baseUrl + action, GSON.toJson(params),
                out -> callback.onSuccess(out),
                error -> callback.onFailed(error instanceof ParseError ? ErrorCode.PARSE_ERR.code : ErrorCode.NET_ERR.code,
                        String.valueOf(error.getMessage()))) {
            @Override
            public String getBizName() {
                return action;
            }

            @Override
            public Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes the body with the charset named in the response headers, falling
                    // back to UTF-8 when none is given.
                    T out = GSON.fromJson(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")), type);
                    // Gson returns null for an empty body, such as zero bytes, so that case is
                    // reported as a parse error instead of a null success.
                    if (out == null) {
                        return Response.error(new ParseError(new IllegalStateException("empty answer")));
                    }
                    return Response.success(out, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        VolleySingleton.getInstance(AppHelper.getContext()).addToRequestQueue(request);
    }
}
