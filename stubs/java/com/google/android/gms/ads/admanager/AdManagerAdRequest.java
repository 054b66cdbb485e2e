/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. No ad is ever filled.
 */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
