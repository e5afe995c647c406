/*
 * State-saving pager adapter over a raw fragment list, with a title list matched by position. It
 * reads both lists the same way the plain fragment adapter does and differs only in its
 * FragmentStatePagerAdapter base.
 */
package com.lorretix.baf.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Title: BAFStateFragmentAdapter
 */
public class BAFStateFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * fragment队列 **
     */
    private List fragments;

    /**
     * 标题队列,pos与{@link #fragments}对应 **
     */
    private List titles;

    protected BAFStateFragmentAdapter() {
        super(null);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            // Titles are indexed like fragments, so the title list needs at least getCount()
            // entries.
            return (CharSequence) titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
