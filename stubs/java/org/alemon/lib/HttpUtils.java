// Stand-in for the HTTP client library the app calls (not served by any registry):
// runs the request on a background thread and reports the result on the main thread.
package org.alemon.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.client.HttpRequest;
import org.alemon.lib.http.exception.HttpException;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public HttpUtils() {
    }

    public void send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<String> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                String errorText = null;
                try {
                    body = request(method, url, params);
                } catch (HttpException e) {
                    error = e;
                    errorText = e.getMessage();
                } catch (IOException e) {
                    error = new HttpException(e.toString());
                    errorText = e.toString();
                }
                final String result = body;
                final HttpException failure = error;
                final String failureText = errorText;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            ResponseInfo<String> info = new ResponseInfo<String>();
                            info.result = result;
                            callBack.onSuccess(info);
                        } else {
                            callBack.onFailure(failure, failureText);
                        }
                    }
                });
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        String full = url;
        String form = "";
        if (params != null) {
            full = url + encode(params.getQueryStringParams(), url.indexOf('?') < 0 ? "?" : "&");
            form = encode(params.getBodyParams(), "");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(full).openConnection();
        try {
            connection.setRequestMethod(method.name());
            if (!form.isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new HttpException("HTTP " + status + " " + connection.getResponseMessage());
            }
            return readUtf8(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(List<Map.Entry<String, String>> pairs, String first) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : pairs) {
            sb.append(sb.length() == 0 ? first : "&");
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append('=');
            sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readUtf8(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
