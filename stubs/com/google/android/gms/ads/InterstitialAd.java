/*
 * Stand-in for the ads library's interstitial ad. Ad services are not rebuilt here: it loads
 * nothing, never reports an ad loaded and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** The listener is never called, since no ad loads. */
    public void setAdListener(AdListener listener) {
    }

    /** Nothing is loaded. */
    public void loadAd(AdRequest request) {
    }

    /** Never loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** There is no loaded ad to show. */
    public void show() {
    }
}
