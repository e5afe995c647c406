/*
 * Tracks which children of a RecyclerView are being shown and reports the start and end of each
 * showing to a RecyclerExposureListener. Child attach and detach callbacks add and remove
 * ExposureEntry records in an EntityStore keyed by adapter position, each holding the view, a
 * start time and a visible flag. onExposureStart forwards to the listener's onUnexposed, and
 * onExposureEnd to onExposed with the milliseconds since the start time. Two flags gate reporting,
 * exposureActive for pause and scroll-idle changes and exposureAllowed for enable and disable, and
 * startExposure and stopExposure sweep the whole store when they change.
 */
package com.lorretix.baf.ui.recyclerview.exposure;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import report.ErrorReporter;

import exposure.RecyclerExposureListener;

public class RecyclerExposureImpl implements RecyclerView.OnChildAttachStateChangeListener {
    protected EntityStore entityStore = new EntityStore();
    /**
     * Reused as the output of every getLocalVisibleRect call, so its content only means something
     * right after such a call.
     */
    protected Rect visibleRect = new Rect();

    protected boolean exposureActive = true;
    protected boolean exposureAllowed = true;
    protected boolean immediateExposure = true;

    protected RecyclerView recyclerView;
    protected RecyclerExposureListener exposureListener;
    protected List trackedItems;

    private RecyclerView.OnScrollListener scrollListener;

    public RecyclerExposureImpl() {
    }

    /**
     * Each call replaces the previous scroll listener. The child attach listener is only registered by
     * setExposureListener, so call this first.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // The old listener comes off the previously attached view before the field is overwritten.
        if (null != this.recyclerView && null != scrollListener) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // RecyclerView also calls onScrolled with zero deltas after a layout pass changes
                // the visible range; those calls are dropped here.
                if (dx != 0 || dy != 0) {
                    onRecyclerScrolled(rv, dx, dy);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * recyclerView and the gating flags are kept; with the listener gone, every check returns
     * early until setExposureListener is called again.
     */
    public void release() {
        if (null != recyclerView) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            if (null != scrollListener) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
        }
        entityStore.clear();
        exposureListener = null;
        if (null != trackedItems) {
            trackedItems.clear();
        }
    }

    protected void checkViewExposure(View view) {
        // Used only for detached views without an adapter position, so the entry is found by view
        // identity instead of by key.
        if (null == exposureListener || entityStore.isEmpty() || !exposureActive || !exposureAllowed) {
            return;
        }
        if (null == view) {
            return;
        }
        ExposureEntry entity = null;
        for (int i = 0, count = entityStore.size(); i < count; i++) {
            entity = entityStore.getEntityAt(i);
            if (null == entity || false == entity.visible || view != entity.view) {
                continue;
            }
            View entityView = view;
            int entityPosition = entity.position;
            // The end is reported before the entry is marked hidden and removed, so onExposureEnd
            // still finds it in the store.
            onExposureEnd(entityView, entityPosition, 1);
            entityStore.updateEntity(entity, entityView, entityPosition, entity.timestamp, false);
            entityStore.removeEntity(entityView, entityPosition);
            // Removing shifts later SparseArray entries down one index, so index and count step
            // back to revisit the same slot.
            i--;
            count--;
        }
    }

    protected void onExposureEnd(View view, int position, int style) {
        // Reports only when the stored entry at this position still holds this view. Example: a
        // start time of 1000 ms and an end at 3500 ms report 2500.
        if (null != exposureListener && null != view && !entityStore.isEmpty()) {
            ExposureEntry entity = entityStore.getEntity(position);
            if (null != entity) {
                if (view == entity.view) {
                    exposureListener.onExposed(recyclerView, entity.view, position, style, System.currentTimeMillis() - entity.timestamp);
                }
            }
        }
    }

    protected void onExposureStart(View view, int position, int style) {
        if (null != exposureListener && null != view && !entityStore.isEmpty()) {
            exposureListener.onUnexposed(recyclerView, view, position, style);
        }
    }

    protected void onRecyclerScrolled(RecyclerView rc, int dx, int dy) {
        List items = trackedItems;
        if (null != items) {
            int lastIndex = items.size() - 1;
            if (lastIndex >= 0) {
                ErrorReporter.report(trackedItems.get(lastIndex));
                throw null;
            }
        }
    }

    public void disableExposure() {
        // The sweep runs before the flag is cleared, since stopExposure returns early once
        // exposureAllowed is false; enableExposure and setExposurePaused follow the same order.
        stopExposure(2, true, true);
        exposureAllowed = false;
    }

    public void enableExposure() {
        exposureAllowed = true;
        startExposure(2, true, true);
    }

    public void setExposurePaused(boolean paused) {
        if (paused) {
            stopExposure(3, true, true);
            exposureActive = false;
        } else {
            exposureActive = true;
            startExposure(3, true, true);
        }
    }

    /**
     * Entries are skipped when visibleOnly is set and they are hidden; with fullArea an end is
     * reported only if the view still has a visible part. The entry keeps its start time and is
     * marked hidden, so a later start sweep picks it up.
     */
    public void stopExposure(int style, boolean visibleOnly, boolean fullArea) {
        if (null == exposureListener || entityStore.isEmpty() || !exposureActive || !exposureAllowed) {
            return;
        }
        ExposureEntry entity = null;
        for (int i = 0, count = entityStore.size(); i < count; i++) {
            entity = entityStore.getEntityAt(i);
            if (null == entity || (visibleOnly && !entity.visible)) {
                continue;
            }
            View v = entity.view;
            int p = entity.position;
            if (!fullArea || v.getLocalVisibleRect(visibleRect)) {
                onExposureEnd(v, p, style);
                entityStore.updateEntity(entity, v, p, entity.timestamp, false);
            }
        }
    }

    /**
     * hiddenOnly skips entries already visible; each started entry gets the current time as its
     * new start time and is marked visible.
     */
    public void startExposure(int style, boolean hiddenOnly, boolean fullArea) {
        if (null == exposureListener || entityStore.isEmpty() || !exposureActive || !exposureAllowed) {
            return;
        }
        ExposureEntry entity = null;
        for (int i = 0, count = entityStore.size(); i < count; i++) {
            entity = entityStore.getEntityAt(i);
            if (null == entity || (hiddenOnly && entity.visible)) {
                continue;
            }
            View v = entity.view;
            int p = entity.position;
            if (!fullArea || v.getLocalVisibleRect(visibleRect)) {
                onExposureStart(v, p, style);
                entityStore.updateEntity(entity, v, p, System.currentTimeMillis(), true);
            }
        }
    }

    public void setExposureListener(RecyclerExposureListener listener) {
        exposureListener = listener;
        // A non-null listener with an attached recycler registers this object once; a null
        // listener unregisters it, stopping all attach and detach tracking.
        if (!(null == exposureListener || null == recyclerView)) {
            // 先移除，避免重复添加
            recyclerView.removeOnChildAttachStateChangeListener(this);
            recyclerView.addOnChildAttachStateChangeListener(this);
        } else if (null != recyclerView) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
        }
    }

    public void setImmediateExposure(boolean immediate) {
        this.immediateExposure = immediate;
    }

    public void onScrollIdleChanged(boolean scrollIdle) {
        if (scrollIdle) {
            exposureActive = true;
            if (null != recyclerView) {
                // Resumes after 300 ms, starting only hidden entries that are at least partly on
                // screen by then.
                recyclerView.postDelayed(() -> startExposure(4, true, true), 300);
            }
        } else {
            // With fullArea false every visible entry is ended whether or not it is on screen, and
            // the flag is cleared only after the sweep so the sweep still runs.
            stopExposure(4, true, false);
            exposureActive = false;
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (null == exposureListener || null == recyclerView) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        if (!exposureActive || !exposureAllowed) {
            // While gated, the view is stored hidden so a later startExposure with hiddenOnly can
            // start it.
            entityStore.putEntity(view, position, System.currentTimeMillis(), false);
            return;
        }
        if (!immediateExposure) {
            entityStore.putEntity(view, position, System.currentTimeMillis(), false);
            // The delayed sweep starts every hidden entry that is on screen by then, not only this
            // one.
            recyclerView.postDelayed(() -> startExposure(1, true, true), 100);
        } else {
            entityStore.putEntity(view, position, System.currentTimeMillis(), true);
            onExposureStart(view, position, 1);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (null == exposureListener || null == recyclerView) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        if (exposureActive && exposureAllowed) {
            // A negative adapter position means the view no longer maps to an item.
            if (position < 0) {
                checkViewExposure(view);
            } else if (immediateExposure || (null != entityStore.getEntity(position) && entityStore.getEntity(position).visible)) {
                onExposureEnd(view, position, 1);
            }
        }

        // Removes only when the stored entry still holds this view, so an entry rebound to another
        // view at the same position survives.
        entityStore.removeEntity(view, position);
    }

    protected static class ExposureEntry {
        View view;
        int position;
        long timestamp;
        boolean visible;
        int exposurePercent;

        ExposureEntry(View view, int position, long timestamp, boolean visible) {
            this.view = view;
            this.position = position;
            this.timestamp = timestamp;
            this.visible = visible;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExposureEntry that = (ExposureEntry) o;
            // Position plus view identity decide equality, matching hashCode; subclasses use it to
            // recognise the active row.
            return position == that.position && view.equals(that.view);
        }

        @Override
        public int hashCode() {
            return Objects.hash(view, position);
        }
    }

    protected static class EntityStore {
        /**
         * One entry per adapter position; a second putEntity at the same position replaces the
         * first, and getEntityAt walks positions in ascending order.
         */
        SparseArray entities = new SparseArray();

        void clear() {
            entities.clear();
        }

        ExposureEntry getEntity(int position) {
            return (ExposureEntry) entities.get(position);
        }

        boolean isEmpty() {
            return entities.size() == 0;
        }

        void putEntity(View view, int position, long timestamp, boolean visible) {
            ExposureEntry entity = new ExposureEntry(view, position, timestamp, visible);
            entities.put(position, entity);
        }

        void updateEntity(ExposureEntry entity, View view, int position, long timestamp, boolean visible) {
            entity.view = view;
            entity.position = position;
            entity.timestamp = timestamp;
            entity.visible = visible;
            entities.put(position, entity);
        }

        void removeEntity(View view, int position) {
            ExposureEntry entity = (ExposureEntry) entities.get(position);
            if (null != entity && entity.view == view) {
                entities.remove(position);
            }
        }

        int size() {
            return entities.size();
        }

        ExposureEntry getEntityAt(int index) {
            return (ExposureEntry) entities.valueAt(index);
        }
    }
}
