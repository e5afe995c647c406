/*
 * Spaces the vaccine edit list's rows and paints one dashed vertical line down their left side,
 * behind the visible rows. The line starts dp_28 lower while the list's first item is on screen.
 * The Paint is set up once in the constructor, and the Path is reused on every draw.
 */
package com.lorretix.apps.mika.page.vaccine.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretix.apps.mikapad.R;
import com.lorretix.business.kotlin.extension.DimenUtils;

public final class VaccineEditDivider extends RecyclerView.ItemDecoration {
    /**
     * Reset before each redraw so that earlier segments are not drawn again.
     */
    private Path path = new Path();
    private Paint paint;

    public VaccineEditDivider(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.mk_color_e2dfdf));
        paint.setStrokeWidth(DimenUtils.dimenToPx(R.dimen.dp_1));
        // Dashes are 14px long with 8px gaps, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{14.0F, 8.0F}, 0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //第一项顶部额外留出间距
        int top = 0;
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Only adapter position 0 gets the extra dp_2. Any other position, including NO_POSITION,
        // gets 0.
        if (holder.getAdapterPosition() == 0) {
            top = DimenUtils.dimenToPx(R.dimen.dp_2);
        }
        outRect.set(0, top, 0, DimenUtils.dimenToPx(R.dimen.dp_10));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke width is added because a stroke is centered on its path: with a 2px
        // stroke, x = dp_14 + 1, which puts the line's left edge at dp_14.
        float l = DimenUtils.dimenToPx(R.dimen.dp_14) + paint.getStrokeWidth() / 2;
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return;
        }
        View firstChild = parent.getChildAt(0);
        int position = parent.getChildViewHolder(firstChild).getAdapterPosition();
        float firstTop = firstChild.getTop();
        float bottom = parent.getChildAt(childCount - 1).getBottom();
        path.reset();
        //第一项时虚线从下方偏移处开始
        path.moveTo(l, position == 0 ? firstTop + DimenUtils.dimenToPx(R.dimen.dp_28) : firstTop);
        path.lineTo(l, bottom);

        c.drawPath(path, paint);
    }
}
