/*
 * Shows suggested-music sections, each with a title, a header button and a nested horizontal list
 * of music items. Each section holder builds its own AISuggestMusicListAdapter and exposure helper
 * once, then on every bind swaps in the section's items and click handlers. Clicks call the
 * activity-scoped AIMusicViewModel to load music details, or open the album page when a section
 * holds other than one item. Exposure callbacks turn scrolling of the nested list on when the
 * section starts showing and off when it ends.
 */
package com.lorretix.apps.mika.page.ai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.ViewKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.AppNavigator;
import app.click.DebouncedClickListener;
import device.DensityUtil;
import exposure.ExposureHelper;

import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel;
import com.lorretix.apps.mika.page.ai.widget.AIStartSnapHelper;
import com.lorretix.apps.mika.page.ai.widget.ResultSpaceItemDecoration;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;
import com.lorretix.business.kotlin.extension.DimenUtils;

import model.AIMusicItem;
import model.SongListResult;

import java.util.List;

/**
 * AI推荐 item 的数据适配器
 */
public final class AISuggestStoryAdapter extends RecyclerBaseAdapter<AISuggestStoryAdapter.AISuggestViewHolder, SongListResult.SuggestSection> {

    private final AIMusicViewModel viewModel;

    public AISuggestStoryAdapter(Context context) {
        super(context);
        // The context must be a FragmentActivity or the cast throws. The view model is scoped to
        // that activity, so this adapter shares the instance with anything else in the same
        // activity.
        viewModel = new ViewModelProvider((FragmentActivity)context).get(AIMusicViewModel.class);
    }

    public final AIMusicViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected AISuggestViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.song_ai_item_suggest, parent, false);
        return new AISuggestViewHolder(contentView);
    }

    @Override
    protected void onBindViewHolder(AISuggestViewHolder holder, int position, SongListResult.SuggestSection item) {
        if (holder != null) {
            holder.bind(item);
        }
    }

    /**
     * 推荐列表的ViewHolder
     */
    public final class AISuggestViewHolder extends RecyclerBaseHolder<SongListResult.SuggestSection> {

        private TextView titleView;
        private RecyclerBaseView musicList;
        private AISuggestMusicListAdapter musicAdapter;
        private TextView moreView;
        private GridLayoutManager layoutManager;
        private ExposureHelper snapHelper;

        public AISuggestViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.song_ai_item_title);
            musicList = itemView.findViewById(R.id.song_ai_rv_music);
            // Each section holder owns one nested adapter, which is reused when the holder is
            // recycled.
            musicAdapter = new AISuggestMusicListAdapter(mContext);
            moreView = itemView.findViewById(R.id.song_ai_tv_more);
            // Three rows laid out horizontally, so items fill column by column.
            layoutManager = new GridLayoutManager(mContext, 3, RecyclerView.HORIZONTAL, false);
            snapHelper = new ExposureHelper();

            musicList.addItemDecoration(new ResultSpaceItemDecoration(DimenUtils.dimenToPx(R.dimen.dp8), DimenUtils.dimenToPx(R.dimen.dp_14), false));
            snapHelper.bindRecyclerView(musicList);
            // Scrolling stays off until onExposureStart enables it.
            snapHelper.setScrollable(false);
            new AIStartSnapHelper().attachToRecyclerView(musicList);
            // Right padding is the screen width minus the 300dp column width used for the nested
            // items.
            musicList.setPadding(0, 0, DensityUtil.getScreenWidth(mContext) - DimenUtils.dimenToPx(R.dimen.dp_300), 0);
            musicList.setLayoutManager(layoutManager);
            musicList.setAdapter(musicAdapter);
            // The empty listener ignores item events passed this way. The clicks that act go
            // through the listener set in bind.
            musicAdapter.setItemEventListener(snapHelper, new EmptySuggestListener());
        }

        @Override public void bind(@Nullable SongListResult.SuggestSection data) {
            super.bind(data);
            if (data == null) {
                return;
            }
            // The header title, not the section title, labels the more button. A null header
            // clears the text.
            moreView.setText(data.getHeader() != null ? data.getHeader().getTitle() : null);
            // A new listener is set on every bind, so the closure captures the current section
            // rather than the one a recycled holder last showed.
            moreView.setOnClickListener(new DebouncedClickListener((view) -> {
                // A single-item section loads that item's details directly and passes the whole
                // item list. Any other count navigates to the album page through the clicked
                // view's nav controller.
                if (data.getItemCount() == 1) {
                    List<AIMusicItem> items = data.getItems();
                    getViewModel().getMusicDetailOrDefault(
                        mContext,
                        items.get(0).getId(),
                        AIMusicViewModel.keys.getKey(),
                        items,
                        true);
                } else {
                    AppNavigator.INSTANCE.openAiMusicAlbum(ViewKt.findNavController(view), data.getAlbumUrl());
                }
            }));
            musicAdapter.setQuery(data.getTitle());
            musicAdapter.setOnItemClickListener((view, itemPosition, item) -> {
                getViewModel().getMusicDetailOrDefault(
                    mContext,
                    item.getId(),
                    AIMusicViewModel.keys.getKey(),
                    data.getItems(),
                    true);
            });
            titleView.setText(data.getTitle());
            // Items are replaced in place on the adapter's own list, then a full refresh redraws
            // every nested row.
            musicAdapter.getData().clear();
            musicAdapter.getData().addAll(data.getItems());
            musicAdapter.notifyDataSetChanged();
        }

        @Override public void onExposureEnd(SongListResult.SuggestSection item, RecyclerView recyclerView, View view, int position, int itemPosition, long itemId) {
            super.onExposureEnd(item, recyclerView, view, position, itemPosition, itemId);
            // Leaving exposure turns scrolling off again and switches the helper to item rules.
            snapHelper.setScrollable(false);
            snapHelper.setItemRules(6, true, false);
        }

        @Override public void onExposureStart(SongListResult.SuggestSection item, RecyclerView recyclerView, View view, int position, int itemPosition) {
            super.onExposureStart(item, recyclerView, view, position, itemPosition);
            snapHelper.setScrollable(true);
            if (recyclerView != null) {
                // List rules are applied on a later frame via post, after the list has had a
                // chance to lay out.
                recyclerView.post(() -> {
                    snapHelper.setListRules(6, true, false);
                });
            }
        }
    }
}
