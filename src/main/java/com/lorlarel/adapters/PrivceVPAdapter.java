/*
 * Supplies the price pages of a ViewPager. The title at each position names the fragment to
 * create, and the same string is shown as the tab title. FragmentStatePagerAdapter saves and
 * destroys the pages that are off screen, and only the current page is resumed.
 */
package com.lorlarel.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlarel.fragment.Hairdresser.FragmentChildren;
import com.lorlarel.fragment.Hairdresser.FragmentLongHair;
import com.lorlarel.fragment.Hairdresser.FragmentMan;
import com.lorlarel.fragment.Hairdresser.FragmentMiddleLength;
import com.lorlarel.fragment.Hairdresser.FragmentShortLength;

import java.util.ArrayList;

/**
 * File Name : PrivceVPAdapter
 * <p>
 * Description : This is used to show a hairdresser's price pages, one per hair length that has services.
 */
public class PrivceVPAdapter extends FragmentStatePagerAdapter {

    /**
     * count is given apart from titles. It must not exceed titles.size(), because getItem and
     * getPageTitle both index titles by position.
     */
    private final int count;
    private final ArrayList<String> titles;

    public PrivceVPAdapter(FragmentManager fm, int count, ArrayList<String> titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state; the pages next to it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any title that matches none of the four names gives the children page, for example
        // "FragmentChildren".
        switch (titles.get(position)) {
            case "FragmentShortLength":
                return FragmentShortLength.newInstance();
            case "FragmentMiddleLength":
                return FragmentMiddleLength.newInstance();
            case "FragmentLongHair":
                return FragmentLongHair.newInstance();
            case "FragmentMan":
                return FragmentMan.newInstance();
            default:
                return FragmentChildren.newInstance();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab shows the raw title string, the same one getItem matched on.
        return titles.get(position);
    }
}
