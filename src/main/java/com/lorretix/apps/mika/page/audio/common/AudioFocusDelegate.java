/*
 * Manages Android audio focus for media playback. requestFocusOnPrepare and requestFocusOnPlay
 * build a fresh music AudioFocusRequest and report whether the system granted it, while
 * onPlaybackStop and release abandon the stored request. The AudioManager is resolved lazily from
 * the Context on first use. One shared listener handles focus changes: it drops volume to 0.2 on
 * transient loss, restores 1.0 on gain, and calls AudioPlayManager.resumeDefault on permanent
 * loss. The focusRequest field links requesting and abandoning, so abandoning only releases the
 * most recent request.
 */
package com.lorretix.apps.mika.page.audio.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.event.LogUtil2;

import app.audio.player.AudioPlayManager;
import app.audio.player.AudioPlayUtils;

public final class AudioFocusDelegate {
    private final String logTag = "AudioFocusDelegate";

    /**
     * Resolved on the first getAudioManager call, so building the delegate does no system-service
     * lookup; the captured Context is kept until then.
     */
    private final Lazy<AudioManager> audioManagerLazy;
    /**
     * The request last passed to requestAudioFocus; abandoning needs this same object, and it is
     * null before any request and after abandonFocus.
     */
    private AudioFocusRequest focusRequest;
    /**
     * Created once in the constructor, so every request built by requestFocus carries the same
     * listener instance.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public AudioFocusDelegate(Context context) {
        audioManagerLazy = LazyKt.lazy(() -> fetchSystemAudioManager(context));
        focusChangeListener = (focusChange) -> handleFocusChange(this, focusChange);
    }

    /**
     * Abandons the stored request, if any, and clears it; any exception is printed and swallowed,
     * so callers never see a failure.
     */
    private final void abandonFocus() {
        try {
            AudioFocusRequest initFocus = this.focusRequest;
            if (null != initFocus) {
                int result = getAudioManager().abandonAudioFocusRequest(initFocus);
                LogUtil2.logDebug(logTag, "abandonAudioFocus: result=" + result);
            }
            // Cleared even when nothing was held, so a second call does nothing.
            focusRequest = null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private final AudioManager getAudioManager() {
        return (AudioManager)audioManagerLazy.getValue();
    }

    private static final AudioManager fetchSystemAudioManager(Context context) {
        return context.getSystemService(AudioManager.class);
    }

    /**
     * Static with the delegate passed in; only its logTag is read. Focus values not listed here
     * fall through with no action.
     */
    private static final void handleFocusChange(AudioFocusDelegate delegate, int focusChange) {
        switch(focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtil2.logDebug(delegate.logTag, "onAudioFocusChangeListener: AUDIOFOCUS_LOSS");
                AudioPlayManager.getInstance().resumeDefault();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtil2.logDebug(delegate.logTag, "onAudioFocusChangeListener: AUDIOFOCUS_LOSS_TRANSIENT");
                // Transient loss is handled by lowering to 20% volume rather than pausing, the
                // same as the can-duck case below.
                AudioPlayUtils.setVolume(0.2f, 0.2f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtil2.logDebug(delegate.logTag, "onAudioFocusChangeListener: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                AudioPlayUtils.setVolume(0.2f, 0.2f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                LogUtil2.logDebug(delegate.logTag, "onAudioFocusChangeListener: AUDIOFOCUS_GAIN");
                AudioPlayUtils.setVolume(1.0f, 1.0f);
                break;
        }
    }

    /**
     * Returns the AudioManager result code, or -2 if building or requesting throws; -2 never
     * equals AUDIOFOCUS_REQUEST_GRANTED, so the public callers then report false.
     */
    private final int requestFocus() {
        try {
            AudioAttributes audioAttributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            // setWillPauseWhenDucked(true) makes the system report can-duck losses to the listener
            // instead of ducking automatically, which is why handleFocusChange sets the volume
            // itself.
            focusRequest = (new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN))
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .setWillPauseWhenDucked(true)
                    .build();

            int result = getAudioManager().requestAudioFocus(focusRequest);
            LogUtil2.logDebug(logTag, "requestAudioFocus: result=" + result);
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            return -2;
        }
    }

    public final void release() {
        abandonFocus();
        focusRequest = null;
    }

    public final void onPlaybackStop(String url, int currentState) {
        abandonFocus();
    }

    /**
     * The url is not used and currentState only goes to the log; true only for
     * AUDIOFOCUS_REQUEST_GRANTED, so a delayed or failed result counts as not granted.
     */
    public final boolean requestFocusOnPlay(String url, int currentState) {
        int requestAudioFocus = requestFocus();
        LogUtil2.logDebug(logTag, "onPlayAudioPlayingAction: currentState=" + currentState + " requestAudioFocus=" + requestAudioFocus);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestAudioFocus;
    }

    /**
     * Same request as requestFocusOnPlay; url, windowType and playData are not used.
     */
    public final boolean requestFocusOnPrepare(String url, int windowType, BAFAudioPlayData playData) {
        int requestAudioFocus = requestFocus();
        LogUtil2.logDebug(logTag, "onPrepareAsync: requestAudioFocus=" + requestAudioFocus);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestAudioFocus;
    }
}
