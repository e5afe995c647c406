package app.audio.player;

import app.audio.callback.AudioPlayCallback;

/**
 * abstract audio play listener
 */
public abstract class BaseAudioPlayListener implements AudioPlayCallback {
}
