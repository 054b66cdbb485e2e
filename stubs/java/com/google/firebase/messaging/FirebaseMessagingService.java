/*
 * Stand-in for Firebase Cloud Messaging (a hosted service that needs a Google project's
 * configuration): only the members that the app calls. Messages reach the service only through
 * onMessageReceived, called by whoever delivers them (a test, here).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Never called here; the SDK calls it when a token is issued.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
