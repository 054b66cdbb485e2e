package com.rallaren.client.horoskope.components.generator;

import java.util.Random;

/**
 * The Random that HoroscopeGenerator reseeds for every horoscope: the same seed gives the same
 * sequence, so a sign, date and period always give the same result.
 */
public class HoroscopeRandom extends Random {
}
