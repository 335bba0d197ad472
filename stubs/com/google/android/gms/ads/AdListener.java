/*
 * Stand-in for the ads library's ad listener. Ad services are not rebuilt here; the stand-ins
 * never call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
