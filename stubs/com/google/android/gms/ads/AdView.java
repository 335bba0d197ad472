/*
 * Stand-in for the ads library's banner view. Ad services are not rebuilt here: the banner is a
 * plain view that takes its place in the layout, shows nothing and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is loaded. */
    public void loadAd(AdRequest request) {
    }
}
