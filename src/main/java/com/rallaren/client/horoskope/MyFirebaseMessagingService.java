/*
 * Turns each incoming push message into a high-importance notification that opens HomeActivity.
 * onMessageReceived picks the text from the notification part or the message data. It packs that
 * text, the ticketId and the isWorkFlow data into the launch intent. On Android O and later it
 * makes sure the channel exists, then posts the notification under a random id. onNewToken keeps
 * the latest push token in shared preferences.
 */
package com.rallaren.client.horoskope;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.rallaren.client.horoskope.gui.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Fetched again on every message before createNotificationChannel runs, and that method relies
     * on it being set.
     */
    private NotificationManager notificationManager;

    private void createNotificationChannel() {
        // The id must match the one given to the builder below; creating a channel again with an
        // existing id does not add a second one.
        NotificationChannel mChannel = new NotificationChannel("tabi_channel", "Horoscope Global Channel", NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription("Horoscope Channel Description");
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Random id in 0..59999 serves as both the notification id and the PendingIntent request
        // code. Separate messages therefore usually keep separate notifications and intents, while
        // a repeated id replaces the earlier one.
        int notifyID = new Random().nextInt(60000);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String messageBody;
        // Falls back to the data entry "message" when there is no notification part or it has no
        // body; messageBody stays null if neither source has text.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null)
            messageBody = remoteMessage.getNotification().getBody();
        else
            messageBody = remoteMessage.getData().get("message");

        String ticketID = remoteMessage.getData().get("ticketId");
        String workFlowFlag = remoteMessage.getData().get("isWorkFlow");
        // Only the exact string true counts; a missing or differently cased value gives false.
        boolean isWorkFlow = workFlowFlag != null && workFlowFlag.equals("true");

        Bundle extras = new Bundle();
        extras.putString(AlarmClock.EXTRA_MESSAGE, messageBody);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MessageReceived", extras);
        intent.putExtra("ticketId", ticketID);
        intent.putExtra("newEntry", true);
        intent.putExtra("isWorkFlow", isWorkFlow);
        // FLAG_ONE_SHOT lets the intent fire only once, which matches the auto-cancel set on the
        // builder below.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notifyID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "tabi_channel")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Horoscope")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defSound)
                .setContentIntent(contentIntent);
        notificationManager.notify(notifyID, builder.build());
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.e("newToken", newToken);
        // Stored under the key token in the private preferences file named _; apply writes in the
        // background.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("token", newToken).apply();
    }

}
