/*
 * Pins down HoroscopeGenerator's observable rules using fixed templates and colours. Results
 * repeat within each period's span and change outside it. The three scores stay within per-period
 * ranges. Daily messages draw only even or only odd templates, and signs outside 1 to 12 are
 * refused.
 */
package com.rallaren.client.horoskope.components.generator;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HoroscopeGeneratorTest {

    /**
     * Each name ends in its own index, so the daily test can read every template's parity from the
     * message.
     */
    private static final String[] TEMPLATES = {"t0", "t1", "t2", "t3", "t4", "t5", "t6", "t7", "t8", "t9", "t10", "t11"};
    private static final int[] COLORS = {1, 2, 3, 4, 5};

    /**
     * Months count from 0, as Calendar.JUNE shows; period 0 is a day, 1 a week and 2 a month.
     */
    private static HoroscopeResult generate(int sign, int year, int month, int day, int period) {
        return new HoroscopeGenerator().generate(sign, new GregorianCalendar(year, month, day), period, TEMPLATES, COLORS);
    }

    private static String outcome(HoroscopeResult r) {
        // Joins every field, so a difference in any one of them makes two outcomes unequal.
        return r.message + r.health + r.love + r.career + r.compatibleSigns + r.luckyNumbers + r.luckyColors;
    }

    @Test
    public void eachPeriodRepeatsItsResultAcrossItsOwnSpanOnly() {
        assertEquals(outcome(generate(3, 2026, Calendar.JUNE, 10, 0)), outcome(generate(3, 2026, Calendar.JUNE, 10, 0)));
        assertNotEquals(outcome(generate(3, 2026, Calendar.JUNE, 10, 0)), outcome(generate(3, 2026, Calendar.JUNE, 11, 0)));
        assertNotEquals(outcome(generate(3, 2026, Calendar.JUNE, 10, 0)), outcome(generate(4, 2026, Calendar.JUNE, 10, 0)));
        // Weeks run Sunday to Saturday: June 7 to 13, 2026.
        assertEquals(outcome(generate(3, 2026, Calendar.JUNE, 7, 1)), outcome(generate(3, 2026, Calendar.JUNE, 13, 1)));
        assertNotEquals(outcome(generate(3, 2026, Calendar.JUNE, 13, 1)), outcome(generate(3, 2026, Calendar.JUNE, 14, 1)));
        assertEquals(outcome(generate(3, 2026, Calendar.JUNE, 1, 2)), outcome(generate(3, 2026, Calendar.JUNE, 30, 2)));
        assertNotEquals(outcome(generate(3, 2026, Calendar.JUNE, 30, 2)), outcome(generate(3, 2026, Calendar.JULY, 1, 2)));
    }

    @Test
    public void scoresAreRaisedToAtLeast035AndCappedForWeekAndMonth() {
        float[] max = new float[3];
        for (int period = 0; period < 3; period++) {
            // The lenient calendar rolls January days past 31 into later months, so days 1, 4,
            // ..., 364 cover the whole year.
            for (int day = 1; day <= 365; day += 3) {
                for (int sign = 1; sign <= 12; sign++) {
                    HoroscopeResult r = generate(sign, 2026, Calendar.JANUARY, day, period);
                    for (float score : new float[] {r.health, r.love, r.career}) {
                        assertTrue(score >= 0.35f);
                        max[period] = Math.max(max[period], score);
                    }
                }
            }
        }
        // Daily scores come close to 1 without reaching it; weekly ones top out at 0.88 and
        // monthly ones at 0.86.
        assertTrue(max[0] > 0.95f && max[0] < 1f);
        assertTrue(max[1] > 0.85f && max[1] <= 0.88f);
        assertTrue(max[2] > 0.83f && max[2] <= 0.86f);
    }

    @Test
    public void dailyTemplatesAreAllEvenOrAllOddByDayAndSign() {
        for (int day = 1; day <= 60; day++) {
            for (int sign = 1; sign <= 12; sign++) {
                HoroscopeResult r = generate(sign, 2026, Calendar.JANUARY, day, 0);
                // A daily message is four templates separated by spaces.
                String[] parts = r.message.trim().split(" ");
                assertEquals(4, parts.length);
                for (String part : parts) {
                    // Example: day 3 and sign 4 give (3 + 4) % 2 = 1, so all four templates must
                    // be odd ones, such as t1 or t7.
                    assertEquals((day + sign) % 2, Integer.parseInt(part.substring(1)) % 2);
                }
            }
        }
    }

    @Test
    public void aSignOutsideOneToTwelveIsRefused() {
        for (int sign : new int[] {0, 13}) {
            try {
                generate(sign, 2026, Calendar.JUNE, 10, 0);
                // fail throws AssertionError, which the catch below does not take, so a sign that
                // is accepted fails the test.
                fail("sign " + sign);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
