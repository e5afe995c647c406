package audiowindow;

import android.content.Context;

/**
 * What a playback service hands its state to: show a state (with its window type, 1 single
 * address, 2 playlist), report progress, and release the player when the service ends.
 */
public interface AudioServiceCallback {
    void show(WindowState state, int type, Context context);

    void onProgress(int position, int duration, int bufferingPercent);

    void release();
}
