/*
 * Base for tasks that post themselves to an Android Handler. schedule uses the delay given at
 * construction and scheduleAfter uses the caller's delay; a delay of zero or less posts at once.
 * Subclasses read getInterval to repost themselves.
 */
package app.task;

import android.os.Handler;

public abstract class DelayedTask implements Runnable {

    private Handler handler;
    private final long delay;
    private final long interval;

    DelayedTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    void schedule() {
        if (getDelay() > 0) {
            handler.postDelayed(this, getDelay());
        } else {
            handler.post(this);
        }
    }

    void scheduleAfter(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    long getDelay() {
        return delay;
    }

    long getInterval() {
        return interval;
    }
}
