/*
 * Feeds the menu pager one MenuCategoriesFragment per category key, giving each the category name
 * and the view mode as arguments.
 */
package com.eltedex.coalfood.selectmenu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

public class ViewPagerAdapter extends FragmentStatePagerAdapter
{
    Object Titles[];
    int NumbOfTabs;
    String view;
    public ViewPagerAdapter(FragmentManager fm, Object mTitles[], int mNumbOfTabs,String view)
    {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.view=view;
    }

    @Override public Fragment getItem(int position)
    {
        Bundle arg = new Bundle();
        String temp= Titles[position].toString();
        Log.e("Psotiiong","Pos = "+position);
        int startIndex = temp.indexOf("|");
        MenuCategoriesFragment tab1 = new MenuCategoriesFragment();
        // Text after the first "|" is the category name. "Others" has no "|", so indexOf returns
        // -1 and the whole string is used.
        arg.putString("category", temp.substring(startIndex+1).trim());
        arg.putString("view",view);
        tab1.setArguments(arg);
        return tab1;
    }

    @Override public CharSequence getPageTitle(int position)
    {
        String temp= Titles[position].toString();
        int startIndex = temp.indexOf("|");
        // Tab label uses the same rule as getItem: "3|Dessert" becomes "Dessert".
        return temp.substring(startIndex+1).trim();

    }
    @Override public int getCount() {
        // The caller must pass a count no larger than the titles array, or getItem indexes past
        // its end.
        return NumbOfTabs;
    }
}
