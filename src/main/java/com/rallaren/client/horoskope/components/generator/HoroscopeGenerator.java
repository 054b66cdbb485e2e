package com.rallaren.client.horoskope.components.generator;

import com.rallaren.client.horoskope.util.HoroscopeUtils;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;

/**
 * Each generate call reseeds the Random from sign, date and period, so the same inputs repeat the
 * same result as long as the Random is deterministic for a seed.
 */
public class HoroscopeGenerator {
	private Random random;

	public HoroscopeGenerator() {
		this(new HoroscopeRandom());
	}

	public HoroscopeGenerator(Random random) {
		if (random == null) {
			throw new IllegalArgumentException("random");
		}
		this.random = random;
	}

	/**
	 * Values below 0.35 are raised by 0.35, so 0.2 becomes 0.55. In mode 1 a value of 0.95 drops
	 * to about 0.83; in mode 2 it drops to about 0.81.
	 */
	private static float adjustValue(float value, int mode) {
		if (value < 0.35f) {
			value += 0.35f;
		}
		switch (mode) {
			case 1: //неделя
				if (value > 0.88f) {
					value -= 0.120000005f;
				}
				break;
			case 2: //месяц
				if (value > 0.86f) {
					value -= 0.13999999f;
				}
				break;
		}
		return value;
	}

	/**
	 * The skipped draws are part of the sequence; adding, removing or moving one changes every
	 * result for a given seed.
	 */
	private void skipRandom() {
		random.nextFloat(); //random skip
	}

	private void fillScores(HoroscopeResult result, int mode) {
		skipRandom();
		result.love = adjustValue(random.nextFloat(), mode);
		skipRandom();
		result.career = adjustValue(random.nextFloat(), mode);
		skipRandom();
		result.health = adjustValue(random.nextFloat(), mode);

		// compatibleSigns is a set, so repeated draws collapse and it may hold fewer than 3 signs.
		// luckyNumbers keeps drawing until it has 6 distinct values in 0..99.
		for (int i = 0; i < 3; i++) {
			result.compatibleSigns.add((int) (random.nextFloat() * 12) + 1);
		}
		while (result.luckyNumbers.size() < 6) {
			result.luckyNumbers.add((int) (random.nextFloat() * 100));
		}
	}

	private void fillMessage(HoroscopeResult result, int sign, int mode, String[] messages, int dayOfYear) {
		if (messages != null) {
			int messageCount = messages.length;
			//на день
			if (mode == 0) {
				// Daily mode draws from half the range and then maps to even or odd slots. With 10
				// messages, ids 0..4 become 0,2,4,6,8 or 1,3,5,7,9.
				messageCount /= 2;
			}

			LinkedHashSet<Integer> ids = new LinkedHashSet<>(4);
			// The loop ends only when 4 distinct ids can be drawn, so it needs at least 4
			// messages, and at least 8 in daily mode.
			while (ids.size() < 4) {
				skipRandom();
				int id = (int) (random.nextFloat() * messageCount);
				if (mode == 0) {
					//Только чётные или нечётные шаблоны, в зависимости от дня и знака
					id *= 2;
					if ((dayOfYear + sign) % 2 != 0) {
						id++;
					}
				}
				ids.add(id);
			}

			StringBuilder builder = new StringBuilder();
			for (Integer id : ids) {
				// Every part ends with a space, so the message has a trailing space.
				builder.append(messages[id].trim()).append(" ");
			}
			result.message = builder.toString();
		}
	}

	private void fillLuckyColors(HoroscopeResult result, int[] colors) {
		if (colors != null) {
			int size = colors.length;
			for (int i = 0; i < 2; i++) {
				skipRandom();
				// luckyColors is a set; drawing the same color twice leaves one.
				result.luckyColors.add(colors[(int) (random.nextFloat() * size)]);
			}
		}
	}

	public HoroscopeResult generate(int sign, Calendar date, int period, String[] messages, int[] colors) {
		if (!HoroscopeUtils.isValidSign(sign)) {
			throw new IllegalArgumentException("sign");
		}

		long seed;
		// The monthly seed ignores the day. The weekly seed uses WEEK_OF_YEAR under Locale.US
		// rules, where weeks start on Sunday.
		if (period == 2) {
			//нужно опознать сам месяц (не влияет на то, какой день он из года).
			seed = sign * 700000
					+ date.get(Calendar.MONTH) * 20000000
					+ date.get(Calendar.YEAR);
		} else if (period == 1) {
			//Всегда начало недели даст одинаковый seed
			Calendar start = Calendar.getInstance(Locale.US);
			start.set(
					date.get(Calendar.YEAR),
					date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			seed = (start.get(Calendar.WEEK_OF_YEAR) * 500) + (sign * 300) + date.get(Calendar.YEAR);
		} else {
			seed = (date.get(Calendar.MONTH) * 1000000)
					+ (date.get(Calendar.DAY_OF_MONTH) * 100000)
					+ (sign * 10000) + date.get(Calendar.YEAR);
		}
		// The fill order after reseeding (scores, messages, items) fixes which draws each field
		// gets; reordering it changes the outputs.
		random.setSeed(seed);

		HoroscopeResult result = new HoroscopeResult();
		result.sign = sign;
		result.date = date;
		result.mode = period;

		fillScores(result, period);
		fillMessage(result, sign, period, messages, date.get(Calendar.DAY_OF_YEAR));
		fillLuckyColors(result, colors);

		return result;
	}
}
