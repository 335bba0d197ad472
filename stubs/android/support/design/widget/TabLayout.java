/*
 * Stand-in for the design library's TabLayout: one tab a page of a ViewPager, titled by its
 * adapter; a tap on a tab shows that page.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF1A237E;
    private static final int UNSELECTED_COLOR = 0xFF5C6BC0;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().b(); i++) {
            final int position = i;
            Tab tab = new Tab(getContext());
            tab.a(pager.getAdapter().c(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                    select(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    /** The tab at a position. */
    public Tab a(int position) {
        return (Tab) getChildAt(position);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    public static class Tab extends TextView {
        Tab(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(0xFFFFFFFF);
            setAllCaps(true);
        }

        /** Sets the tab's text. */
        public void a(CharSequence text) {
            setText(text);
        }
    }
}
