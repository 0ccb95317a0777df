/*
 * Singleton HTTP client. get appends URL-encoded parameters to the URL; post sends them as a
 * URL-encoded form or, if any value is a FileBinary, as multipart. Each call queues
 * listener.onStart first, then runs the request on the pool and queues onSucceed or onFailed
 * followed by onFinish. The what value is passed unchanged to every callback, so one listener can
 * tell its requests apart.
 */
package com.alranex.android.geek.http;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: 字符串和数字作为表单字段(GET时拼到地址上), FileBinary作为multipart文件;
 * 在后台线程执行, 回调在主线程
 */
public class GeekHttp {

    private static final GeekHttp http = new GeekHttp();

    /**
     * Up to three requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeekHttp getHttp() {
        return http;
    }

    public void get(int what, String url, Map<String, ?> params, OnResponseListener<String> listener) {
        String query = encode(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        // A null parameter map makes execute skip the body, which keeps this a GET.
        request(what, url, null, listener);
    }

    public void post(int what, String url, Map<String, ?> params, OnResponseListener<String> listener) {
        request(what, url, params, listener);
    }

    private void request(final int what, final String url, final Map<String, ?> params, final OnResponseListener<String> listener) {
        // onStart is queued on the main handler before the work is submitted, so it runs before
        // the result callbacks that are posted to the same handler later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response<String> response;
                try {
                    response = execute(url, params);
                } catch (Exception e) {
                    // Any failure, such as a timeout or an unreachable host, becomes a response
                    // with code -1 and the exception, which routes it to onFailed.
                    response = new Response<>(-1, null, e);
                }
                final Response<String> result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // HTTP error statuses carry no exception, so a 404 still reaches onSucceed
                        // with the error body.
                        if (result.getException() == null) {
                            listener.onSucceed(what, result);
                        } else {
                            listener.onFailed(what, result);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private Response<String> execute(String url, Map<String, ?> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (params != null) {
                // Enabling output makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                if (hasFile(params)) {
                    writeMultipart(connection, params);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(encode(params).getBytes("UTF-8"));
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null and then
            // leaves the body empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new Response<>(code, body.toString("UTF-8"), null);
        } finally {
            // disconnect runs even when writing or reading throws.
            connection.disconnect();
        }
    }

    private static boolean hasFile(Map<String, ?> params) {
        for (Object value : params.values()) {
            if (value instanceof FileBinary) {
                return true;
            }
        }
        return false;
    }

    private static void writeMultipart(HttpURLConnection connection, Map<String, ?> params) throws IOException {
        // The timestamp makes the boundary differ between requests.
        String boundary = "----GeekHttp" + System.currentTimeMillis();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // A chunk length of 0 selects the default chunk size, so the body streams out without
        // being buffered to compute a Content-Length.
        connection.setChunkedStreamingMode(0);
        OutputStream out = connection.getOutputStream();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Each part starts with --boundary and a form-data header naming the field. File parts
            // add the filename and Content-Type, text parts put the value after a blank line, and
            // a CRLF ends every part.
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            if (entry.getValue() instanceof FileBinary) {
                FileBinary binary = (FileBinary) entry.getValue();
                head.append("; filename=\"").append(binary.getFileName())
                        .append("\"\r\nContent-Type: ").append(binary.getMimeType()).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                binary.onWriteBinary(out);
            } else {
                head.append("\r\n\r\n").append(text(entry.getValue()));
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter is the boundary followed by a trailing --.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /**
     * 表单编码; null按空字符串发送
     */
    private static String encode(Map<String, ?> params) {
        // For example, {a="x y", b=null} gives "a=x+y&b="; pairs follow the map's iteration order.
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(text(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this only satisfies the checked exception.
            throw new RuntimeException(e);
        }
        return builder.toString();
    }

    private static String text(Object value) {
        // Numbers and other values go through String.valueOf, e.g. 5 becomes "5".
        return value == null ? "" : String.valueOf(value);
    }
}
