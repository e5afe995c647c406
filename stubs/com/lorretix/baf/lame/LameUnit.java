// Stands for the app's JNI binding of the LAME MP3 encoder (native library, not loadable here):
// the same static calls, handed on to jump3r, LAME ported to Java (de.sciss:jump3r on Maven Central).
package com.lorretix.baf.lame;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public final class LameUnit {
    private static LameEncoder encoder;
    private static byte[] pcm = new byte[0];

    private LameUnit() {
    }

    /** Opens a mono/stereo encoder for 16-bit PCM at inSampleRate; outBitRate is in kbit/s. */
    public static synchronized void init(int inSampleRate, int inChannels, int outSampleRate, int outBitRate) {
        close();
        AudioFormat source = new AudioFormat(inSampleRate, 16, inChannels, true, false);
        int mode = inChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO;
        encoder = new LameEncoder(source, outBitRate, mode, LameEncoder.QUALITY_MIDDLE, false);
    }

    /** Encodes samples of the left channel (the right one too when stereo); returns the MP3 bytes written. */
    public static synchronized int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        if (encoder == null) {
            return -1;
        }
        boolean stereo = encoder.getSourceFormat().getChannels() == 2;
        int size = samples * (stereo ? 4 : 2);
        if (pcm.length < size) {
            pcm = new byte[size];
        }
        int o = 0;
        for (int i = 0; i < samples; i++) {
            o = put(left[i], o);
            if (stereo) {
                o = put(right[i], o);
            }
        }
        return encoder.encodeBuffer(pcm, 0, size, mp3buf);
    }

    private static int put(short s, int o) {
        pcm[o] = (byte) s;
        pcm[o + 1] = (byte) (s >> 8);
        return o + 2;
    }

    /** Writes the frames still held by the encoder; returns the bytes written. */
    public static synchronized int flush(byte[] mp3buf) {
        return encoder == null ? -1 : encoder.encodeFinish(mp3buf);
    }

    public static synchronized void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
