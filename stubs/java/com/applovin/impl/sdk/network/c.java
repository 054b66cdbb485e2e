/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * A network request and its builder (c.a).
 */
package com.applovin.impl.sdk.network;

import com.applovin.impl.sdk.l;

import java.util.Map;

import org.json.JSONObject;

public class c {
    private final a builder;

    private c(a builder) {
        this.builder = builder;
    }

    public static a a(l sdk) {
        return new a();
    }

    public String getUrl() {
        return builder.url;
    }

    /** Where the request goes when its endpoint fails, if backups are allowed; may be null. */
    public String getBackupUrl() {
        return builder.allowBackup ? builder.backupUrl : null;
    }

    public Map<String, String> getParameters() {
        return builder.parameters;
    }

    public String getMethod() {
        return builder.method;
    }

    public JSONObject getBody() {
        return builder.body;
    }

    /** What the request answers with when the server sends no body. */
    public Object getEmptyResponse() {
        return builder.emptyResponse;
    }

    public int getRetries() {
        return builder.retries;
    }

    public static class a {
        private String url;
        private String backupUrl;
        private Map<String, String> parameters;
        private String method = "GET";
        private JSONObject body;
        private boolean allowBackup;
        private Object emptyResponse;
        private int retries;

        public a a(String url) {
            this.url = url;
            return this;
        }

        public a c(String backupUrl) {
            this.backupUrl = backupUrl;
            return this;
        }

        public a a(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public a b(String method) {
            this.method = method;
            return this;
        }

        public a a(JSONObject body) {
            this.body = body;
            return this;
        }

        public a d(boolean allowBackup) {
            this.allowBackup = allowBackup;
            return this;
        }

        public a a(Object emptyResponse) {
            this.emptyResponse = emptyResponse;
            return this;
        }

        public a a(int retries) {
            this.retries = retries;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
