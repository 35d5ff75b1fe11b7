/*
 * Runs HTTP requests on a shared cached thread pool and hands results back as Handler messages.
 * POST sends the params as a form body, GET appends them to the URL, and postAbsoluterUrltest
 * posts a map without a handler. All three call send, which runs request on the pool and posts the
 * outcome.
 */
package com.fenrinex.http.core;

import android.content.Context;
import android.os.Handler;

import com.fenrinex.http.RequestParams;
import com.fenrinex.msdk.CYJHBaseCore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送请求, 通过 Handler 回传: what 1 响应体在 obj, what -1 失败
 */
public class CYJHAppHttpClient {
    /**
     * The cached pool adds a thread for each concurrent request and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void postAbsoluterUrl(Context context, String url, RequestParams params, Handler handler) {
        send(url, params.toString(), handler);
    }

    public static void getAbsoluterUrl(Context context, String url, RequestParams params, Handler handler) {
        String query = params.toString();
        send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
    }

    /**
     * 直接提交 map, 不回调
     */
    public static void postAbsoluterUrltest(Context context, String url, HashMap<String, String> map) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        send(url, params.toString(), null);
    }

    /**
     * With a null handler, a success is dropped and a failure is only logged.
     */
    private static void send(final String url, final String form, final Handler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = request(url, form);
                    if (handler != null) {
                        handler.obtainMessage(1, body).sendToTarget();
                    }
                } catch (Exception e) {
                    // Every failure, whether a non-200 status, a timeout or an I/O error, is
                    // logged and reported as what -1 with no detail.
                    CYJHBaseCore.sendLog("request failed: " + url + " " + e);
                    if (handler != null) {
                        handler.obtainMessage(-1).sendToTarget();
                    }
                }
            }
        });
    }

    private static String request(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for every read; a timeout throws and lands in the
        // catch in send.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // A non-null form switches to POST; GET requests send no body.
        if (form != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // Only status 200 counts as success; e.g. a 201 or 204 still throws.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        // The body is decoded as UTF-8 whatever charset the response declares.
        return body.toString("UTF-8");
    }
}
