/*
 * Public, mutable holder for one generated horoscope. The three final TreeSets start empty;
 * callers add to them and read them back in ascending order.
 */
package com.rallaren.client.horoskope.components.generator;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

public class HoroscopeResult {
	public int sign;
	public int titleRes;
	public float health;
	public float love;
	public float career;
	public String message;
	public final Set<Integer> compatibleSigns = new TreeSet<>();
	public final Set<Integer> luckyNumbers = new TreeSet<>();
	public final Set<Integer> luckyColors = new TreeSet<>();
	public int mode;
	public Calendar date;

}
