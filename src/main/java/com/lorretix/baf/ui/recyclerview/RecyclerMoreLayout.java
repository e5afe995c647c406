/*
 * A centred load-more row under a list, with a spinner and one line of text. setState switches
 * between the default hint, loading and end-of-list. Only the loading state shows the spinner.
 */
package com.lorretix.baf.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorretix.apps.mikapad.R;

/**
 * The load-more row under a list: a hint to load more, a spinner while loading, or the end of
 * the list.
 */
public class RecyclerMoreLayout extends LinearLayout {
    public enum State {STATE_DEFAULT, STATE_LOADING, STATE_NO_DATA}

    private State state = State.STATE_DEFAULT;
    private final ProgressBar progressBar;
    private final TextView textView;

    public RecyclerMoreLayout(Context context) {
        this(context, null);
    }

    public RecyclerMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels is used as the padding, and twice it as the spinner's size. At density 2
        // that gives 24 px of padding and a 48 px spinner.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar, new LayoutParams(padding * 2, padding * 2));
        addView(textView);
        // Sets the first text and hides the spinner; without this call the text would stay empty
        // until the first setState.
        setState(State.STATE_DEFAULT);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Any state other than loading hides the spinner. A null state also shows the default
        // text.
        progressBar.setVisibility(state == State.STATE_LOADING ? View.VISIBLE : View.GONE);
        textView.setText(state == State.STATE_LOADING ? R.string.baf_ui_more_loading
                : state == State.STATE_NO_DATA ? R.string.baf_ui_more_no_data : R.string.baf_ui_more_default);
    }
}
