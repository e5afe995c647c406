package app.audio.player;

import audiowindow.AudioPlayCallback;

/**
 * abstract audio play listener
 */
public abstract class BaseAudioPlayListener implements AudioPlayCallback {
}
