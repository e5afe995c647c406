/*
 * Fills in the report header for Java crashes one step at a time, on top of whatever the base
 * class produces for that step. Step 0 adds fixed app fields and common params and attaches a new
 * Header. Steps 1, 2 and 5 apply further Header calls, and any other step returns the header
 * unchanged.
 */
package crash.collect;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.apm.insight.o.t_2;

import app.reporting.FilterMerger;

class JavaCrashCollector extends CrashCollector {
    JavaCrashCollector(Context context, CrashConfig config, CrashCallback calbacks) {
        super(CrashType.JAVA, context, config, calbacks);
    }

    @Override
    public FilterMerger processStep(int step, FilterMerger header) {
        // The base class runs first, so these additions act on the header it returns.
        header = super.processStep(step, header);
        switch (step) {
            case 0: {
                header.put("app_count", 1);
                header.put("magic_tag", "ss_app_log");
                addCommonParams(header);
                Header head = Header.a(context);
                head.k();
                header.setHeader(head);
                t_2.a(header, head, crashType);
                break;
            }
            case 2: {
                Header.c(header.getHeader());
                break;
            }
            case 1: {
                Header head = header.getHeader();
                head.m();
                head.o();
                break;
            }
            // This is the last case, so having no break cannot fall into another case.
            case 5: {
                Header.h(header.getHeader());
            }
        }
        return header;
    }
}
