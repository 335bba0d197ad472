/*
 * Stand-in for the support library's FragmentManager under its obfuscated name: it hands on the
 * activity's framework fragment manager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class p {
    final FragmentManager manager;

    public p(FragmentManager manager) {
        this.manager = manager;
    }
}
