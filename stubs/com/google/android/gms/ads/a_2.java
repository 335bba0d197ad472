/*
 * Stand-in for the ads library's ad listener under its obfuscated name. Ad services are not
 * rebuilt here; the stand-ins never call it.
 */
package com.google.android.gms.ads;

public abstract class a_2 {
    /** An ad was loaded. */
    public void a() {
    }

    /** An ad was closed. */
    public void c() {
    }
}
