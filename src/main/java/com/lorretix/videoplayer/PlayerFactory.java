/*
 * Picks the playback backend: it first calls VideoPlayerInitializer.initialize, logging from
 * whichever callback method is invoked. It then returns an IjkPlayerBackend when isInitialized
 * reports true afterwards, and a SystemPlayerBackend otherwise.
 */
package com.lorretix.videoplayer;

import android.util.Log;

import app.player.IjkPlayerBackend;
import app.player.PlayerBackend;
import app.player.SystemPlayerBackend;

public final class PlayerFactory {
  public static final PlayerFactory INSTANCE = new PlayerFactory();

  private PlayerFactory() {
  }

  /**
   * initialize runs on every call, and the backend choice is read only after it returns. A new
   * backend instance is built each time, and the caller owns it.
   */
  public static final PlayerBackend createPlayer() {
    VideoPlayerInitializer.initialize(new VideoPlayerInitializer.InitCallback() {
      @Override
      public void onAlreadyInitialized() {
        Log.d("BabyPlayerFactory", "buildMediaPlayer checkInitialized onInitializeAlready");
      }

      @Override
      public void onInitialized() {
        Log.d("BabyPlayerFactory", "buildMediaPlayer checkInitialized onInitializedSuccess");
      }
    });
    PlayerBackend mediaPlayer;
    if (VideoPlayerInitializer.isInitialized()) {
      Log.d("BabyPlayerFactory", "buildMediaPlayer build BabyIjkMediaPlayer");
      mediaPlayer = new IjkPlayerBackend();
    } else {
      Log.d("BabyPlayerFactory", "buildMediaPlayer build BabyMediaPlayer");
      mediaPlayer = new SystemPlayerBackend();
    }
    return mediaPlayer;
  }
}
