/*
 * Shows the layout mk_fragment_schedule_empty by passing its resource id to the base fragment's
 * constructor, and adds no view logic beyond the base class.
 */
package com.lorretix.apps.mika.page.schedule;

import android.os.Bundle;
import android.view.View;

import com.lorretix.apps.mika.base.MikaBaseFragment;
import com.lorretix.apps.mikapad.R;

/**
 * 空页面
 */
public final class ScheduleEmptyFragment extends MikaBaseFragment {
    public ScheduleEmptyFragment() {
        super(R.layout.mk_fragment_schedule_empty);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
