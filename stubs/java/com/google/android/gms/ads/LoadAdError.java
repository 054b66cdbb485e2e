/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. No ad is ever filled.
 */
package com.google.android.gms.ads;

/** What a load answers: every load here is filled with no ad. */
public class LoadAdError {
}
