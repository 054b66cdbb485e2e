/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 */
package com.applovin.impl.sdk.utils;

public class StringUtils {
    public static boolean isValidString(String value) {
        return value != null && !value.isEmpty();
    }
}
