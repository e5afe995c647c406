/*
 * Pager adapter that keys each page by its fragment's hashCode instead of its position, so a page
 * keeps its id when the list is reordered.
 */
package com.lorretix.baf.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 使用 hashCode 来辨别 fragment 的 {@link PagerAdapter}
 */
public final class BAFFragmentHashAdapter<T extends Fragment> extends BAFFragmentAdapter<T> {
    public BAFFragmentHashAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm, fragments, titles);
    }

    @Override
    public long getItemId(int position) {
        // Example: a fragment at position 2 with hashCode 12345 gets id 12345, while a null entry
        // at position 2 gets id 2.
        if (getItem(position) == null) {
            return position;
        } else {
            Fragment fragment = getItem(position);
            return fragment == null ? 0 : fragment.hashCode();
        }
    }
}
