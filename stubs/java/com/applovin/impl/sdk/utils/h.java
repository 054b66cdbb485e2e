/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * Where the SDK's requests go and what they carry.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.l;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class h {
    public static String a(String path, l sdk) {
        return sdk.a(b.API_ENDPOINT) + path;
    }

    public static String b(String path, l sdk) {
        return sdk.a(b.API_BACKUP_ENDPOINT) + path;
    }

    /** The parameters that every request carries in its query. */
    public static Map<String, String> e(l sdk) {
        Map<String, String> params = new HashMap<>();
        params.put("sdk_key", sdk.getSdkKey());
        params.put("platform", "android");
        return params;
    }

    /** A request that failed with code. */
    public static void a(int code, l sdk) {
        Logger.getLogger("AppLovinSdk").warning("Request failed with code " + code);
    }
}
