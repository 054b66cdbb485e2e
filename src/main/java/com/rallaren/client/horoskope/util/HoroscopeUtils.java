/*
 * Stateless helpers used across the app. They map sign numbers 1 to 12 to string and drawable
 * resources, save and read the chosen sign, build the details intent, and format the date span of
 * a horoscope period. They also include small color and number helpers.
 */
package com.rallaren.client.horoskope.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.generator.MessageProvider;
import com.rallaren.client.horoskope.gui.DetailsActivity;

import java.util.Calendar;

public final class HoroscopeUtils {

    /**
     * The period argument is stored under the "range" extra; "time" records when the intent was
     * built.
     */
    public static Intent createDetailsIntent(Context context, int sign, int period) {
        Intent details = new Intent(context, DetailsActivity.class);
        details.putExtra("sign", sign);
        details.putExtra("range", period);
        details.putExtra("time", System.currentTimeMillis());
        return details;
    }

    public static boolean isValidSign(int sign) {
        // Accepts the same 1 to 12 range that the resource lookups below map; anything else,
        // including 0, is invalid.
        return sign > 0 && sign <= 12;
    }

    public static int getSavedSign(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to sign 1 if no sign has been saved; saveSign writes under the same key.
        return prefs.getInt("selected_sign", 1);
    }

    public static int getSignDateRes(int sign) {
        // Signs 1 to 12 each map to one date string; any other value returns 0, which is not a
        // valid resource id, so callers should check the sign first.
        switch (sign) {
            case 1:
                return R.string.koc_date;
            case 2:
                return R.string.boga_date;
            case 3:
                return R.string.ikizler_date;
            case 4:
                return R.string.yengec_date;
            case 5:
                return R.string.aslan_date;
            case 6:
                return R.string.basak_date;
            case 7:
                return R.string.terazi_date;
            case 8:
                return R.string.akrep_date;
            case 9:
                return R.string.yay_date;
            case 10:
                return R.string.oglak_date;
            case 11:
                return R.string.kova_date;
            case 12:
                return R.string.balik_date;
            default:
                return 0;
        }

    }

    /*
    Turkish names for zodiac signs:
    Koc
    Boğa
    Ikizler
    Yengec
    Aslan
    Başak
    Terazi
    Akrep
    yay
    Oğlak
    Kova
    Balik*/

    public static int getSignIconLarge(int sign) {
        // Same 1 to 12 numbering as getSignDateRes; any other value returns 0.
        switch (sign) {
            case 1:
                return R.drawable.ic_aries_74dp;
            case 2:
                return R.drawable.ic_taurus_74dp;
            case 3:
                return R.drawable.ic_gemini_74dp;
            case 4:
                return R.drawable.ic_cancer_74dp;
            case 5:
                return R.drawable.ic_leo_74dp;
            case 6:
                return R.drawable.ic_virgo_74dp;
            case 7:
                return R.drawable.ic_libra_74dp;
            case 8:
                return R.drawable.ic_scorpio_74dp;
            case 9:
                return R.drawable.ic_sagittarius_74dp;
            case 10:
                return R.drawable.ic_capricorn_74dp;
            case 11:
                return R.drawable.ic_aquarius_74dp;
            case 12:
                return R.drawable.ic_pisces_74dp;
            default:
                return 0;
        }
    }

    public static int getSignNameRes(int sign) {
        // Turkish resource names in the same 1 to 12 order as the icons; any other value returns
        // 0.
        switch (sign) {
            case 1:
                return R.string.koc;
            case 2:
                return R.string.boga;
            case 3:
                return R.string.ikizler;
            case 4:
                return R.string.yengec;
            case 5:
                return R.string.aslan;
            case 6:
                return R.string.basak;
            case 7:
                return R.string.terazi;
            case 8:
                return R.string.akrep;
            case 9:
                return R.string.yay;
            case 10:
                return R.string.oglak;
            case 11:
                return R.string.kova;
            case 12:
                return R.string.balik;
            default:
                return 0;
        }
    }

    public static int getSignIconSmall(int sign) {
        // 24dp icons
        switch (sign) {
            case 1:
                return R.drawable.ic_aries_24dp;
            case 2:
                return R.drawable.ic_taurus_24dp;
            case 3:
                return R.drawable.ic_gemini_24dp;
            case 4:
                return R.drawable.ic_cancer_24dp;
            case 5:
                return R.drawable.ic_leo_24dp;
            case 6:
                return R.drawable.ic_virgo_24dp;
            case 7:
                return R.drawable.ic_libra_24dp;
            case 8:
                return R.drawable.ic_scorpio_24dp;
            case 9:
                return R.drawable.ic_sagittarius_24dp;
            case 10:
                return R.drawable.ic_capricorn_24dp;
            case 11:
                return R.drawable.ic_aquarius_24dp;
            case 12:
                return R.drawable.ic_pisces_24dp;
            default:
                return 0;
        }
    }

    public static float clampFloat(float v, float min, float max) {
        // For example, v = 5 with min 0 and max 1 returns 1, and v = -2 returns 0; a value inside
        // the range comes back unchanged.
        if (v < min) v = min;
        else if (v > max) v = max;
        return v;
    }

    public static int lightenColor(int color, float factor) {
        int a1 = Color.alpha(color);
        int r1 = Color.red(color);
        int g1 = Color.green(color);
        int b1 = Color.blue(color);

        int r2 = Color.red(Color.WHITE);
        int g2 = Color.green(Color.WHITE);
        int b2 = Color.blue(Color.WHITE);

        // Each channel is blended toward white's 255: factor 1 keeps the color and factor 0 gives
        // white. For a red channel of 100 and factor 0.5, the result is 100*0.5 + 255*0.5 = 177.5,
        // which the int cast truncates to 177.
        int r = (int) (r1 * factor + r2 * (1.0f - factor));
        int g = (int) (g1 * factor + g2 * (1.0f - factor));
        int b = (int) (b1 * factor + b2 * (1.0f - factor));

        // Alpha is carried over from the input color unchanged.
        return Color.argb(a1, r, g, b);
    }

    public static void ignore(String toStr) {
    }

    /**
     * Months are Calendar's 0-based values. Day, month and year are set, so only the time of day
     * stays that of the current moment.
     */
    private static String formatDateRangeText(Context ctx, int fromDay, int fromMonth, int fromYear, int toDay, int toMonth, int toYear) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, fromDay);
        from.set(Calendar.MONTH, fromMonth);
        from.set(Calendar.YEAR, fromYear);

        Calendar to = Calendar.getInstance();
        to.set(Calendar.DAY_OF_MONTH, toDay);
        to.set(Calendar.MONTH, toMonth);
        to.set(Calendar.YEAR, toYear);

        // The flags give an abbreviated month and show only dates, with no times.
        return DateUtils.formatDateRange(ctx, from.getTimeInMillis(), to.getTimeInMillis(),
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Range 1 gives the current week, range 2 the current month, and 0 or any other value just the
     * date of now. now is cloned before being changed, so the caller's Calendar is left as it was.
     */
    public static String formatPeriod(Context context, int range, Calendar now) {
        switch (range) {
            case 1: {
                Calendar weekEnd = (Calendar) now.clone();
                // The clone is first moved back to the locale's first day of the week, which gives
                // the start date; adding 6 days then gives the last day, so the span is 7 days.
                weekEnd.set(Calendar.DAY_OF_WEEK, weekEnd.getFirstDayOfWeek());
                int fromDay = weekEnd.get(Calendar.DAY_OF_MONTH);
                int fromMonth = weekEnd.get(Calendar.MONTH);
                int fromYear = weekEnd.get(Calendar.YEAR);
                weekEnd.add(Calendar.DAY_OF_MONTH, 6);
                int toDay = weekEnd.get(Calendar.DAY_OF_MONTH);
                int toMonth = weekEnd.get(Calendar.MONTH);
                int toYear = weekEnd.get(Calendar.YEAR);

                return formatDateRangeText(context, fromDay, fromMonth, fromYear, toDay, toMonth, toYear);
            }
            case 2: {
                int month = now.get(Calendar.MONTH);
                int year = now.get(Calendar.YEAR);
                // Runs from day 1 to the month's actual last day, for example to day 30 in a
                // 30-day month.
                return formatDateRangeText(context, 1, month, year, now.getActualMaximum(Calendar.DAY_OF_MONTH), month, year);
            }
            case 0:
            default: {
                return DateUtils.formatDateTime(context, now.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE);
            }
        }
    }

    public static String[] getMessages(Context ctx) {
        // Message text follows the saved app language, which falls back to the device language,
        // rather than the current resources locale.
        String language = LanguageUtils.getSavedLanguage(ctx);
        return MessageProvider.getMessages(language);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimen by name; an id of 0 means it was not
        // found, and then 0 px is returned.
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            return resources.getDimensionPixelSize(statusBarHeightId);
        }
        return 0;
    }

    public static void saveSign(Context context, int sign) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selected_sign", sign);
        // commit writes synchronously, so getSavedSign reads the new value straight after.
        editor.commit();
    }
}
