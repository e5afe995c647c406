/*
 * Dialog whose click handler dismisses it when its close control is tapped.
 */
package com.lorretix.apps.mika.page.ai.dialog;

import android.view.View;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BAFDialog;

import toast.ToastUtils;

/**
 * <p> 提示操作
 *
 */
public final class CompleteOptDialog extends BAFDialog implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // A null view, or any view other than the two known controls, leaves the dialog open; the
        // confirm button does not dismiss it either.
        Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.song_dialog_complete_opt_close) {
            if (id != null && id == R.id.song_dialog_complete_opt_button) {
                ToastUtils.show(getContext(), "上传录音TODO");
            }
        } else {
            dismiss();
        }
    }

    protected CompleteOptDialog() {
        super(null, 0);
    }
}
