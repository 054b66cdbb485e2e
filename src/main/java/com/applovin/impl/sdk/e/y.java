/*
 * Base for tasks that POST a JSON payload. i() builds the shared payload and then lets the
 * subclass add its own fields through a(JSONObject). a(JSONObject, callback) wraps a body in a
 * POST request built from the subclass's a() through two helper calls and from the int returned by
 * h(), then queues it through b.R(). Replies reach the caller's callback unchanged.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import org.json.JSONObject;

public abstract class y extends a {
    protected y(String taskName, com.applovin.impl.sdk.l sdk) {
        super(taskName, sdk);
    }

    protected abstract String a();

    protected void a(int code) {
        com.applovin.impl.sdk.utils.h.a(code, b);
    }

    protected abstract void a(JSONObject payload);

    void a(JSONObject requestBody, com.applovin.impl.sdk.network.b.c<JSONObject> callback) {
        com.applovin.impl.sdk.network.c request = com.applovin.impl.sdk.network.c.a(b)
                .a(com.applovin.impl.sdk.utils.h.a(a(), b)).c(com.applovin.impl.sdk.utils.h.b(a(), b))
                .a(com.applovin.impl.sdk.utils.h.e(b)).b("POST").a(requestBody)
                .d(b.a(com.applovin.impl.sdk.c.b.eA).booleanValue()).a((Object) new JSONObject()).a(h()).a();
        // The anonymous task only forwards both error and success replies, so all handling stays
        // with the caller's callback.
        u<JSONObject> task = new u<JSONObject>(request, b) {
            @Override
            public void a(int code, String message, JSONObject response) {
                callback.a(code, message, response);
            }

            @Override
            public void a(JSONObject response, int code) {
                callback.a(response, code);
            }
        };
        task.a(com.applovin.impl.sdk.c.b.aU);
        task.b(com.applovin.impl.sdk.c.b.aV);
        b.R().a(task);
    }

    protected abstract int h();

    protected JSONObject i() {
        JSONObject payload = new JSONObject();
        String customUserId = b.m();
        // Optional identifiers are only added when enabled in the settings
        if (b.a(com.applovin.impl.sdk.c.b.ds).booleanValue() && StringUtils.isValidString(customUserId)) {
            JsonUtils.putString(payload, "cuid", customUserId);
        }
        if (b.a(com.applovin.impl.sdk.c.b.du).booleanValue()) {
            JsonUtils.putString(payload, "compass_random_token", b.n());
        }
        if (b.a(com.applovin.impl.sdk.c.b.dw).booleanValue()) {
            JsonUtils.putString(payload, "applovin_random_token", b.o());
        }
        // The subclass hook runs after the optional identifiers are set, so any key it writes
        // under the same name replaces them.
        a(payload);
        return payload;
    }
}
