/*
 * forContext sets the context, the setters return the same builder for chaining, and build passes
 * the collected values to AudioFileRecorder, which prepares the output file.
 */
package com.lorretix.apps.mika.page.ai.record;

import android.content.Context;

import app.config2.AudioConfig;

/**
 * Builds an AudioFileRecorder. A file name is required, and the audio config defaults to
 * AudioConfig.DEFAULT.
 */
public class RecorderBuilder {

    private String fileName;

    private Context context;

    private AudioConfig audioConfig = AudioConfig.DEFAULT;

    private RecorderBuilder() {}

    public static RecorderBuilder forContext(Context context) {
        RecorderBuilder builder = new RecorderBuilder();
        builder.context = context;
        return builder;
    }

    public Recorder build() {
        // Only the file name is checked; a null context or config is passed on to
        // AudioFileRecorder unchecked.
        if (this.fileName == null) {
            throw new RuntimeException("Target filename is not set: use `#fileName` method");
        }
        return new AudioFileRecorder(context, this.fileName, this.audioConfig);
    }

    public RecorderBuilder setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
        return this;
    }

    /**
     * The name is used unchanged as the path of the output file.
     */
    public RecorderBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

}
