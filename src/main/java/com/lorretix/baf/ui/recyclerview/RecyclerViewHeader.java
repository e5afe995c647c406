package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A header laid over the top of a list: the first item is pushed down by the header's height (right
 * by its width in a sideways list) and the header scrolls away with the list.
 */
public class RecyclerViewHeader extends LinearLayout {
    protected RecyclerView recyclerView;
    private final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            offsetItem(outRect, parent.getChildAdapterPosition(view), state.getItemCount());
        }
    };
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            follow();
        }
    };

    public RecyclerViewHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (recyclerView != null && (b - t != ob - ot || r - l != or - ol)) recyclerView.invalidateItemDecorations();
        });
    }

    /**
     * Binds to the list (again after its layout manager changed).
     */
    public void bindRecyclerView(RecyclerBaseView list) {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(decoration);
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = list;
        list.addItemDecoration(decoration);
        list.addOnScrollListener(scrollListener);
        list.getViewTreeObserver().addOnGlobalLayoutListener(this::follow);
    }

    /** A list running sideways (a horizontal strip or grid) has its header before its first column. */
    protected void offsetItem(Rect outRect, int position, int count) {
        if (position != 0) return;
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollHorizontally()) {
            outRect.left = getWidth();
        } else {
            outRect.top = getHeight();
        }
    }

    protected void follow() {
        setTranslationX(-recyclerView.computeHorizontalScrollOffset());
        setTranslationY(-recyclerView.computeVerticalScrollOffset());
    }
}
