package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import java.util.LinkedList;

/** A queue that keeps only its newest {@code limit} items, dropping the oldest. */
class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        return add(e);
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
