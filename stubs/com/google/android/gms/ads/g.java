/*
 * Stand-in for the ads library's interstitial ad under its obfuscated name. Ad services are not
 * rebuilt here: it loads nothing, never reports an ad loaded and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener, which is never called since no ad loads. */
    public void a(a_2 listener) {
    }

    /** Loads an ad: nothing is loaded. */
    public void a(c_2 request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
