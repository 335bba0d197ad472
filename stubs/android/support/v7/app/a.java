/*
 * Stand-in for the support library's action bar under its obfuscated name: each call is handed
 * on to the framework's android.app.ActionBar.
 */
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows or hides the title. */
    public void a(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    /** Shows or hides the home area (icon). */
    public void b(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    /** Shows the up arrow, which reports android.R.id.home when tapped. */
    public void c(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /** Uses the logo instead of the icon. */
    public void d(boolean useLogo) {
        actionBar.setDisplayUseLogoEnabled(useLogo);
    }

    public void a(int iconResId) {
        actionBar.setIcon(iconResId);
    }
}
