/*
 * Stand-in for the support library's FragmentPagerAdapter under its obfuscated name: each page is
 * a fragment, added into the pager (or attached again) through a framework fragment transaction
 * that is committed when the pager finishes its update.
 */
package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.v4.view.z;
import android.view.View;
import android.view.ViewGroup;

public abstract class s extends z {
    private final p fragmentManager;
    private FragmentTransaction transaction;

    public s(p fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page. */
    public abstract k a(int position);

    /** Pages are made or destroyed in one transaction, begun here. */
    @Override
    public void a(ViewGroup container) {
        transaction = fragmentManager.manager.beginTransaction();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = a(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        transaction.detach((Fragment) object);
    }

    @Override
    public void b(ViewGroup container) {
        transaction.commitNowAllowingStateLoss();
        transaction = null;
    }

    @Override
    public boolean a(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
