/*
 * Dialog with a close control and a confirm button, each of which runs its own callback before the
 * dialog is dismissed.
 */
package com.lorretix.apps.mika.page.ai.dialog;

import android.view.View;

import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.widget.BAFDialog;

import callback.ActionCallback;

/**
 * <p> 监测环境噪音
 *
 */
public final class CheckEnvNoiseDialog extends BAFDialog implements View.OnClickListener {
    private ActionCallback onConfirm;
    private ActionCallback onClose;

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches neither branch, so nothing runs; clicks on
        // any other view are ignored as well.
        Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.song_dialog_check_noise_close) {
            if (id != null && id == R.id.song_dialog_check_noise_button) {
                // The callback is invoked before the dialog is dismissed.
                onConfirm.invoke();
                dismiss();
            }
        } else {
            onClose.invoke();
            dismiss();
        }
    }

    protected CheckEnvNoiseDialog() {
        super(null, 0);
    }
}
