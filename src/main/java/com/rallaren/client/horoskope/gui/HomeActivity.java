/*
 * Main screen with bottom navigation. It holds a horoscope tab, a contact tab and a settings tab.
 * All three fragments are added to one container once, and switching tabs only hides the current
 * one and shows the chosen one, so each keeps its state. onCreate also attaches the app config,
 * requests the messaging token, and schedules the reminder on the first run. The static reminder
 * methods control a daily alarm that broadcasts to PostNotification at 6:00. SettingsFragment
 * calls refreshReminder when notifications are switched.
 */
package com.rallaren.client.horoskope.gui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rallaren.client.horoskope.PostNotification;
import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.core.AppConfig;
import com.rallaren.client.horoskope.core.HoroscopeApplication;
import com.rallaren.client.horoskope.fragments.ContactFragment;
import com.rallaren.client.horoskope.fragments.HoroscopeFragment;
import com.rallaren.client.horoskope.fragments.SettingsFragment;
import com.rallaren.client.horoskope.util.FirstRunPrefs;
import com.rallaren.client.horoskope.util.HoroscopeUtils;
import com.rallaren.client.horoskope.util.LanguageUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;

public class HomeActivity extends AppCompatActivity {

    /**
     * The fragments are created along with the activity and are reused for every tab switch.
     */
    final Fragment horoscopeFragment = new HoroscopeFragment();
    final Fragment chatFragment = new ContactFragment();
    final Fragment settingsFragment = new SettingsFragment();
    final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Tracks the visible fragment, so that the next tab switch knows which one to hide.
     */
    Fragment currentFragment = horoscopeFragment;

    private static PendingIntent createReminderIntent(Context context) {
        Intent intent = new Intent(context, PostNotification.class);
        // Request code 0 and the same target class make each call return a matching PendingIntent.
        // This is how cancel finds the alarm that was scheduled earlier.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.applySavedLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle instance) {


        super.onCreate(instance);
        setContentView(R.layout.activity_home);
        AppConfig.attachActivity(this);
        AppConfig.attachApplication((HoroscopeApplication) getApplication());

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // An item that matches no case still returns true, so it is shown as selected
                // without any fragment change.
                switch (item.getItemId()) {
                    case R.id.action_horoscope:
                        fragmentManager.beginTransaction().hide(currentFragment).show(horoscopeFragment).commit();
                        currentFragment = horoscopeFragment;
                        return true;
                    case R.id.action_chat:
                        fragmentManager.beginTransaction().hide(currentFragment).show(chatFragment).commit();
                        currentFragment = chatFragment;
                        return true;

                    case R.id.action_profile:
                        fragmentManager.beginTransaction().hide(currentFragment).show(settingsFragment).commit();
                        currentFragment = settingsFragment;
                        return true;
                }
                return true;
            }
        });
        // Settings and chat are added hidden, and horoscope is added last without hiding, so it is
        // the tab shown at start. This matches the initial currentFragment.
        fragmentManager.beginTransaction().add(R.id.main_container, settingsFragment, "3").hide(settingsFragment).commit();
        fragmentManager.beginTransaction().add(R.id.main_container, chatFragment, "2").hide(chatFragment).commit();
        fragmentManager.beginTransaction().add(R.id.main_container, horoscopeFragment, "1").commit();

        requestFcmToken();
        // The first-run flag is cleared before scheduling, so this setup happens only on the first
        // launch.
        if (FirstRunPrefs.isInitial(this)) {
            FirstRunPrefs.setInitial(this, false);
            refreshReminder(this);
        }
    }

    private void requestFcmToken() {
        try {
            // The token arrives asynchronously. A failure is only logged, and a success is saved
            // through AppConfig.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w("TAG", "Fetching FCM registration token failed", task.getException()); return; }
                            // Get new FCM registration token
                            String token = task.getResult();
                            AppConfig.saveToken(token);
                        }});
        } catch (Exception e) {

        }



    }

    public static void scheduleReminder(Context context) {
        AlarmManager amgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE) ;
        if(amgr != null) {
            PendingIntent intent = createReminderIntent(context);
            // Canceling first leaves only one repeating alarm scheduled.
            amgr.cancel(intent); // cancel old scheduling
            Calendar cal = Calendar.getInstance();
            // From 6:00 on, the first alarm moves to the next day. At 14:30 it is set for tomorrow
            // at 6:00, and at 05:10 for today at 6:00.
            if (cal.get(Calendar.HOUR_OF_DAY) >= 6) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
            cal.set(Calendar.HOUR_OF_DAY, 6); // next occurrence at 6:00
            cal.set(Calendar.MINUTE, 0);
            // RTC_WAKEUP with INTERVAL_DAY repeats the alarm once a day and can wake the device.
            amgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
            HoroscopeUtils.ignore("Schedule reminder alarm for " + DateUtils.formatDateTime(
                    context, cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
    }

    public static void cancelReminder(Context context) {
        AlarmManager amgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(amgr != null) {
            // A new but matching PendingIntent is enough to cancel the alarm that was scheduled.
            PendingIntent intent = createReminderIntent(context);
            amgr.cancel(intent);
            HoroscopeUtils.ignore("Disable reminder alarm");
        }
    }

    /**
     * Starts a reminder if notifications are enabled, stops it otherwise.
     **/
    public static void refreshReminder(Context context) {
        // Notifications count as enabled until a value is stored, so a first run schedules the
        // reminder.
        if (SettingsFragment.isNotificationEnabled(context)) {
            scheduleReminder(context);
        } else {
            cancelReminder(context);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Results for request codes 2, 3 and 4 are consumed without any action. Only other
            // codes reach super.
            case 2: {
                return;
            }
            case 3: {
                return;
            }

            case 4: {
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
