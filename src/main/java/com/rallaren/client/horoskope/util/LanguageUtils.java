/*
 * Maps language codes to list indexes and back, and keeps the chosen code under "lang_code" in the
 * default preferences. setAppLanguage saves a code and applySavedLanguage reads one, then both
 * build resources in that locale. On Android N and later a new configuration context is returned,
 * and callers must use that context. Older versions update the given context's resources in place.
 * Both paths also change the process-wide default Locale.
 */
package com.rallaren.client.horoskope.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LanguageUtils {

    public static String getDeviceLanguage() {
        // Reads the JVM default locale, which createLocaleContext and updateLocaleConfig replace,
        // so after a language is applied this returns the app language.
        return Locale.getDefault().getLanguage();
    }

    public static int toLanguageIndex(String languageCode) {
        // Inverse of toLanguageCode for the 17 listed codes (indexes 0 to 16); any unlisted code
        // falls to index 0. languageCode must not be null, because a switch on a null String
        // throws NullPointerException.
        switch (languageCode) {
            case "de":
                return 16;
            case "en":
            default:
                return 0;
            case "tr":
                return 1;
            case "ar":
                return 2;
            case "fr":
                return 3;
            case "zn":
                return 4;
            case "vi":
                return 5;
            case "uk":
                return 6;
            case "fi":
                return 7;
            case "th":
                return 8;
            case "ru":
                return 9;
            case "pt":
                return 10;
            case "nl":
                return 11;
            case "ko":
                return 12;
            case "ja":
                return 13;
            case "it":
                return 14;
            case "es":
                return 15;
        }
    }

    public static String toLanguageCode(int langIndex) {
        // Any index outside 0 to 16 returns "en", matching the default in toLanguageIndex.
        switch (langIndex) {
            case 0:
            default:
                return "en";
            case 1:
                return "tr";
            case 2:
                return "ar";
            case 3:
                return "fr";
            case 4:
                return "zn";
            case 5:
                return "vi";
            case 6:
                return "uk";
            case 7:
                return "fi";
            case 8:
                return "th";
            case 9:
                return "ru";
            case 10:
                return "pt";
            case 11:
                return "nl";
            case 12:
                return "ko";
            case 13:
                return "ja";
            case 14:
                return "it";
            case 15:
                return "es";
            case 16:
                return "de";
        }
    }

    public static String getSavedLanguage(Context context) {
        String deviceLang = getDeviceLanguage();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The device language is only a fallback and is not written back, so the result follows
        // the device until saveLanguage is called.
        return prefs.getString("lang_code", deviceLang);
    }

    public static Context setAppLanguage(Context context, String languageCode) {
        // Saved before the locale is applied, so a later applySavedLanguage restores the same
        // choice.
        saveLanguage(context, languageCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, languageCode);
        }
        return updateLocaleConfig(context, languageCode);
    }

    public static Context applySavedLanguage(Context context) {
        String languageCode = getSavedLanguage(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, languageCode);
        }
        return updateLocaleConfig(context, languageCode);
    }

    public static void saveLanguage(Context context, String languageCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lang_code", languageCode);
        editor.commit();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String languageCode) {
        // "zn" maps to simplified Chinese; every other code becomes a plain language-only Locale.
        Locale locale = languageCode.equals("zn") ? Locale.SIMPLIFIED_CHINESE : new Locale(languageCode);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);

        // The layout direction follows the locale, so for example "ar" gives right-to-left
        // layouts.
        config.setLayoutDirection(locale);
        // The change reaches resources only through the returned context, so a caller that keeps
        // using the old context sees no change.
        return context.createConfigurationContext(config);
    }

    private static Context updateLocaleConfig(Context context, String languageCode) {
        // "zn" is simplified Chinese here too, as in createLocaleContext.
        Locale locale = languageCode.equals("zn") ? Locale.SIMPLIFIED_CHINESE : new Locale(languageCode);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Older versions set the locale field directly, and setLayoutDirection is only available
        // from API 17, hence the check below.
        config.locale = locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // The same context is returned, because updateConfiguration has already applied the new
        // locale to its resources.
        return context;
    }
}
