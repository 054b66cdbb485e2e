/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * The network task: sends its request over HTTP, tried again as the request allows and then on the
 * backup URL, and hands the JSON answer to a(response, code) or the failure to
 * a(code, message, response).
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.network.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class u<T> extends a {
    private final c request;
    private int connectTimeoutMillis;
    private int readTimeoutMillis;

    public u(c request, com.applovin.impl.sdk.l sdk) {
        super("TaskRepeatRequest", sdk);
        this.request = request;
    }

    public void a(b<Integer> connectTimeoutKey) {
        connectTimeoutMillis = b.a(connectTimeoutKey);
    }

    public void b(b<Integer> readTimeoutKey) {
        readTimeoutMillis = b.a(readTimeoutKey);
    }

    public abstract void a(int code, String message, T response);

    public abstract void a(T response, int code);

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        int code = -1;
        String message = null;
        for (String url : new String[] {request.getUrl(), request.getBackupUrl()}) {
            for (int attempt = 0; url != null && attempt <= request.getRetries(); attempt++) {
                try {
                    HttpURLConnection connection = send(url);
                    code = connection.getResponseCode();
                    message = connection.getResponseMessage();
                    String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (code >= 200 && code < 300) {
                        a(answer.trim().isEmpty() ? (T) request.getEmptyResponse() : (T) new JSONObject(answer), code);
                        return;
                    }
                } catch (IOException | JSONException e) {
                    message = e.toString();
                }
                d("Request to " + url + " failed: " + code + " " + message);
            }
        }
        a(code, message, (T) request.getEmptyResponse());
    }

    private HttpURLConnection send(String url) throws IOException {
        StringBuilder query = new StringBuilder();
        if (request.getParameters() != null) {
            for (Map.Entry<String, String> p : request.getParameters().entrySet()) {
                query.append(query.length() == 0 ? (url.contains("?") ? "&" : "?") : "&")
                        .append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        connection.setRequestMethod(request.getMethod());
        if (request.getBody() != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBody().toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
