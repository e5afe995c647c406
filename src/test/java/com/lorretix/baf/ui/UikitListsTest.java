/*
 * Covers the refreshable and height-limited RecyclerView wrappers with a minimal adapter, where
 * Adapter creates one Holder per row and Holder writes its string into a bare TextView. The first
 * test drives a vertical refresh layout through binding, clicks, pull-to-refresh, load-more and
 * touch handling. The second scrolls a horizontal list to check that its header and footer move
 * with the items. The third checks that a maximum height caps measurement. Views are measured and
 * laid out by hand, and the main looper is idled after data changes so positions can be read.
 */
package com.lorretix.baf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mika.widget.MaxHeightRecyclerBaseView;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.baf.ui.recyclerview.RecyclerMoreLayout;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshHorizontalLayout;
import com.lorretix.baf.ui.recyclerview.RecyclerRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UikitListsTest {
    /**
     * The item view is the TextView itself, so bind casts itemView directly.
     */
    static class Holder extends RecyclerBaseHolder<String> {
        Holder(View v) {
            super(v);
        }

        @Override
        public void bind(String data) {
            ((TextView) itemView).setText(data);
        }
    }

    static class Adapter extends RecyclerBaseAdapter<Holder, String> {
        Adapter(Activity a) {
            super(a);
        }

        @Override
        protected Holder createHolder(ViewGroup parent, int viewType) {
            // The TextView gets no layout params here; the sideways test sets fixed ones in its
            // subclass.
            return new Holder(new TextView(mContext));
        }
    }

    @Test
    public void refreshListBindsClicksRefreshesAndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerRefreshLayout layout = new RecyclerRefreshLayout(activity, null);
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 800));
        Adapter adapter = new Adapter(activity);
        List<String> clicked = new ArrayList<>();
        layout.setAdapter(adapter);
        // The cast selects the generic listener type the lambda implements.
        layout.setOnItemClickListener((RecyclerBaseAdapter.OnItemClickListener<String>) (v, pos, item) -> clicked.add(item));
        adapter.setData(Arrays.asList("a", "b"));
        // setData then appendData gives a, b, c in that order, so position 2 holds c.
        adapter.appendData(Arrays.asList("c"));
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = layout.getRefreshableView().getRecyclerView();
        // The RecyclerView is measured and laid out directly at 400 by 800, so findViewByPosition
        // returns bound views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);
        assertEquals(3, adapter.getItemCount());
        assertEquals("b", ((TextView) rv.getLayoutManager().findViewByPosition(1)).getText().toString());
        rv.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(Arrays.asList("c"), clicked);

        List<String> events = new ArrayList<>();
        layout.setMode(PullToRefreshBase.Mode.BOTH);
        layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerRefreshLayout.RefreshRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView> v) {
                events.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerRefreshLayout.RefreshRecyclerView> v) {
                events.add("up");
            }
        });
        // setRefreshing reaches the pull-down callback, which the down entry checked below shows.
        // onRefreshComplete then clears the refreshing state.
        layout.setRefreshing();
        assertTrue(layout.isRefreshing());
        layout.onRefreshComplete();
        assertFalse(layout.isRefreshing());
        layout.setOnLoadMoreListener(() -> events.add("more"));
        layout.showNoMoreData();
        assertEquals(RecyclerMoreLayout.State.STATE_NO_DATA, layout.getLoadMoreLayout().getState());
        // Even in the no-data state, a click on the load-more footer reaches its listener, adding
        // more.
        layout.getLoadMoreLayout().performClick();
        assertEquals(Arrays.asList("down", "more"), events);

        // A drag the pull takes over ends in a cancel; the next swipe, downwards, loads no more.
        layout.setOnLastItemVisibleListener(() -> events.add("last"));
        // Each pair is {action, y}; obtain gets 0 for the times, x and meta state. The y values go
        // 800, cancel, then 100 to 500.
        for (int[] e : new int[][]{{MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_CANCEL, 800}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            layout.onTouch(rv, MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
        }
        // No last and no further up or more entries are added by that touch sequence.
        assertEquals(Arrays.asList("down", "more"), events);
    }

    @Test
    public void sidewaysListHeaderScrollsAwayAndFooterSitsRightOfLastItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerRefreshHorizontalLayout layout = new RecyclerRefreshHorizontalLayout(activity, null);
        activity.setContentView(layout, new ViewGroup.LayoutParams(400, 800));
        RecyclerRefreshHorizontalLayout.RefreshRecyclerView host = layout.getRefreshableView();
        host.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The header comes from its getter; the footer is looked up by its id inside the host.
        ViewGroup header = host.getHeaderView(), footer = host.findViewById(R.id.baf_ui_recycler_view_footer);
        // Every item is 150 by 100, so five items span 750 px, wider than the 400 px screen, and
        // the list can scroll.
        Adapter adapter = new Adapter(activity) {
            @Override
            protected Holder createHolder(ViewGroup parent, int viewType) {
                Holder h = super.createHolder(parent, viewType);
                h.itemView.setLayoutParams(new RecyclerView.LayoutParams(150, 100));
                return h;
            }
        };
        host.setAdapter(adapter);
        adapter.setData(Arrays.asList("a", "b", "c", "d", "e"));
        ShadowLooper.idleMainLooper();
        // The header and footer each get a 50 by 50 child after the data is set, with the looper
        // idled again before scrolling.
        header.addView(new View(activity), 50, 50);
        footer.addView(new View(activity), 50, 50);
        ShadowLooper.idleMainLooper();
        RecyclerView rv = host.getRecyclerView();
        rv.scrollBy(100, 0);
        // After 100 px of scroll, the header's right edge still meets item 0's left edge, so the
        // header moves with the items.
        assertEquals(rv.getLayoutManager().findViewByPosition(0).getLeft(), header.getX() + header.getWidth(), 0);
        // 1000 px is more than the list can still scroll, so it stops at the end, where the
        // footer's left edge meets the last item's right edge.
        rv.scrollBy(1000, 0);
        assertEquals(rv.getLayoutManager().findViewByPosition(4).getRight(), footer.getX(), 0);
    }

    @Test
    public void maxHeightListStopsAtItsMaxHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxHeightRecyclerBaseView list = new MaxHeightRecyclerBaseView(activity, null);
        Adapter adapter = new Adapter(activity);
        list.setAdapter(adapter);
        adapter.setData(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j"));
        list.setMaxHeight(100);
        // AT_MOST allows up to 800 px for ten rows, but the measured height stops at the 100 set
        // above.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(100, list.getMeasuredHeight());
    }
}
