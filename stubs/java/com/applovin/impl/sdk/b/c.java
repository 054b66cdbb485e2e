/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * A reward that the user earned and that is still to be reported.
 */
package com.applovin.impl.sdk.b;

import java.util.Map;

public class c {
    private final String result;
    private final Map<String, String> params;

    public c(String result, Map<String, String> params) {
        this.result = result;
        this.params = params;
    }

    /** The reward's parameters; null when it has none. */
    public Map<String, String> a() {
        return params;
    }

    /** The reward's result, such as "accepted". */
    public String b() {
        return result;
    }

    @Override
    public String toString() {
        return "{result=" + result + ", params=" + params + "}";
    }
}
