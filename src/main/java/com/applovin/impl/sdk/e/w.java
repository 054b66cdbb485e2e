/*
 * Reports a pending reward to the server. run takes the object from the subclass's b(); if there
 * is one, it builds a JSON body from the base payload plus that object's result string and
 * optional params, then posts it through the inherited request method. A failure code goes to
 * a(int) and a success response to b(JSONObject). If b() returns null, run logs that and calls c()
 * instead.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class w extends y {
    protected w(String taskName, com.applovin.impl.sdk.l sdk) {
        super(taskName, sdk);
    }

    private JSONObject a(com.applovin.impl.sdk.b.c pendingReward) {
        JSONObject requestBody = i();
        JsonUtils.putString(requestBody, "result", pendingReward.b());
        Map<String, String> params = pendingReward.a();
        if (params != null) {
            // Params are added only when the map is present, so a null map leaves the body without
            // a params key.
            JsonUtils.putJSONObject(requestBody, "params", new JSONObject(params));
        }
        return requestBody;
    }

    protected abstract com.applovin.impl.sdk.b.c b();

    protected abstract void b(JSONObject response);

    protected abstract void c();

    @Override
    protected int h() {
        return b.a(com.applovin.impl.sdk.c.b.bt).intValue();
    }

    @Override
    public void run() {
        com.applovin.impl.sdk.b.c pendingReward = b();
        if (pendingReward != null) {
            a("Reporting pending reward: " + pendingReward + "...");
            a(a(pendingReward), new com.applovin.impl.sdk.network.b.c<JSONObject>() {
                @Override
                public void a(int code, String message, JSONObject response) {
                    w.this.a(code);
                }

                @Override
                public void a(JSONObject response, int code) {
                    w.this.b(response);
                }
            });
        } else {
            d("Pending reward not found");
            c();
        }
    }
}
