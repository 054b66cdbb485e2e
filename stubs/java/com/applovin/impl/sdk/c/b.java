/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * A setting's key, with its type and default.
 */
package com.applovin.impl.sdk.c;

public class b<T> {
    /** How many times a reward report is tried again after its first failure. */
    public static final b<Integer> bt = new b<>("reward_report_retries", 1);
    /** Whether a request that fails on its endpoint goes on to the backup endpoint. */
    public static final b<Boolean> eA = new b<>("allow_backup_endpoint", true);
    /** Connect timeout of a network task, in milliseconds. */
    public static final b<Integer> aU = new b<>("connect_timeout_ms", 10000);
    /** Read timeout of a network task, in milliseconds. */
    public static final b<Integer> aV = new b<>("read_timeout_ms", 20000);
    public static final b<Boolean> ds = new b<>("send_custom_user_id", true);
    public static final b<Boolean> du = new b<>("send_compass_random_token", true);
    public static final b<Boolean> dw = new b<>("send_applovin_random_token", true);
    /** Where requests go; this machine unless set otherwise. */
    public static final b<String> API_ENDPOINT = new b<>("api_endpoint", "http://localhost:8090/");
    public static final b<String> API_BACKUP_ENDPOINT = new b<>("api_backup_endpoint", "http://localhost:8091/");

    private final String name;
    private final T defaultValue;

    public b(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
