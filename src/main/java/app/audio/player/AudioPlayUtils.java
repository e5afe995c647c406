package app.audio.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;
import com.lorretix.videoplayer.audio.BAFBaseAudioService;

import audiowindow.AudioServiceCallback;
import audiowindow.WindowState;

/**
 * Entry to the one process-wide audio player (AudioPlayerManager): state checks, listeners, and
 * starting a playback service with a path and the flag of the list that asked for it.
 */
public final class AudioPlayUtils {
    /** Extra key under which the flag of the controlling list travels with the play. */
    public static final String KEY_FLAG = "audio_flag";
    private static AudioPlayUtils instance;
    private static final ServiceCallback serviceCallback = new ServiceCallback();
    private final Context context;

    private AudioPlayUtils(Context context) {
        this.context = context;
    }

    public static synchronized AudioPlayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** Creates the shared player, so its thread is up before the first play. */
    public void initialize() {
        AudioPlayerManager.getInstance();
    }

    private static AudioPlayerManager player() {
        return AudioPlayerManager.getInstance();
    }

    public static void play(Context context, Class cls, String path) {
        play(context, cls, path, null);
    }

    /** Starts the playback service cls with the path and extras it reads ("key_path", "key_bundle"). */
    public static void play(Context context, Class cls, String path, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("key_path", path);
        intent.putExtra("key_bundle", extras);
        context.startService(intent);
    }

    public static Bundle getFlagBundle(String flag) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FLAG, flag);
        return bundle;
    }

    public static String getFlag() {
        return player().getExtra(KEY_FLAG);
    }

    /** True when the player's current play was started under this flag. */
    public static boolean hasValidFlag(String flag) {
        return flag != null && flag.equals(player().getExtra(KEY_FLAG));
    }

    public static boolean isDataValid(BAFAudioPlayData data) {
        return data != null && data.equals(player().getAudioData());
    }

    public static BAFAudioPlayData getCurrentData() {
        return player().getAudioData();
    }

    public static String getPath() {
        return player().getPath();
    }

    public static boolean isCurrentPath(String path) {
        return !TextUtils.isEmpty(path) && path.equals(player().getPath());
    }

    public static long getPosition() {
        return player().getPosition();
    }

    public static long getCurrentTime() {
        return player().getPosition();
    }

    public static long getDuration() {
        return player().getDuration();
    }

    public static boolean isPlaying() {
        return player().isPlaying();
    }

    public static boolean isPaused() {
        return player().isPaused();
    }

    public static boolean isStopped() {
        return player().isStopped();
    }

    public static boolean isLoading() {
        return player().isPreparing() || player().isPrepared();
    }

    public static boolean isIdle() {
        return player().getState() == 0;
    }

    public static boolean isActive() {
        return player().isPlaying() || player().isPreparing();
    }

    /** A new play is already preparing, so a finished one must not move on. */
    public static boolean isStreamBusy() {
        return player().isPreparing();
    }

    public static void addListener(AudioStateListener listener) {
        addListener(listener, false);
    }

    /** A fixed listener survives the clearing of listeners at each new play. */
    public static void addListener(AudioStateListener listener, boolean fixed) {
        if (listener != null && !player().containsListener(listener)) {
            player().addStickyListener(listener, fixed);
        }
    }

    public static void removeListener(AudioStateListener listener) {
        player().removeListener(listener);
    }

    /** Replays the player's current state to one listener. */
    public static void dispatchCurrentState(AudioStateListener listener) {
        player().dispatchState(listener);
    }

    public static boolean hasListenerFor(String path, AudioStateListener listener) {
        return isCurrentPath(path) && player().containsListener(listener);
    }

    public static void showForPath(String path, AudioStateListener listener) {
        if (isCurrentPath(path)) {
            addListener(listener);
            dispatchCurrentState(listener);
        }
    }

    public static void hideForPath(String path, AudioStateListener listener) {
        removeListener(listener);
    }

    public static void detachPath(String path, AudioStateListener listener) {
        removeListener(listener);
    }

    public static void resume() {
        player().start();
    }

    public static void pause() {
        player().pause();
    }

    public static void seekTo(int position) {
        player().seekTo(position);
    }

    public static void setVolume(float left, float right) {
        player().setVolume(left, right);
    }

    /** Stops the player unless its current play belongs to flag. */
    public static void stop(String flag) {
        if (!hasValidFlag(flag)) {
            player().stop();
        }
    }

    public static void release() {
        player().stop();
    }

    public static void resetPlayer() {
        player().reset();
    }

    public static void clearPlayback() {
        player().clearAudioData();
    }

    /** Re-sends the current state to every listener, after the current data changed. */
    public static void refresh() {
        player().refresh();
    }

    public static AudioServiceCallback getServiceCallback(Service service) {
        return serviceCallback;
    }

    /**
     * Takes the state the playback services show: hands it to the service, keeps the last progress,
     * and stops the player when a service releases it.
     */
    private static final class ServiceCallback implements AudioServiceCallback {
        private int position, duration, bufferingPercent;

        @Override
        public void show(WindowState state, int type, Context context) {
            state.withContext(context);
            if (context instanceof BAFBaseAudioService) {
                ((BAFBaseAudioService) context).setWindowState(state);
            }
        }

        @Override
        public void onProgress(int position, int duration, int bufferingPercent) {
            this.position = position;
            this.duration = duration;
            this.bufferingPercent = bufferingPercent;
        }

        @Override
        public void release() {
            // A stop already under way (state 7) is what asked the service to release.
            if (!player().isStopped()) player().stop();
        }
    }
}
