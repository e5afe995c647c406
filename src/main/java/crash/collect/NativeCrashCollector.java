package crash.collect;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.Header;
import com.apm.insight.nativecrash.NativeCrashCollector;
import com.apm.insight.o.t_2;

import app.reporting.FilterMerger;

/**
 * Runs only steps 0, 1 and 2, so step 5 leaves the header as the base class returned it. It also
 * overrides the hooks so that preparation does nothing and the enabled and retry checks return
 * false.
 */
class NativeCrashCollector extends CrashCollector {
    NativeCrashCollector(Context context, CrashConfig config, CrashCallback calbacks) {
        super(CrashType.NATIVE, context, config, calbacks);
    }

    @Override
    public FilterMerger processStep(int step, FilterMerger header) {
        header = super.processStep(step, header);
        switch (step) {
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
            case 0: {
                Header head = Header.a(context);
                head.k();
                header.setHeader(head);
                t_2.a(header, head, crashType);
                break;
            }
        }
        return header;
    }

    @Override
    protected void onPrepare(FilterMerger header) {
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    public int getCrashType() {
        return NativeCrashCollector.a();
    }

    @Override
    protected boolean isRetryable() {
        return false;
    }
}
