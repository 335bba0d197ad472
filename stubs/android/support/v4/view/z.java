/*
 * Stand-in for the support library's PagerAdapter under its obfuscated name: what ViewPager asks
 * of the pages it shows.
 */
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class z {

    /** The position of a page object after a data change; -1 unchanged, -2 gone. */
    public int a(Object object) {
        return -1;
    }

    /** The state to save, or null. */
    public Parcelable a() {
        return null;
    }

    public void a(Parcelable state, ClassLoader loader) {
    }

    /** Called before pages are made or destroyed. */
    public void a(ViewGroup container) {
    }

    /** Makes the page at a position, puts its view into the container and returns its object. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes a page from the container. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Whether a view is the view of a page object. */
    public abstract boolean a(View view, Object object);

    /** The number of pages. */
    public abstract int b();

    /** Called when pages have been made or destroyed. */
    public void b(ViewGroup container) {
    }

    /** Tells which page is now shown. */
    public void b(ViewGroup container, int position, Object object) {
    }

    /** The title of a page. */
    public CharSequence c(int position) {
        return null;
    }
}
