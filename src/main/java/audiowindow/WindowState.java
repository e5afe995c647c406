package audiowindow;

import android.content.Context;
import android.content.ContextWrapper;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

/**
 * What the audio window and the playback notification show: the playing data, the player state
 * code, the play mode and which controls are on.
 */
public class WindowState {
    private boolean next;
    private boolean prev;
    private boolean fullscreen;
    private boolean landscape;
    private int playMode;
    private int playState;
    private BAFAudioPlayData playData;
    private Context context;

    public WindowState withNext(boolean next) { this.next = next; return this; }
    public WindowState withPrev(boolean prev) { this.prev = prev; return this; }
    public WindowState withFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; return this; }
    public WindowState withLandscape(boolean landscape) { this.landscape = landscape; return this; }
    public WindowState withPlayMode(int playMode) { this.playMode = playMode; return this; }
    public WindowState withData(BAFAudioPlayData data) { this.playData = data; return this; }
    public WindowState withState(int state) { this.playState = state; return this; }
    public WindowState withContext(Context context) { this.context = context; return this; }

    public boolean hasNext() { return next; }
    public boolean hasPrev() { return prev; }
    public boolean isFullscreen() { return fullscreen; }
    public boolean isLandscape() { return landscape; }
    /** The mode control is on only when a play mode was given (the playlist service gives one). */
    public boolean isModeEnabled() { return playMode > 0; }
    public int getPlayMode() { return playMode; }
    public void setPlayMode(int playMode) { this.playMode = playMode; }
    public int getPlayState() { return playState; }
    public BAFAudioPlayData getPlayData() { return playData; }

    /** The context the state was shown from, when it is a ContextWrapper; else null. */
    public ContextWrapper getContextWrapper(Context fallback) {
        return context instanceof ContextWrapper ? (ContextWrapper) context : null;
    }
}
