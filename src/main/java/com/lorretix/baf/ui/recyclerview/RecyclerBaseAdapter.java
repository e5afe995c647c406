package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import exposure.ExposureHelper;
import exposure.RecyclerExposureListener;

/**
 * Base adapter of the BAF lists over a list of T. Subclasses create holders in one of the
 * create hooks and may bind in one of the bind hooks; by default the holder binds the item itself.
 */
public abstract class RecyclerBaseAdapter<H extends RecyclerBaseHolder, T> extends RecyclerView.Adapter<H> {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> mList = new ArrayList<>();
    protected RecyclerView recyclerView;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;
    private OnItemEventListener<T> itemEventListener;
    private RecyclerBaseHolder.OnClickRefreshListener onClickRefreshListener;

    public RecyclerBaseAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return inflater.inflate(layoutId, parent, attachToRoot);
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    protected H onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected H createHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    protected H onCreateItemHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no holder");
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        T item = getItem(position);
        if (onItemClickListener != null || itemEventListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, pos, getItem(pos));
                if (itemEventListener != null) itemEventListener.onItemClick(getItem(pos), recyclerView, v, pos, holder.getLayoutPosition(), getItemId(pos));
            });
        }
        if (onItemLongClickListener != null || itemEventListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return false;
                if (itemEventListener != null) itemEventListener.onItemLongClick(getItem(pos), recyclerView, v, pos, holder.getLayoutPosition());
                return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(v, pos, getItem(pos));
            });
        }
        holder.setOnClickRefreshListener(onClickRefreshListener);
        onBindViewHolder(holder, position, item);
    }

    protected void onBindViewHolder(H holder, int position, T data) {
        onBindHolder(holder, position, data);
    }

    protected void onBindHolder(H holder, int position, T data) {
        bindHolder(holder, position, data);
    }

    protected void bindHolder(H holder, int position, T data) {
        onBindItemHolder(holder, position, data);
    }

    protected void onBindItemHolder(H holder, int position, T data) {
        bindViewHolder(holder, position, data);
    }

    @SuppressWarnings("unchecked")
    protected void bindViewHolder(H holder, int position, T data) {
        if (holder != null) {
            holder.bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * The live list: changes to it show after a notify call.
     */
    public List<T> getData() {
        return mList;
    }

    /**
     * Shows the items of data in place of the current ones and redraws the list. The adapter keeps
     * data itself, not a copy, so what the caller later adds to it shows after a notify call; null
     * shows nothing.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> data) {
        mList = data != null ? (List<T>) data : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Adds a page of items after the current ones, in a list of the adapter's own (the caller's
     * lists stay as they are); the caller notifies the range inserted.
     */
    public void appendData(List<? extends T> data) {
        mList = new ArrayList<>(mList);
        if (data != null) {
            mList.addAll(data);
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mList.size()) {
            mList = new ArrayList<>(mList);
            mList.remove(position);
        }
    }

    /**
     * Drops the items; a list handed to setData stays as it was.
     */
    public void clear() {
        mList = new ArrayList<>();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public boolean isDataEmpty() {
        return isEmpty();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        onItemLongClickListener = listener;
    }

    public void setOnClickRefreshListener(RecyclerBaseHolder.OnClickRefreshListener listener) {
        onClickRefreshListener = listener;
    }

    /**
     * Item clicks and long clicks also go to listener; the helper tracks the list's exposure.
     */
    public void setItemEventListener(ExposureHelper helper, OnItemEventListener<T> listener) {
        itemEventListener = listener;
    }

    public void setExposureListener(ExposureHelper helper, OnItemEventListener<T> listener) {
        setItemEventListener(helper, listener);
    }

    public void bindExposure(ExposureHelper helper, OnItemEventListener<T> listener) {
        setItemEventListener(helper, listener);
    }

    /**
     * The helper's exposure reports for this list's items reach listener with their item: the
     * helper reports an item's start through onUnexposed and its end, with the time on screen,
     * through onExposed.
     */
    public void setExposureListener(ExposureHelper helper, ExposureListener<T> listener) {
        helper.setExposureListener(new RecyclerExposureListener() {
            @Override
            public void onExposed(RecyclerView rv, View view, int dataPosition, int position, long duration) {
                listener.onExposureEnd(getItem(dataPosition), rv, view, dataPosition, position, duration);
                RecyclerView.ViewHolder holder = rv.findContainingViewHolder(view);
                if (holder instanceof RecyclerBaseHolder) {
                    ((RecyclerBaseHolder<T>) holder).onExposureEnd(getItem(dataPosition), rv, view, dataPosition, position, duration);
                }
            }

            @Override
            public void onUnexposed(RecyclerView rv, View view, int dataPosition, int position) {
                listener.onExposureStart(getItem(dataPosition), rv, view, dataPosition, position);
                RecyclerView.ViewHolder holder = rv.findContainingViewHolder(view);
                if (holder instanceof RecyclerBaseHolder) {
                    ((RecyclerBaseHolder<T>) holder).onExposureStart(getItem(dataPosition), rv, view, dataPosition, position);
                }
            }
        });
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int position, T item);
    }

    public interface OnItemEventListener<T> {
        void onItemClick(T item, RecyclerView parent, View view, int position, int viewPosition, long id);

        default void onItemLongClick(T item, RecyclerView parent, View view, int position, int viewPosition) {
        }

        default void onItemChildClick(T item, RecyclerView parent, View view, int position, int viewPosition) {
        }
    }

    public interface ItemEventListener<T> extends OnItemEventListener<T> {
    }

    public interface ExposureListener<T> {
        void onExposureStart(T data, RecyclerView recyclerView, View itemView, int position, int exposurePosition);

        void onExposureEnd(T data, RecyclerView recyclerView, View itemView, int position, int exposurePosition, long duration);
    }
}
