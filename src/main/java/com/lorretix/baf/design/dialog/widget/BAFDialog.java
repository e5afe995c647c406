package com.lorretix.baf.design.dialog.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the BAF centred dialogs: a themed dialog without a title; each dialog sets its own
 * content in onCreate.
 */
public class BAFDialog extends AppCompatDialog {
    public BAFDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
