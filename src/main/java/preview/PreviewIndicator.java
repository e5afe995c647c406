/*
 * attach adds a centered counter view to the preview. onShow fills it and keeps it current from
 * the pager's page callbacks. attach must run before onShow, because textView is created only in
 * attach.
 */
package preview;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import net.mikaelzero.mojito.interfaces.IIndicator;

/**
 * The "current/total" counter at the bottom of the image preview.
 */
public final class PreviewIndicator implements IIndicator {
    private TextView textView;

    @Override
    public void attach(FrameLayout parent) {
        textView = new TextView(parent.getContext());
        textView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The margin is 30dp in pixels: at density 3.0 it is 90 px.
        params.bottomMargin = (int) (parent.getResources().getDisplayMetrics().density * 30);
        parent.addView(textView, params);
    }

    @Override
    public void onShow(ViewPager2 viewPager) {
        // total is read once here and the callback reuses it, so pages added later don't change
        // the count. With no adapter the text reads "1/0".
        int total = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
        // Positions start at zero, so page 0 of 5 reads "1/5".
        textView.setText((viewPager.getCurrentItem() + 1) + "/" + total);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                textView.setText((position + 1) + "/" + total);
            }
        });
    }
}
