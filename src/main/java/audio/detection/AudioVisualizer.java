/*
 * Taps a MediaPlayer's audio session with an Android Visualizer and keeps the newest FFT and
 * waveform capture for other code to read. Each capture callback hands its buffer to a new thread,
 * which stores it only if the generation counter has not changed since the callback fired. reset
 * bumps that counter and clears both buffers under the same lock, so captures taken before a reset
 * are discarded. getFftAsShorts returns a widened copy of the latest FFT, or null until a capture
 * arrives after creation or reset.
 */
package audio.detection;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

public class AudioVisualizer {

    private final int emptyIndex;
    private final Visualizer visualizer;
    /**
     * Latest buffers from the capture callbacks; volatile so readers on other threads see the
     * newest reference.
     */
    private volatile byte[] waveform;
    private volatile byte[] fft;
    private volatile int generation;

    AudioVisualizer(MediaPlayer player) {
        visualizer = new Visualizer(player.getAudioSessionId());
        // Capture size can only be changed while the visualizer is disabled, so it stays off until
        // setup is finished.
        visualizer.setEnabled(false);
        //range[0]:最小值 range[1]:最大值
        final int[] range = Visualizer.getCaptureSizeRange();
        int captureSize = range[1];
        visualizer.setCaptureSize(captureSize);
        //监听FFT频域数据和波形数据。
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                //存储FFT数据。
                final int gen = generation;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Storing under the object lock means a store and a reset cannot
                        // interleave; e.g. a worker that read generation 3 and then finds 4 after
                        // a reset drops its data.
                        synchronized (AudioVisualizer.this) {
                            if (gen == generation) {
                                storeFft(bytes);
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                //存储波形数据。
                final int gen = generation;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AudioVisualizer.this) {
                            if (gen == generation) {
                                storeWaveform(bytes);
                            }
                        }
                    }
                }).start();
            }
        }, Visualizer.getMaxCaptureRate(), true, true);
        //Visualizer.getMaxCaptureRate()代表将以你手机的最大采样频率进行捕获音频数据
        //即设置是否收集波形以及FFT数据
        visualizer.setEnabled(true);//激活
        waveform = null;
        emptyIndex = -1;
        fft = null;
    }

    private void storeFft(byte[] bytes) {
        fft = bytes;
    }

    private void storeWaveform(byte[] bytes) {
        waveform = bytes;
    }


    public synchronized void reset() {
        generation++;
        waveform = null;
        fft = null;
    }

    /**
     * Stops the capture and frees the native visualizer; nothing is captured afterwards.
     */
    public void release() {
        visualizer.release();
    }

    /**
     * Each signed byte is widened to a short with its sign kept, e.g. byte -128 becomes short
     * -128, and the values go into a newly allocated array.
     */
    public short[] getFftAsShorts() {
        short[] res;
        if (fft != null) {
            int n = fft.length;
            res = new short[n];
            for (int i = 0; i < n; i++) {
                res[i] = (short) (fft[i]);
            }
        } else {
            res = null;
        }
        return res;
    }
}
