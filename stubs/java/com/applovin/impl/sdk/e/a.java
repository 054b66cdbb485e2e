/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * The base of the SDK's tasks: a name, the SDK, and a log.
 */
package com.applovin.impl.sdk.e;

import java.util.logging.Logger;

public abstract class a implements Runnable {
    private static final Logger LOG = Logger.getLogger("AppLovinSdk");

    private final String name;
    protected final com.applovin.impl.sdk.l b;

    protected a(String name, com.applovin.impl.sdk.l sdk) {
        this.name = name;
        this.b = sdk;
    }

    protected void a(String message) {
        LOG.info(name + ": " + message);
    }

    protected void d(String message) {
        LOG.warning(name + ": " + message);
    }
}
