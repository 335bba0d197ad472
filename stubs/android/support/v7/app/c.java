/*
 * Stand-in for the support library's compat activity under its obfuscated name, built on the
 * framework's android.app.Activity.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.p;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    /** The action bar, which a(Toolbar) makes the toolbar. */
    public a g() {
        return new a(getActionBar());
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The fragment manager. */
    public p f() {
        return new p(getFragmentManager());
    }

    /** What to keep over a configuration change; subclasses override it. */
    public Object b() {
        return null;
    }

    /** What b() kept before the last configuration change, or null. */
    public Object c() {
        return getLastNonConfigurationInstance();
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        return b();
    }
}
