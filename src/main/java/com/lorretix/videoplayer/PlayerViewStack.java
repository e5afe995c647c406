/*
 * Keeps one process-wide stack of player views, newest first, plus one shared tag object. push
 * puts a view on top, and getCurrent and getPrevious read the top two entries. clear releases
 * every view, from the oldest to the newest, and then empties both the stack and the tag. All
 * state is static, so every caller shares the same stack.
 */
package com.lorretix.videoplayer;

import java.util.LinkedList;

public abstract class PlayerViewStack {
    /**
     * Index 0 is the top, because push uses addFirst. So get(1) is the view pushed just before the
     * current one.
     */
    private static LinkedList<BaseViewPlayerView> viewStack = new LinkedList<>();
    private static Object tag = null;

    public static void push(BaseViewPlayerView playerView) {
        viewStack.addFirst(playerView);
    }

    public static BaseViewPlayerView getCurrent() {
        try {
            if (!viewStack.isEmpty()) {
                return viewStack.getFirst();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object getTag() {
        return tag;
    }

    public static int size() {
        return viewStack.size();
    }

    public static BaseViewPlayerView getPrevious() {
        try {
            if (viewStack.size() > 1) {
                return viewStack.get(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isCurrent(BaseViewPlayerView playerView) {
        // This compares references. A null argument returns false even when the stack is empty.
        return getCurrent() != null && getCurrent() == playerView;
    }

    public static void clear() {
        VideoLog.logDebug("BabyVideoLog", "BabyViewController sLinkedList [" + viewStack.size() + "];");
        // The loop walks from the oldest entry, at the last index, down to index 0. So the current
        // view is released last, and it is the only one passed true. For example, with three
        // views, indices 2 and 1 get false and index 0 gets true.
        for (int i = viewStack.size() - 1; i >= 0; i--) {
            BaseViewPlayerView playerView = viewStack.get(i);
            VideoLog.logDebug("BabyVideoLog", "BabyViewController playerView [" + playerView + "];");
            if (playerView != null) {
                playerView.releaseAndSaveMedia(i == 0);
            }
        }
        viewStack.clear();
        tag = null;
    }

    public static void remove(BaseViewPlayerView playerView) {
        // This removes only the first matching entry, by equals. A view pushed twice stays on the
        // stack once.
        viewStack.remove(playerView);
    }

    public static void setTag(Object tag) {
        PlayerViewStack.tag = tag;
    }
}
