package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws the labels and ticks of an axis next to its grid lines. */
class AxisTickLabels {
    private AxisTickLabels() {
    }

    /**
     * @param axis      0 for the horizontal (frequency) axis along the top or bottom, 1 for the
     *                  vertical (dB) axis along the left or right
     * @param labelSide 0 puts labels at the start edge (top or left), 1 at the end edge
     */
    static void drawAxisLabels(Canvas canvas, ScreenPhysicalMapping mapping, GridLabel grid,
                               float offsetX, float offsetY, int axis, int labelSide,
                               Paint labelPaint, Paint tickPaint, Paint linePaint) {
        float tick = labelPaint.getTextSize() / 2;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        for (double value : grid.values) {
            float p = (float) mapping.pixelFromValue(value);
            String text = label(grid.type, value);
            if (axis == 0) {
                float y = labelSide == 0 ? offsetY : height - offsetY;
                canvas.drawLine(p, y, p, labelSide == 0 ? y + tick : y - tick, tickPaint);
                canvas.drawText(text, p + 2, labelSide == 0 ? y + tick + labelPaint.getTextSize() : y - tick - 2, labelPaint);
            } else {
                float x = labelSide == 0 ? offsetX : width - offsetX;
                canvas.drawLine(x, p, labelSide == 0 ? x + tick : x - tick, p, tickPaint);
                float textWidth = labelPaint.measureText(text);
                canvas.drawText(text, labelSide == 0 ? x + tick + 2 : x - tick - 2 - textWidth, p - 2, labelPaint);
            }
        }
        if (axis == 0) {
            float y = labelSide == 0 ? offsetY : height - offsetY;
            canvas.drawLine(0, y, width, y, linePaint);
        } else {
            float x = labelSide == 0 ? offsetX : width - offsetX;
            canvas.drawLine(x, 0, x, height, linePaint);
        }
    }

    private static String label(GridLabel.Type type, double value) {
        StringBuilder sb = new StringBuilder();
        boolean kilo = type == GridLabel.Type.FREQ && Math.abs(value) >= 1000;
        double shown = kilo ? value / 1000 : value;
        NumberFormatter.appendDouble(sb, shown, 1, shown == Math.rint(shown) ? 0 : 1);
        return kilo ? sb.append('k').toString() : sb.toString();
    }
}
