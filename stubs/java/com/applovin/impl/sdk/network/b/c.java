/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * What a network request answers to.
 */
package com.applovin.impl.sdk.network.b;

public interface c<T> {
    void a(int code, String message, T response);

    void a(T response, int code);
}
