/*
 * Builds the list of delayed tasks for a Handler and schedules them together. The only task is
 * DeviceIdTask, added when b_2.i(context) returns true, with no delay and a 15000 ms interval.
 */
package app.task;

import android.content.Context;
import android.os.Handler;

import com.apm.insight.o.b_2;
import com.apm.insight.o.r_2;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {

    private List tasks;

    public static ScheduleTaskManager create(Handler handler, Context context) {
        return new ScheduleTaskManager(handler, context);
    }

    private ScheduleTaskManager(Handler handler, Context context) {
        tasks = new ArrayList(3);
        if (b_2.i(context)) {
            tasks.add(new DeviceIdTask(handler, 0L, 15000L));
        }
    }

    public void executeAll() {
        r_2.a("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (Object object : tasks) {
            DelayedTask task = (DelayedTask) object;
            // Each task is scheduled in its own try, so one that throws does not stop the rest.
            try {
                task.schedule();
            } catch (Throwable ignore) {
            }
        }
    }
}
