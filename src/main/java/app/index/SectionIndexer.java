/*
 * Groups named items into lettered sections for a RecyclerView with a side index and a sticky
 * header. buildSections must run first: it gives every item a sort key and a title, sorts the list
 * in place, and records where each section starts and where the next begins. scrollToSection then
 * jumps to a section's start, and updateStickyHeader, called while scrolling, reads the same
 * positions and items to set the header text and push the header up as the next section arrives.
 * Both need a LinearLayoutManager and return quietly otherwise.
 */
package app.index;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionIndexer {
    // 用于记录每个字母的起始位置的坐标，键名对应不同的首字母，key是名字字母，value：数组，
    // index=0是头字母对应的list的开始位置,index=1是下一组的开始位置（最后一组为-1）
    private Map<String, int[]> sectionPositions;
    /**
     * Starts at -1, so the first update that shows the header always treats the position as new
     * and sets the header text.
     */
    private int lastFirstPosition = -1;
    private List<IndexItem> items;

    /**
     * sectionPositions is a LinkedHashMap, so keys come back in insertion order, which is the
     * sorted section order; a null map gives an empty list.
     */
    private List<String> extractKeys(Map<String, int[]> map) {
        if (map == null) {
            return new ArrayList<>();
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : map.entrySet()) {
            keys.add(entry.getKey());
        }
        return keys;
    }

    public void scrollToSection(int position, String section, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (sectionPositions == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // Position 0 always goes to the very top, whatever section is passed. Other positions are
        // ignored: only the section name picks the target, and an unknown name scrolls nothing.
        if (position == 0) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
            return;
        }
        int[] ranges = sectionPositions.get(section);
        if (ranges != null) {
            linearLayoutManager.scrollToPositionWithOffset(ranges[0], 0);
        }
    }

    /**
     * 在滑动时候，更新悬浮的头
     */
    public void updateStickyHeader(RecyclerView listView, View headView, TextView mHeaderText) {
        if (listView == null) {
            return;
        }
        if (headView == null) {
            return;
        }
        if (mHeaderText == null) {
            return;
        }
        if (sectionPositions == null) {
            return;
        }
        if (items == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < 0) {
            return;
        }
        String firstVisibleTitle = items.get(firstVisibleItem).sectionTitle;
        int nextSectionHeadPosition = -1;
        int[] ranges = sectionPositions.get(firstVisibleTitle);
        if (ranges != null) {
            nextSectionHeadPosition = ranges[1];
        }
        // 处理悬浮头的显示切换 隐藏，显示变换
        if (firstVisibleItem < 4) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            if (firstVisibleItem != lastFirstPosition) {
                // The header's parent must give it MarginLayoutParams, or this cast throws.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headView.getLayoutParams();
                layoutParams.topMargin = 0;
                headView.setLayoutParams(layoutParams);
                mHeaderText.setText(items.get(firstVisibleItem).sectionTitle);
            }
            // When the next section starts right after the first visible item, the header is
            // pushed up by how far that item's bottom lies above the header's height. With a 40px
            // header and a bottom of 25px, topMargin becomes -15; once the bottom reaches the
            // header's height, the margin goes back to 0.
            if (nextSectionHeadPosition == firstVisibleItem + 1) {
                View childView = listView.getChildAt(0);
                if (childView != null) {
                    int mHeaderHeight = headView.getHeight();
                    int bottom = childView.getBottom();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headView.getLayoutParams();
                    if (bottom < mHeaderHeight) {
                        float pushedDistance = bottom - mHeaderHeight;
                        layoutParams.topMargin = (int) pushedDistance;
                        headView.setLayoutParams(layoutParams);
                    } else {
                        if (layoutParams.topMargin != 0) {
                            layoutParams.topMargin = 0;
                            headView.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            lastFirstPosition = firstVisibleItem;
        }
    }


    /**
     * 构建首字母的分组，就是为数据生成排序索引和首字母，得到首字母的集合
     */
    public List<String> buildSections(List<IndexItem> items) {
        // The map is replaced even for empty input, so old section positions never survive a
        // rebuild.
        sectionPositions = new LinkedHashMap<>();
        if (items == null || items.size() <= 0) {
            return new ArrayList<>();
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            IndexItem item = items.get(i);
            String fullSortName = PinyinConverter.getInstance().convert(item.name);
            String firstLetterName = "";
            if (!TextUtils.isEmpty(fullSortName)) {
                // Pinned items all share the ☆ title. Others take the upper-cased first character
                // of the converted name, and a null or empty conversion leaves an empty title.
                firstLetterName = item.isPinned ? "☆" : ("" + fullSortName.substring(0, 1).toUpperCase());
            }

            item.sortKey = fullSortName;
            item.sectionTitle = firstLetterName;
        }

        // 对list按排序关键字排序
        Collections.sort(items, new IndexItemComparator());

        // 对排序后的list按照section首字母进行分组
        String firstWord = null;
        int[] sectionBounds = null;
        // Opens a section at each change of title. The item there is marked as a section start,
        // the open section's end is set to i, and a new [i, -1] pair is stored. For titles ☆, ☆,
        // A, B, B this gives ☆ [0, 2], A [2, 3] and B [3, -1].
        for (int i = 0; i < count; i++) {
            IndexItem item = items.get(i);
            if (!TextUtils.equals(firstWord, item.sectionTitle)) {
                firstWord = item.sectionTitle;
                item.isSectionStart = true;
                if (sectionBounds != null) {
                    sectionBounds[1] = i;
                }
                sectionBounds = new int[]{i, -1};
                sectionPositions.put(firstWord, sectionBounds);
            }
        }

        // The caller's list, now sorted, is kept, and the map's positions refer to this order, so
        // the list must be shown as sorted here.
        this.items = items;

        List<String> sections = extractKeys(sectionPositions);

        return sections;
    }
}
