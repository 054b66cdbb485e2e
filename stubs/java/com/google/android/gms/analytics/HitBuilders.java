/*
 * Stand-in for Google Analytics (a hosted service whose SDK is not served here): only the members
 * that the app calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // The SDK's builder keys this as "&t", not "type".
            hit.put("type", "screenview");
            return hit;
        }
    }
}
