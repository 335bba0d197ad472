/*
 * Stand-in for the support library's Fragment under its obfuscated name, built on the framework's
 * android.app.Fragment: the framework's lifecycle calls reach the obfuscated members, and their
 * super calls reach the framework's own.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {

    /** Makes the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void c() {
        super.onStart();
    }

    public void d() {
        super.onStop();
    }

    public void p() {
        super.onResume();
    }

    /** The fragment's view. */
    public View o() {
        return getView();
    }

    /** The fragment's activity. */
    public Activity g() {
        return getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    @Override
    public final void onStart() {
        c();
    }

    @Override
    public final void onStop() {
        d();
    }

    @Override
    public final void onResume() {
        p();
    }
}
