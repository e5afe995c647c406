package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

/** What the analyzer shows: the current spectrum or the spectrogram over time. */
public enum PlotMode {
    SPECTRUM, SPECTROGRAM
}
