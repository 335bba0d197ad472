/*
 * Stand-in for the support library's compat delegate under its obfuscated name: it gives an
 * activity that is not a compat activity (a PreferenceActivity) a toolbar as its action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class e {
    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    public static e a(Activity activity, Object callback) {
        return new e(activity);
    }

    public void a(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }

    public a a() {
        return new a(activity.getActionBar());
    }
}
