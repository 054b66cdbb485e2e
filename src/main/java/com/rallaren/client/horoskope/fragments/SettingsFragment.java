/*
 * Settings screen: it shows and applies the language and sign choices, sends feedback email, and
 * switches the daily reminder on or off. While the fragment is resumed, each change to a shared
 * preference goes to onSharedPreferenceChanged. For the language and sign lists, that method
 * stores the choice and writes the chosen entry into the summary. onCreatePreferences calls it
 * once for each of these two keys so the summaries are filled before any change happens. Icon
 * space is removed from every preference twice: once when the screen is set, and again through the
 * adapter whenever the hierarchy changes.
 */
package com.rallaren.client.horoskope.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.gui.HomeActivity;
import com.rallaren.client.horoskope.gui.SplashActivity;
import com.rallaren.client.horoskope.util.HoroscopeUtils;
import com.rallaren.client.horoskope.util.LanguageUtils;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String SEND_FEEDBACK_EMAIL = "feedback@support.example";
    private static final String FEEDBACK_EMAIL_SUBJECT = "Horoscope Feedback";


    /**
     * The default shared preferences, read by onCreatePreferences to fill in the first summaries.
     */
    SharedPreferences preferences;

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means a change made while the fragment is
        // paused updates no summary and triggers no restart.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        final Preference pref = findPreference(key);
        if (pref instanceof ListPreference) {
            final ListPreference listPref = (ListPreference) pref;
            // A stored value that is missing or not in the entry values gives index -1. That case
            // goes to the fallback branch below.
            int selectedIndex = listPref.findIndexOfValue(sharedPreferences.getString(key,""));
            CharSequence summary;
            if (selectedIndex>=0) {
                if (key.equals(getString(R.string.key_choosen_language))) {
                    String languageCode = LanguageUtils.toLanguageCode(selectedIndex);
                    // The old code is read before setAppLanguage stores the new one, so the
                    // comparison sees the language that was in use.
                    String oldLanguageCode = LanguageUtils.getSavedLanguage(getActivity());
                    LanguageUtils.setAppLanguage(getActivity(), languageCode);
                    if (!languageCode.equals(oldLanguageCode)) {
                        // When the language changes, the task is cleared and restarted at
                        // SplashActivity, so every screen is rebuilt with the new locale.
                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else if (key.equals(getString(R.string.key_choosen_sign))) {
                    // List indexes start at 0 and signs start at 1. Selecting the first entry
                    // (index 0) stores sign 1.
                    int sign = selectedIndex + 1;
                    HoroscopeUtils.saveSign(getActivity(), sign);
                }
                summary = listPref.getEntries()[selectedIndex];
            } else {
                // With no valid list value, the summary comes from the value saved by the utility
                // classes. For example, saved sign 5 shows entries[4].
                if (key.equals(getString(R.string.key_choosen_language))) {
                    String languageCode = LanguageUtils.getSavedLanguage(getActivity());
                    int languageIndex = LanguageUtils.toLanguageIndex(languageCode);
                    summary = listPref.getEntries()[languageIndex];
                } else if (key.equals(getString(R.string.key_choosen_sign))) {
                    int sign = HoroscopeUtils.getSavedSign(getActivity());
                    summary = listPref.getEntries()[sign-1];
                } else {
                    // Other list preferences with an unmatched value keep their current summary.
                    return;
                }
            }
            pref.setSummary(summary);
        }
    }

    /**
     * Opens a chooser for an email client, with the recipient and subject already filled in.
     */
    public static void sendFeedbackEmail(Context context) {
        String versionName = null;
        try {
            // If the package lookup fails, versionName stays null and the email has no body text.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String device = "\n\n-----------------------------\n" +
                    "Please don't remove this information\n" +
                    " Device OS: Android \n" +
                    " Device OS version: " +
                    Build.VERSION.RELEASE + "\n" +
                    " App Version: " +
                    versionName + "\n" +
                    " Device Brand: " +
                    Build.BRAND + "\n" +
                    " Device Model: " +
                    Build.MODEL + "\n" +
                    " Device Manufacturer: " +
                    Build.MANUFACTURER;
            // From here on, versionName holds the whole device block, and that block becomes the
            // message body.
            versionName = device;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{SEND_FEEDBACK_EMAIL}); // recipients
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, FEEDBACK_EMAIL_SUBJECT);
        emailIntent.putExtra(Intent.EXTRA_TEXT, versionName);
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.choose_email_client)));
    }

    /**
     * Applies setIconSpaceReserved(false) to p and, if p is a group, to each child in order. Nested groups are
     * handled by recursion.
     */
    private void disableRecursively(Preference p) {
        p.setIconSpaceReserved(false);
        if (p instanceof PreferenceGroup) {
            final PreferenceGroup pg = (PreferenceGroup) p;
            for (int i = 0; i < pg.getPreferenceCount(); i++) {
                disableRecursively(pg.getPreference(i));
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public RecyclerView.Adapter onCreateAdapter(
            PreferenceScreen preferenceScreen) {

        // The preference hierarchy can change after the screen is set. Hooking the adapter means
        // those later preferences also get no icon space.
        return new PreferenceGroupAdapter(preferenceScreen) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onPreferenceHierarchyChange(
                    Preference preference) {
                // Every preference passed to onPreferenceHierarchyChange goes through disableRecursively before the base
                // handling.
                if (preference != null) {
                    disableRecursively(preference);
                }
                super.onPreferenceHierarchyChange(preference);
            }
        };
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, String rootKey) {
        // The listeners below depend on both preferences being defined in this XML resource.
        // findPreference returns null if either is missing.
        addPreferencesFromResource(R.xml.preferences);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final Preference feedbackPreference = findPreference(getString(R.string.key_send_feedback));

        // OnPreferenceClickListener can be used
        feedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                sendFeedbackEmail(getActivity());
                return true;
            }
        });

        // The switch is flipped by hand and the change listener returns false, so the framework
        // does not store newValue itself. setChecked saves the flipped state, and only then does
        // refreshReminder read it.
        final SwitchPreference notificationPreference = findPreference(getString(R.string.notifications_new_message));
        notificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if(notificationPreference.isChecked()) {
                    notificationPreference.setChecked(false);
                } else {
                    notificationPreference.setChecked(true);
                }
                HomeActivity.refreshReminder(SettingsFragment.this.getActivity());
                return false;
            }
        });
        // These two calls fill in the summaries for both lists as soon as the screen is created.
        onSharedPreferenceChanged(preferences, getString(R.string.key_choosen_language));
        onSharedPreferenceChanged(preferences, getString(R.string.key_choosen_sign));
    }

    @Override
    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        if (preferenceScreen != null) {
            // This runs before super, so the whole initial tree already has icon space turned off
            // when it is attached.
            disableRecursively(preferenceScreen);
        }
        super.setPreferenceScreen(preferenceScreen);
    }

    public static boolean isNotificationEnabled(Context context) {
        // A value that was never stored counts as enabled.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifications_new_message", true);
    }
}
