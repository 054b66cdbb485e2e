/*
 * Works the settings tab of the launched home screen. It covers the language and sign lists and
 * their summaries, the feedback email, the ad banner row, the daily reminder switch, and the
 * restart that a new language causes. Preferences are read through the default SharedPreferences,
 * the same store the tests write into before reading summaries back.
 */
package com.rallaren.client.horoskope.fragments;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.Start;
import com.rallaren.client.horoskope.components.generator.MessageProvider;
import com.rallaren.client.horoskope.gui.HomeActivity;
import com.rallaren.client.horoskope.gui.SplashActivity;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private HomeActivity home;
    private SettingsFragment settings;
    private SharedPreferences prefs;

    @Before
    public void openTheSettingsTab() throws Exception {
        home = (HomeActivity) Start.launch();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_profile);
        // Idling commits the tab's fragment transaction, so the fragment tagged "3" can be found.
        shadowOf(Looper.getMainLooper()).idle();
        settings = (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag("3");
        prefs = PreferenceManager.getDefaultSharedPreferences(home);
    }

    /**
     * Depth-first search of the view tree for any AdView.
     */
    private static boolean holdsAnAd(View view) {
        if (view instanceof AdView) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsAnAd(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsChooseLanguageAndSignSendFeedbackAndShowTheBanner() throws Exception {
        ListPreference language = settings.findPreference("choosen_language");
        assertEquals("English", language.getSummary());
        // Choosing the language already in use starts no activity and keeps the home screen open.
        language.setValue("en");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        ListPreference sign = settings.findPreference("choosen_sign");
        assertEquals("Aries", sign.getSummary());
        // A sign choice is also saved where HoroscopeUtils.getSavedSign reads it, and the summary
        // follows the new value.
        sign.setValue("5");
        assertEquals(5, HoroscopeUtils.getSavedSign(home));
        assertEquals("Leo", sign.getSummary());

        settings.findPreference("send_feedback").performClick();
        // The feedback action goes through a chooser whose inner intent is the email.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"feedback@support.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The email body carries the device's OS description.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Device OS: Android"));

        assertTrue(holdsAnAd(settings.getListView()));
        // A recycled banner row bound again keeps its one banner.
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) settings.getListView().getAdapter();
        int row = adapter.getPreferenceAdapterPosition("ad");
        // A holder created and then bound twice imitates a recycled row; the count below must
        // still find exactly one AdView among its direct children.
        PreferenceViewHolder holder = adapter.createViewHolder(settings.getListView(), adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        adapter.bindViewHolder(holder, row);
        int banners = 0;
        for (int i = 0; i < ((ViewGroup) holder.itemView).getChildCount(); i++) {
            banners += ((ViewGroup) holder.itemView).getChildAt(i) instanceof AdView ? 1 : 0;
        }
        assertEquals(1, banners);
        PreferenceScreen screen = settings.getPreferenceScreen();
        // No preference keeps the blank space left for an icon.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            assertFalse(screen.getPreference(i).isIconSpaceReserved());
        }

        // A different language is stored under lang_code, finishes the home screen, and restarts
        // the app through SplashActivity in a fresh task.
        language.setValue("tr");
        assertEquals("tr", prefs.getString("lang_code", null));
        assertEquals("Türkçe", language.getSummary());
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        // Launching again shows the saved language applied to the app's locale, and the messages
        // equal MessageProvider's for "tr".
        Context restarted = Start.launch();
        assertEquals("tr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertArrayEquals(MessageProvider.getMessages("tr"), HoroscopeUtils.getMessages(restarted));
    }

    @Test
    public void theNotificationsSwitchSchedulesAndCancelsTheDailyReminder() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        // The reminder is already scheduled when the home screen opens.
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, first.getIntervalMs());
        long wait = first.getTriggerAtMs() - System.currentTimeMillis();
        // Example: opened at 07:30, the next 06:00 is 22.5 hours away, which is inside one day.
        assertTrue(wait > 0 && wait <= AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        SwitchPreference notifications = settings.findPreference("notifications_new_message");
        notifications.performClick();
        // The default of true means this passes only if the switch wrote false.
        assertFalse(prefs.getBoolean("notifications_new_message", true));
        // Switching off leaves no alarm scheduled; switching on again schedules a fresh daily one.
        assertNull(alarms.getNextScheduledAlarm());

        notifications.performClick();
        assertTrue(prefs.getBoolean("notifications_new_message", false));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void aStoredValueThatMatchesNoEntryShowsTheSavedLanguageAndSign() {
        // commit writes at once, so the summaries read below see these values.
        prefs.edit().putString("lang_code", "de").putInt("selected_sign", 12).commit();
        // Values that match no list entry make the summaries fall back to the saved lang_code and
        // selected_sign: "de" reads Deutsch and 12 reads Pisces.
        prefs.edit().putString("choosen_language", "xx").putString("choosen_sign", "0").commit();
        assertEquals("Deutsch", settings.findPreference("choosen_language").getSummary());
        assertEquals("Pisces", settings.findPreference("choosen_sign").getSummary());
    }
}
