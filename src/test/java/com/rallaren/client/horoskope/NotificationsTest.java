/*
 * Drives the app's two notification paths under Robolectric. One test fires the daily alarm that
 * the launched home screen schedules; the other feeds messages to MyFirebaseMessagingService. Each
 * test reads the posted notifications back through the notification manager's shadow. It then
 * checks the channel, title, text and the intent that each notification opens.
 */
package com.rallaren.client.horoskope;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.rallaren.client.horoskope.components.generator.HoroscopeGenerator;
import com.rallaren.client.horoskope.core.AppConfig;
import com.rallaren.client.horoskope.gui.HomeActivity;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Throws if the extra is missing, which fails the test.
     */
    private static String text(Notification notification, String extra) {
        return notification.extras.getCharSequence(extra).toString();
    }

    @Test
    public void theDailyAlarmPostsTheSavedSignsPredictionCutTo100() throws Exception {
        Context home = Start.launch();
        HoroscopeUtils.saveSign(home, 5);
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // Sends the PendingIntent of the next scheduled alarm, as the system would when it fires;
        // the idle then runs whatever that send posted to the main looper.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted under id 1.
        Notification reminder = shadowOf(manager).getNotification(1);
        assertEquals("reminders", reminder.getChannelId());
        assertEquals("Leo", text(reminder, Notification.EXTRA_TITLE));
        // Regenerating with sign 5, today's date and period 0 yields the same text the alarm
        // built, because the generator is reseeded from exactly those inputs.
        String prediction = new HoroscopeGenerator().generate(5, Calendar.getInstance(), 0,
                HoroscopeUtils.getMessages(home), null).message;
        // Makes sure the prediction is long enough for the cut to apply; the notification keeps
        // its first 100 characters followed by "...".
        assertTrue(prediction.length() > 100);
        assertEquals(prediction.substring(0, 100) + "...", text(reminder, Notification.EXTRA_TEXT));
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aPushMessageIsPostedAndItsTokenKept() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Map<String, String> data = new HashMap<>();
        data.put("ticketId", "T-7");
        data.put("isWorkFlow", "true");
        data.put("message", "From the data");
        // The second argument becomes the notification's text; the next message has none, so its
        // text comes from the data's "message" entry instead.
        service.onMessageReceived(new RemoteMessage(data, "Your week looks bright"));
        data.remove("isWorkFlow");
        service.onMessageReceived(new RemoteMessage(data, null));

        ShadowNotificationManager manager = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(2, manager.size());
        // Keyed by text, so the checks below do not depend on the order in which
        // getAllNotifications returns them.
        Map<String, Notification> byText = new HashMap<>();
        for (Notification notification : manager.getAllNotifications()) {
            assertEquals("Horoscope", text(notification, Notification.EXTRA_TITLE));
            assertEquals("tabi_channel", notification.getChannelId());
            byText.put(text(notification, Notification.EXTRA_TEXT), notification);
        }
        Intent opens = shadowOf(byText.get("Your week looks bright").contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("T-7", opens.getStringExtra("ticketId"));
        assertTrue(opens.getBooleanExtra("newEntry", false));
        assertTrue(opens.getBooleanExtra("isWorkFlow", false));
        opens = shadowOf(byText.get("From the data").contentIntent).getSavedIntent();
        // The default of true means this passes only if the service itself sets isWorkFlow to
        // false when the data lacks it.
        assertEquals(false, opens.getBooleanExtra("isWorkFlow", true));

        service.onNewToken("push-token-1");
        // onNewToken stores the token where AppConfig.getToken reads it back.
        assertEquals("push-token-1", AppConfig.getToken());
    }
}
