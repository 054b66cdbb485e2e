/*
 * Stores a first-run flag in the default shared preferences under the key "is_inital". The flag
 * reads as true until setInitial writes a value; commit writes it synchronously.
 */
package com.rallaren.client.horoskope.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class FirstRunPrefs {
    public static boolean isInitial(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("is_inital", true);
    }

    public static void setInitial(Context context, boolean initial) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_inital", initial);
        editor.commit();
    }
}
