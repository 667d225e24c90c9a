/*
 * Stand-in for the maker's Volley fork, which no registry serves: only the members this project calls.
 */
package com.android.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.JsonRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request with HttpURLConnection on a worker thread and hands the answer to the request's
 * listeners on the main thread. The system property volley.standin.url (such as http://127.0.0.1:8080), when
 * set, takes the place of the scheme, host and port of every URL, the path kept: runs and tests point it at
 * the stand-in server on this machine.
 */
public class VolleySingleton {
    public static final String STAND_IN_URL = "volley.standin.url";
    private static VolleySingleton instance;
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "volley-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public <T> void addToRequestQueue(final JsonRequest<T> request) {
        worker.execute(() -> {
            Response<T> response;
            try {
                response = request.parseNetworkResponse(perform(request));
            } catch (IOException e) {
                response = Response.error(new VolleyError(e));
            }
            RequestStatusRecord.record(response.isSuccess(), request.getBizName());
            final Response<T> answer = response;
            new Handler(Looper.getMainLooper()).post(() -> request.deliver(answer));
        });
    }

    private static NetworkResponse perform(JsonRequest<?> request) throws IOException {
        URL url = new URL(request.getUrl());
        String standIn = System.getProperty(STAND_IN_URL);
        if (standIn != null && !standIn.isEmpty()) {
            url = new URL(standIn + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (request.getMethod() == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status + " from " + url.getPath());
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(data);
            }
            return new NetworkResponse(data.toByteArray(), headers);
        } finally {
            connection.disconnect();
        }
    }
}
