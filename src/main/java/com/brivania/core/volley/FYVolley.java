/*
 * Parameters are encoded and the method is copied on the calling thread. A shared pool of daemon
 * threads then connects, sends the request, reads the answer and records the status, and one
 * main-looper handler posts the outcome back. encode builds the query or body text before the
 * request, and read turns the answer stream into a string afterwards. setHttpMethod affects only
 * requests started after it, because request copies the field first.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.utils.FYLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests off the main thread: GET sends the params in the query, POST form-encoded in the
 * body (UTF-8). The answer comes on the main looper as onResponse(isSuccess, body, httpInfo), where
 * httpInfo is {"response_info": {"status_code": Integer}}. isSuccess is true only for a 2xx answer;
 * with no answer at all the body is "" and httpInfo is empty.
 */
public class FYVolley {
    /**
     * With any method value other than GET or POST, the URL is used unchanged and no body is
     * written, so HttpURLConnection's default GET applies.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int TIMEOUT_MS = 15000;

    public interface FYVolleyResponse {
        void onResponse(boolean isSuccess, String body, Map httpInfo);
    }

    /**
     * This pool is shared by every FYVolley: at most four requests run at once and further ones
     * wait in its queue. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "FYVolley");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int httpMethod;

    public FYVolley(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void request(final String url, Map params, final FYVolleyResponse response) {
        final String query = encode(params);
        // The method is copied so that a later setHttpMethod call cannot change a request that is
        // already queued.
        final int method = httpMethod;
        EXECUTOR.execute(() -> {
            boolean success = false;
            String body = "";
            Map<String, Object> httpInfo = new HashMap<String, Object>();
            try {
                // For example, url "/a?x=1" with query "b=2" becomes "/a?x=1&b=2", and "/a"
                // becomes "/a?b=2". An empty query leaves the URL as it is.
                String target = (method == GET && !query.isEmpty())
                        ? url + (url.contains("?") ? "&" : "?") + query : url;
                HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (method == POST) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // For GET this call makes the connection. An exception here or earlier skips to
                // the catch, leaving success false, body "" and httpInfo empty.
                int status = conn.getResponseCode();
                success = status >= 200 && status < 300;
                // Answers outside 2xx are read from the error stream, which can be null; read then
                // returns "".
                body = read(success ? conn.getInputStream() : conn.getErrorStream());
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("status_code", status);
                httpInfo.put("response_info", info);
                conn.disconnect();
            } catch (Exception e) {
                FYLog.d("request " + url + " failed: " + e);
            }
            final boolean isSuccess = success;
            final String text = body;
            // The callback runs on the main thread after a failure as well, so response must not
            // be null.
            mainHandler.post(() -> response.onResponse(isSuccess, text, httpInfo));
        });
    }

    /**
     * Builds "k1=v1&k2=v2" in the map's iteration order, URL-encoded as UTF-8, with a null value
     * giving an empty value. For example, {a: null, b: "x y"} gives "a=&b=x+y".
     */
    private static String encode(Map params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * Reads the whole stream in 4096-byte chunks, decodes it as UTF-8 and closes the stream.
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
