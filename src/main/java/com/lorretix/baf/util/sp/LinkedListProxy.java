/*
 * Gives code that expects a LinkedList of Runnables a queue it can add to and remove from, with
 * every such change landing in workFinishers. Any drain loop built on isEmpty or poll stops at
 * once and leaves those tasks in workFinishers unrun.
 */
package com.lorretix.baf.util.sp;

import java.util.LinkedList;

import util.log.ParamLogUtils;

/**
 * 代理队列：add/remove 转发给 workFinishers，poll 恒返回 null，isEmpty 恒返回 true。
 **/
public class LinkedListProxy extends LinkedList<Runnable> {
    public LinkedList<Runnable> workFinishers;

    @Override
    public boolean add(Runnable runnable) {

        return workFinishers.add(runnable);
    }

    @Override
    public Runnable poll() {
        ParamLogUtils.logPair("LinkedListProxy", "poll null");
        return null;
    }

    public LinkedListProxy(LinkedList<Runnable> workFinishers) {
        this.workFinishers = workFinishers;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean remove(Object o) {

        return workFinishers.remove(o);
    }
}
