/*
 * Stand-in for the support library's ViewPager: it makes every page of its adapter and shows the
 * current one, filling the pager; the views of the other pages are gone.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private z adapter;
    private final List<Object> pages = new ArrayList<Object>();
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Destroys the pages of the adapter it had, then makes those of the new one. */
    public void setAdapter(z newAdapter) {
        if (adapter != null) {
            adapter.a(this);
            for (int i = 0; i < pages.size(); i++) {
                adapter.a(this, i, pages.get(i));
            }
            adapter.b(this);
            pages.clear();
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.a(this);
            for (int i = 0; i < adapter.b(); i++) {
                pages.add(adapter.a(this, i));
            }
            if (!pages.isEmpty()) {
                adapter.b(this, currentItem, pages.get(currentItem));
            }
            adapter.b(this);
        }
        showCurrentItem();
    }

    public z getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        adapter.b(this, item, pages.get(item));
        showCurrentItem();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrentItem();
    }

    private void showCurrentItem() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean current = currentItem < pages.size() && adapter.a(child, pages.get(currentItem));
            child.setVisibility(current ? VISIBLE : GONE);
        }
    }
}
