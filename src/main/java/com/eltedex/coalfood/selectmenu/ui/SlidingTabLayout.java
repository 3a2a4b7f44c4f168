/*
 * Builds one TextView tab per ViewPager page and keeps tab colours and scroll position following
 * the pager. setViewPager needs the pager's adapter already set: it rebuilds the strip, wires each
 * tab's click to setCurrentItem and registers a page listener that calls markTab. markTab
 * recolours every tab and scrolls to the chosen one. setDistributeEvenly takes effect at the next
 * setViewPager, the colorizer at the next markTab.
 */
package com.eltedex.coalfood.selectmenu.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tabs, one per page title of a ViewPager; the current tab takes the
 * indicator colour and a tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the selected tab's text colour by position; without one markTab uses opaque black.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The single child of this scroll view, holding tabs in page order, so a child index equals
     * its page position.
     */
    private final LinearLayout mTabStrip;
    private TabColorizer mTabColorizer;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width, which the evenly weighted tabs need.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Drops tabs from an earlier call so indices keep matching the new pager's pages.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp in pixels, e.g. at density 2.0 this is 32 px left and right and 16 px top and
        // bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy for the click listener, which cannot capture the changing loop
            // variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            if (mDistributeEvenly) {
                // Zero width with weight 1 splits the strip's width equally among the tabs.
                mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            } else {
                mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // Marks the starting page now, since onPageSelected reports only later changes.
        markTab(viewPager.getCurrentItem());
    }

    private void markTab(int selected) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            tab.setSelected(i == selected);
            if (i == selected) {
                // 0xFF000000 is opaque black; unselected tabs get opaque grey 0xFF808080.
                tab.setTextColor(mTabColorizer != null ? mTabColorizer.getIndicatorColor(i) : 0xFF000000);
            } else {
                tab.setTextColor(0xFF808080);
            }
        }
        // getChildAt gives null for an index outside the strip, e.g. any position on an empty
        // strip, so the scroll is skipped.
        View current = mTabStrip.getChildAt(selected);
        if (current != null) {
            smoothScrollTo(current.getLeft(), 0);
        }
    }
}
