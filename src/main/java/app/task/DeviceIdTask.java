/*
 * Polls for a device id and reposts itself every interval until one is available.
 */
package app.task;

import android.os.Handler;
import android.text.TextUtils;

import com.apm.insight.g_2;
import com.apm.insight.o.r_2;

public class DeviceIdTask extends DelayedTask {

    DeviceIdTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        if (g_2.r().c()) {
            r_2.a("[DeviceIdTask] did is done, stop check.");
            return;
        }
        String deviceId = g_2.c().f();
        // An empty value or "0" counts as not yet available, so the task reposts after
        // getInterval, which is 15000 ms when ScheduleTaskManager creates it.
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            scheduleAfter(getInterval());
            r_2.a("[DeviceIdTask] did is null, continue check.");
        } else {
            g_2.r().b(deviceId);
            r_2.a("[DeviceIdTask] did is " + deviceId);
        }
    }
}
