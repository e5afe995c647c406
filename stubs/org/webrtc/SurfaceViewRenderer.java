// Stand-in for WebRTC's SurfaceViewRenderer (org.webrtc, not served): a view that shows the far
// end's video as a generated picture (colour bars) and hands a frame listener one bitmap of what
// it shows (scaled), on the main looper.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends View {
    private static final int[] BARS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE};
    private final Paint paint = new Paint();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>();
    private boolean hardwareScaler;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    /**
     * WebRTC calls a frame listener once, on its render thread, and then drops it; this stub keeps
     * the listener, so each later add delivers it another frame, and a scale of 0 still gives a
     * 1x1 bitmap.
     */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        listeners.add(new Object[]{listener, scale});
        handler.post(this::deliverFrames);
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        listeners.removeIf(entry -> entry[0] == listener);
    }

    private void deliverFrames() {
        for (Object[] entry : new ArrayList<>(listeners)) {
            float scale = (Float) entry[1];
            int w = Math.max(1, Math.round(Math.max(getWidth(), 320) * scale));
            int h = Math.max(1, Math.round(Math.max(getHeight(), 240) * scale));
            Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawPicture(new Canvas(frame), w, h);
            ((EglRenderer.FrameListener) entry[0]).onFrame(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPicture(canvas, getWidth(), getHeight());
    }

    private void drawPicture(Canvas canvas, int w, int h) {
        float bar = w / (float) BARS.length;
        for (int i = 0; i < BARS.length; i++) {
            paint.setColor(BARS[i]);
            canvas.drawRect(i * bar, 0, (i + 1) * bar, h, paint);
        }
    }
}
