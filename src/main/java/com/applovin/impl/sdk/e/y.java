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
        com.applovin.impl.sdk.utils.h.a(code, b_3);
    }

    protected abstract void a(JSONObject payload);

    /**
     * Results reach the caller only through callback; the task below forwards failure and success
     * unchanged with their arguments.
     */
    void a(JSONObject requestBody, com.applovin.impl.sdk.network.b.c_2<JSONObject> callback) {
        com.applovin.impl.sdk.network.c_2 request = ((com.applovin.impl.sdk.network.c_2.a) com.applovin.impl.sdk.network.c_2.a(b_3)
                .a(com.applovin.impl.sdk.utils.h.a(a(), b_3)).c(com.applovin.impl.sdk.utils.h.b(a(), b_3))
                .a(com.applovin.impl.sdk.utils.h.e(b_3)).b("POST").a(requestBody)
                .d(b_3.a(com.applovin.impl.sdk.c.b.eA).booleanValue())).a((Object) new JSONObject()).a(h()).a();
        u<JSONObject> task = new u<JSONObject>(request, b_3) {
            @Override
            public void a(int code, String message, JSONObject response) {
                callback.a(code, message, response);
            }

            @Override
            public void a(JSONObject response, int code) {
                callback.a(response, code);
            }
        };
        // Both settings are applied to the task before it is handed to R().a, so they must be set
        // first.
        task.a(com.applovin.impl.sdk.c.b.aU);
        task.b(com.applovin.impl.sdk.c.b.aV);
        b_3.R().a(task);
    }

    protected abstract int h();

    protected JSONObject i() {
        JSONObject payload = new JSONObject();
        // customUserId must be a valid string as well as enabled, so an empty id never produces a
        // "cuid" key.
        String customUserId = b_3.m();
        // Optional identifiers are only added when enabled in the settings
        if (b_3.a(com.applovin.impl.sdk.c.b.ds).booleanValue() && StringUtils.isValidString(customUserId)) {
            JsonUtils.putString(payload, "cuid", customUserId);
        }
        if (b_3.a(com.applovin.impl.sdk.c.b.du).booleanValue()) {
            JsonUtils.putString(payload, "compass_random_token", b_3.n());
        }
        if (b_3.a(com.applovin.impl.sdk.c.b.dw).booleanValue()) {
            JsonUtils.putString(payload, "applovin_random_token", b_3.o());
        }
        // The subclass hook runs after the identifier keys are written, so it sees them and can
        // overwrite any of them.
        a(payload);
        return payload;
    }
}
