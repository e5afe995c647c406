/*
 * Base for bottom sheet dialogs whose subclasses supply only a layout id; it applies one shared
 * bottom sheet style and inflates that layout as the view.
 */
package com.lorretix.apps.mika.page.ai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorretix.apps.mikapad.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class AIBaseBottomFragment extends BottomSheetDialogFragment {

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate because DialogFragment applies it when the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.song_ai_BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container);
    }
}
