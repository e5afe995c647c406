/*
 * Process-wide singleton buffer of JSON events. enqueue appends under the list's own lock and
 * drainQueue copies and then clears under that same lock, so an event added by another thread is
 * never lost between the copy and the clear.
 */
package app.eventupload;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class PendingEventQueue {
    private static final PendingEventQueue INSTANCE = new PendingEventQueue();
    private final List<JSONObject> queue = new LinkedList<>();

    private PendingEventQueue(){}
    public static PendingEventQueue getInstance(){ return INSTANCE;}

    public int getQueueSize(){
        return this.queue.size();
    }
    /**
     * Returns events in the order they were added; an empty queue yields an empty list.
     */
    public ArrayList<JSONObject> drainQueue(){
        synchronized (this.queue){
            ArrayList<JSONObject> list = new ArrayList(this.queue);
            this.queue.clear();
            return list;
        }
    }
    public void enqueue(JSONObject jSONObject) {
        synchronized (this.queue) {
            this.queue.add(jSONObject);
        }
    }
}
