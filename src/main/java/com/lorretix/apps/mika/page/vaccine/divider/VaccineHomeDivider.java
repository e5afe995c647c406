/*
 * Spaces the vaccine home list's rows with a dp_10 bottom gap and paints a dashed vertical line
 * down their left side, using the same paint and x position as VaccineEditDivider. Unlike that
 * class, no item gets extra top space, and the line always starts dp_22 below the first visible
 * child.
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

public final class VaccineHomeDivider extends RecyclerView.ItemDecoration {
    private Path path = new Path();
    private Paint paint;

    public VaccineHomeDivider(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.mk_color_e2dfdf));
        paint.setStrokeWidth(DimenUtils.dimenToPx(R.dimen.dp_1));
        paint.setPathEffect(new DashPathEffect(new float[]{14.0F, 8.0F}, 0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top = 0;
        parent.getChildViewHolder(view);
        outRect.set(0, top, 0, DimenUtils.dimenToPx(R.dimen.dp_10));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float l = DimenUtils.dimenToPx(R.dimen.dp_14) + paint.getStrokeWidth() / 2;
        int childCount = parent.getChildCount();
        // With no children there is no first or last child to measure, so nothing is drawn.
        if (childCount <= 0) {
            return;
        }
        float firstTop = parent.getChildAt(0).getTop();
        float bottom = parent.getChildAt(childCount - 1).getBottom();
        path.reset();
        // The offset follows whichever child is first on screen, so after scrolling the line still
        // starts dp_22 below that child's top.
        path.moveTo(l, firstTop + DimenUtils.dimenToPx(R.dimen.dp_22));
        path.lineTo(l, bottom);

        c.drawPath(path, paint);
    }
}
