/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * The SDK instance: its settings, the user's identifiers and the task manager.
 */
package com.applovin.impl.sdk;

import com.applovin.impl.sdk.c.b;
import com.applovin.impl.sdk.e.TaskManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class l {
    private final Map<b<?>, Object> settings = new HashMap<>();
    private final String sdkKey;
    private final String customUserId;
    private final String compassRandomToken = UUID.randomUUID().toString();
    private final String applovinRandomToken = UUID.randomUUID().toString();
    private final TaskManager taskManager = new TaskManager();

    public l(String sdkKey, String customUserId) {
        this.sdkKey = sdkKey;
        this.customUserId = customUserId;
    }

    /** A setting's value: the one set, else the key's default. */
    @SuppressWarnings("unchecked")
    public <T> T a(b<T> key) {
        return settings.containsKey(key) ? (T) settings.get(key) : key.getDefaultValue();
    }

    public <T> void a(b<T> key, T value) {
        settings.put(key, value);
    }

    public String getSdkKey() {
        return sdkKey;
    }

    /** The custom user id that the app set; may be null. */
    public String m() {
        return customUserId;
    }

    public String n() {
        return compassRandomToken;
    }

    public String o() {
        return applovinRandomToken;
    }

    public TaskManager R() {
        return taskManager;
    }
}
