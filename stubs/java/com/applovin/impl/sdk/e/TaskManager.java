/*
 * Stand-in for the AppLovin SDK (an ad service whose published classes would clash with
 * com.applovin.impl.sdk.e.w and y): only what those two call, written from them.
 * Runs the SDK's tasks; here each one at once, on the caller's thread.
 */
package com.applovin.impl.sdk.e;

public class TaskManager {
    public void a(a task) {
        task.run();
    }
}
