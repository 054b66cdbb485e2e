/*
 * Posts a horoscope reminder whenever the broadcast arrives. onReceive reads the saved sign,
 * treating 0 as 1. showReminderNotification then builds a notification titled with the sign's name
 * string. It uses the sign's small icon and the generated horoscope text cut to 100 characters. On
 * Android O and later the low-importance reminders channel is created the first time it is needed.
 * The fixed notification id 1 makes each reminder replace the one before it.
 */
package com.rallaren.client.horoskope;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.rallaren.client.horoskope.components.generator.HoroscopeGenerator;
import com.rallaren.client.horoskope.gui.HomeActivity;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

import java.util.Calendar;

public class PostNotification extends BroadcastReceiver {

    /**
     * From Lollipop on, the given icon is used unchanged. On older versions each 24dp sign icon
     * maps to its notif variant, and any other value, the Virgo icon included, falls through to
     * the Virgo notif icon.
     */
    private static int toNotificationIcon(int icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return icon;
        }
        switch (icon) {
            case R.drawable.ic_aries_24dp:
                return R.drawable.ic_aries_notif;
            case R.drawable.ic_taurus_24dp:
                return R.drawable.ic_taurus_notif;
            case R.drawable.ic_gemini_24dp:
                return R.drawable.ic_gemini_notif;
            case R.drawable.ic_cancer_24dp:
                return R.drawable.ic_cancer_notif;
            case R.drawable.ic_leo_24dp:
                return R.drawable.ic_leo_notif;
            case R.drawable.ic_libra_24dp:
                return R.drawable.ic_libra_notif;
            case R.drawable.ic_scorpio_24dp:
                return R.drawable.ic_scorpio_notif;
            case R.drawable.ic_sagittarius_24dp:
                return R.drawable.ic_sagittarius_notif;
            case R.drawable.ic_capricorn_24dp:
                return R.drawable.ic_capricorn_notif;
            case R.drawable.ic_aquarius_24dp:
                return R.drawable.ic_aquarius_notif;
            case R.drawable.ic_pisces_24dp:
                return R.drawable.ic_pisces_notif;
            default:
                return R.drawable.ic_virgo_notif;
        }
    }

    private static String truncateText(String content){
        final int MAX_SIZE = 100;
        // For example, a 150-character text becomes its first 100 characters plus three dots, 103
        // in all; text of 100 characters or fewer is returned as is.
        if (content.length() <= MAX_SIZE) {
            return content;
        }
        return content.substring(0, MAX_SIZE).concat("...");
    }

    private static void showReminderNotification(Context context, int sign, int signIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createReminderChannel(context);
        }

        int icon = toNotificationIcon(signIcon);
        Intent intent = new Intent(context, HomeActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders
        // instead of creating a new one each time.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String content = truncateText(getHoroscopeText(context));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "reminders")
                .setSmallIcon(icon)
                .setContentTitle(context.getString(sign))
                .setContentText(content)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.accent))
                .setCategory("reminder")
                .setPriority(Notification.PRIORITY_HIGH);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(1, builder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createReminderChannel(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The existing-channel check means the channel is created only once, and later calls leave
        // it untouched.
        if (mNotificationManager != null && mNotificationManager.getNotificationChannel("reminders") == null) {
            // On O and later this low channel importance governs the notification; the
            // PRIORITY_HIGH set on the builder only applies on older versions.
            NotificationChannel channel = new NotificationChannel("reminders", context.getString(R.string.app_notifications), NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(channel);
        }
    }


    private static String getHoroscopeText(Context context){
        // The label is the fallback: any exception from reading the sign or generating the text
        // leaves it in place.
        String text = context.getString(R.string.label_notify);
        try {
            int sign = getSavedSign(context);
            HoroscopeGenerator horoscopeGenerator = new HoroscopeGenerator();
            text = horoscopeGenerator.generate(sign, Calendar.getInstance(), 0, HoroscopeUtils.getMessages(context), null).message;
        } catch (Exception e) {
            // keep the default label
        }
        return text;
    }

    private static int getSavedSign(Context context){
        int sign = HoroscopeUtils.getSavedSign(context);
        // A stored 0 becomes 1; every other value passes through unchanged.
        if(sign == 0)
            sign = 1;
        return sign;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getHoroscopeText reads the sign the same way, so the title, the icon and the text all
        // use the same sign.
        int sign = getSavedSign(context);
        showReminderNotification(context, HoroscopeUtils.getSignNameRes(sign), HoroscopeUtils.getSignIconSmall(sign));
    }
}
