/*
 * Stand-in for the ads library's ad request and its builder under their obfuscated names. Ad
 * services are not rebuilt here: the request carries nothing.
 */
package com.google.android.gms.ads;

public class c_2 {

    public static class a {
        /** Adds a test device. */
        public a b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
