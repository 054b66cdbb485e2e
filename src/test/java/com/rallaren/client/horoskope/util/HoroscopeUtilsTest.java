/*
 * Robolectric test of HoroscopeUtils.formatPeriod under the default US-style locale. It checks
 * range 0 as one day with the full month name, range 1 as the Sunday-to-Saturday week that holds
 * the date, and range 2 as the whole month. It builds a Wednesday in June, so the expected week
 * can be worked out as the day minus and plus three. It also checks a week that crosses New Year.
 */
package com.rallaren.client.horoskope.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeUtilsTest {

    @Test
    public void formatPeriodGivesTheWeekFromItsFirstDayAndTheWholeMonth() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar wednesday = Calendar.getInstance();
        wednesday.set(Calendar.MONTH, Calendar.JUNE);
        wednesday.set(Calendar.DAY_OF_MONTH, 10);
        // Starting from the 10th, the first Wednesday falls between the 10th and the 16th, so its
        // week of day - 3 to day + 3 stays inside June. For example, if the 10th is a Monday, the
        // Wednesday is the 12th and the week is Jun 9 to 15.
        while (wednesday.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            wednesday.add(Calendar.DAY_OF_MONTH, 1);
        }
        int day = wednesday.get(Calendar.DAY_OF_MONTH);
        int year = wednesday.get(Calendar.YEAR);
        // Weeks start on Sunday in the US locale.
        assertEquals("Jun " + (day - 3) + "\u2009\u2013\u2009" + (day + 3) + ", " + year, HoroscopeUtils.formatPeriod(context, 1, wednesday));
        // formatPeriod must not move the calendar it is given, since the next asserts reuse it.
        assertEquals(day, wednesday.get(Calendar.DAY_OF_MONTH));
        // June has 30 days, so range 2 runs from 1 to 30.
        assertEquals("Jun 1\u2009\u2013\u200930, " + year, HoroscopeUtils.formatPeriod(context, 2, wednesday));
        assertEquals("June " + day + ", " + year, HoroscopeUtils.formatPeriod(context, 0, wednesday));

        // A week across New Year ends in the next year, whatever year it is now.
        Calendar newYearsEve = Calendar.getInstance();
        // setTimeInMillis keeps the calendar from getInstance and moves only its time.
        newYearsEve.setTimeInMillis(new GregorianCalendar(2026, Calendar.DECEMBER, 31).getTimeInMillis());
        // That New Year's Eve is a Thursday, so its week runs from the Sunday before to the
        // Saturday two days into the next year. When the years differ, each end carries its own
        // year.
        assertEquals("Dec 27, 2026\u2009\u2013\u2009Jan 2, 2027", HoroscopeUtils.formatPeriod(context, 1, newYearsEve));
    }
}
