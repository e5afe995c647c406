/*
 * Serves pages to a pager from a fragment list given at construction, with an optional title list
 * read at the same position. Both lists are raw, so each element is cast when it is read.
 */
package com.lorretix.baf.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BAFFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    /**
     * fragment 队列
     */
    private List fragments;

    /**
     * 标题队列, position与{@link #fragments}对应
     */
    private List titles;

    public BAFFragmentAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null fragment list counts as empty, so the pager shows no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An element that is not a Fragment fails this cast.
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must be at least as long as the fragment list. With no title list, the
        // base adapter's title is returned.
        if (titles != null) {
            return (CharSequence) titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
