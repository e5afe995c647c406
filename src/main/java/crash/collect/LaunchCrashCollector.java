/*
 * Fills in the report header for launch crashes one step at a time, after the base class's
 * processing of that step. Step 0 creates and attaches a Header, but unlike the Java collector it
 * adds no fixed fields or common params. Step 2 also records a launch device id. Steps 1 and 5
 * apply further Header calls.
 */
package crash.collect;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.apm.insight.o.t_2;

import app.reporting.FilterMerger;
import crash.device.DeviceIdProvider;

class LaunchCrashCollector extends CrashCollector {
    LaunchCrashCollector(Context context, CrashConfig config, CrashCallback calbacks) {
        super(CrashType.LAUNCH, context, config, calbacks);
    }

    @Override
    public FilterMerger processStep(int step, FilterMerger header) {
        header = super.processStep(step, header);
        switch (step) {
            case 0: {
                Header head = Header.a(context);
                head.k();
                header.setHeader(head);
                t_2.a(header, head, crashType);
                break;
            }
            case 2: {
                Header.c(header.getHeader());
                // Any Throwable while reading or storing the device id is ignored, so step 2 still
                // completes without launch_did.
                try {
                    header.getHeader().s().put("launch_did", DeviceIdProvider.getDeviceId(context));
                } catch (Throwable e) {
                }
                break;
            }
            case 1: {
                Header head = header.getHeader();
                head.m();
                head.o();
                break;
            }
            case 5: {
                Header.h(header.getHeader());
            }
        }
        return header;
    }
}
