/*
 * Stand-in for Firebase Cloud Messaging (a hosted service that needs a Google project's
 * configuration): only the members that the app calls. The registration token is made here, once
 * a process, and handed out as a real, completed Task.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    /**
     * The SDK's token outlives the process; this one does not.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
