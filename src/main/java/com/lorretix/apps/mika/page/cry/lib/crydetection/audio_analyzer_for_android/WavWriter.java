/*
 * Collects 16-bit mono PCM in memory and writes it out as WAV files under the app cache directory.
 * writeSamples appends little-endian bytes to a ByteArrayOutputStream that start() creates.
 * flushToQueue moves what is buffered into a LimitedQueue, sized by bufferTime, as one chunk.
 * saveAndGetPath writes the 44-byte header and every queued chunk to a new file, then patches the
 * RIFF and data size fields in that file. Both commands run under one lock; the usual order is
 * start, writeSamples, flushToQueue per chunk, saveAndGetPath and stop.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

import android.content.Context;

import app.event.LogUtil2;
import app.util.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Queue;
import java.util.UUID;

class WavWriter {
    /**
     * Name of the subdirectory inside the cache directory where saved files go.
     */
    final String cacheDirName = "BriviRio";
    private final String fileExtension = "wav";
    /**
     * Each element is one snapshot of the buffer taken by flushToQueue.
     */
    private final Queue<byte[]> chunkQueue;
    private java.io.ByteArrayOutputStream buffer;
    private final String queryCommand = "QUERY";
    private final String offerCommand = "OFFER";
    /**
     * A standard 44-byte WAV header. Its size fields at offsets 4 and 40 are patched in each saved
     * file, not in this array.
     */
    private final byte[] header = new byte[44];
    private final int byteRate;
    private int riffSize;
    private int dataSize;
    /**
     * Samples written since the last flush or save.
     */
    private int pendingSamples;
    /**
     * Samples written since the last save; it stops growing once maxSeconds is passed.
     */
    private int savedSamples;
    private byte[] sampleBytes;
    private String lastFilePath;
    /**
     * A separate copy of the last chunk flushed to the queue.
     */
    byte[] lastChunk;

    private final Context context;
    private final int channelCount = 1;
    private final byte bitsPerSample = 16;
    private final int maxSeconds = 10;

    private final Object lock = new Object();

    /**
     * @param sampleRate rate in Hz
     * @param bufferTime maximum number of chunks kept in the queue
     */
    WavWriter(Context context, int sampleRate, int bufferTime) {
        this.context = context;
        this.chunkQueue = new LimitedQueue(bufferTime);
        // For 16-bit mono this is twice the sample rate; for example, 16000 Hz gives 32000 bytes
        // per second.
        this.byteRate = sampleRate * bitsPerSample / 8 * channelCount;

        // Masks each shifted value down to one byte for little-endian output.
        int littleBit16 = 0x00ff;

        header[0] = 'R';  // RIFF/WAVE header
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // riffSize is still 0 in the constructor, so these four bytes are placeholders.
        header[4] = (byte) (this.riffSize & littleBit16);
        header[5] = (byte) (((this.riffSize >> 8) & littleBit16));
        header[6] = (byte) (((this.riffSize >> 16) & littleBit16));
        header[7] = (byte) (((this.riffSize >> 24) & littleBit16));
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';  // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16;  // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;  // format = 1
        header[21] = 0;
        header[22] = (byte) channelCount;
        header[23] = 0;
        header[24] = (byte) (sampleRate & littleBit16);
        header[25] = (byte) (((sampleRate >> 8) & littleBit16));
        header[26] = (byte) (((sampleRate >> 16) & littleBit16));
        header[27] = (byte) (((sampleRate >> 24) & littleBit16));
        header[28] = (byte) (this.byteRate & littleBit16);
        header[29] = (byte) (((this.byteRate >> 8) & littleBit16));
        header[30] = (byte) (((this.byteRate >> 16) & littleBit16));
        header[31] = (byte) (((this.byteRate >> 24) & littleBit16));
        // Two bytes per frame, which matches one channel of 16-bit samples.
        header[32] = 2;  // block align
        header[33] = 0;
        header[34] = bitsPerSample;  // bits per sample
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (this.dataSize & littleBit16);
        header[41] = (byte) (((this.dataSize >> 8) & littleBit16));
        header[42] = (byte) (((this.dataSize >> 16) & littleBit16));
        header[43] = (byte) (((this.dataSize >> 24) & littleBit16));
    }

    boolean isEnabled() {
        return FileUtils.isExternalStorageUsable();
    }

    double getSavedSeconds() {
        // byteRate * 8 / bitsPerSample / channelCount gives back the sample rate. For example,
        // 32000 * 8 / 16 / 1 = 16000, so 48000 samples give 3.0 seconds.
        return (double) savedSamples / (byteRate * 8 / bitsPerSample / channelCount);
    }

    double getPendingSeconds() {
        return (double) pendingSamples / (byteRate * 8 / bitsPerSample / channelCount);
    }

    public int getMaxSeconds() {
        return maxSeconds;
    }

    /**
     * Write samples to the in-memory buffer as 16 bit little endian bytes.
     */
    void writeSamples(short[] sdata, int shortsRead) {
        // Samples are dropped until start() has created the buffer, and again after stop().
        if (buffer == null) {
            return;
        }
        // Two bytes per 16-bit sample.
        int bytesRead = shortsRead * 2;
        // The scratch array is sized from the full sdata length and reused while that length stays
        // the same.
        if (sampleBytes == null || sampleBytes.length != sdata.length * 2) {
            sampleBytes = new byte[sdata.length * 2];
        }

        synchronized (sampleBytes) {
            for (int i = 0; i < shortsRead; i++) {  // 16bit sample size
                // Low byte first: a sample of 0x1234 is written as 0x34 then 0x12.
                sampleBytes[i * 2] = (byte) (sdata[i] & 0x00ff);
                sampleBytes[i * 2 + 1] = (byte) ((sdata[i] >> 8) & 0x00ff);
            }

            // The limit is checked before adding, so the count can pass maxSeconds by one block.
            if (getSavedSeconds() <= getMaxSeconds()) {
                savedSamples += shortsRead;
            }
            pendingSamples += shortsRead;
            // Keeps the write length inside the scratch array.
            int length = bytesRead;
            if (length > sampleBytes.length) {
                length = sampleBytes.length;
            }
            if (length < 0) {
                length = 0;
            }

            buffer.write(sampleBytes, 0, length);
        }
    }

    /**
     * When external storage is not usable, the buffer stays null; an existing buffer is kept as it
     * is.
     */
    void start() {
        if (!isEnabled()) {
            return;
        }

        if (buffer == null) {
            buffer = new java.io.ByteArrayOutputStream();
        }
    }

    void stop() {
        try {
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With the reference cleared, writeSamples drops samples until start() is called again.
        buffer = null;
    }

    /**
     * Returns the saved file path, or "" when the directory or the file write fails.
     */
    String saveAndGetPath() {
        return handleCommand(queryCommand);
    }

    public synchronized void flushToQueue() {
        handleCommand(offerCommand);
    }

    int getQueueSize() {
        // -1 means there is no queue.
        return chunkQueue != null ? chunkQueue.size() : -1;
    }

    public String getExtension() {
        return fileExtension;
    }

    /**
     * Both commands hold lock, so a flush and a save never interleave. An offer and any unknown
     * command return "nan".
     */
    private String handleCommand(String command) {
        synchronized (lock) {
            if (command.equals(offerCommand)) {// 录制音频数据到细粒度队列
                // 将当前录制的音频缓存到队列中
                lastChunk = buffer.toByteArray();
                chunkQueue.offer(buffer.toByteArray());
                // The buffer is emptied for the next chunk, and the pending count restarts with
                // it.
                buffer.reset();
                pendingSamples = 0;
                return "nan";
            } else if (command.equals(queryCommand)) {
                LogUtil2.logDebug("WavWriter", "=====> saveBufferToFile !!");

                // create a File directory
                File path = new File(context.getCacheDir(), cacheDirName);
                if (!path.exists() && !path.mkdirs()) {
                    LogUtil2.logError("WavWriter", "Failed to make directory: " + path);
                    return "";
                }

                // A random UUID in the name keeps each save from overwriting an earlier one.
                String fileName = "cry_" + UUID.randomUUID().toString() + ".wav";
                File file = new File(path, fileName);
                lastFilePath = file.getPath();

                int written = 0;
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // The sample buffer is reset and reused to build the file, so samples that
                    // were not flushed are dropped.
                    buffer.reset();
                    buffer.write(header, 0, header.length);

                    for (byte[] bytes : chunkQueue) {
                        buffer.write(bytes);
                        // written counts only the chunk bytes, not the header.
                        written += bytes.length;
                    }
                    fos.write(buffer.toByteArray());
                    fos.close();
                    buffer.reset();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }

                // The sizes are taken from the sample bytes written. For example, 32000
                // bytes give dataSize 32000 and riffSize 32036.
                dataSize = written;
                // The RIFF size leaves out the 8 bytes of the "RIFF" tag and the size field
                // itself.
                riffSize = dataSize + header.length - 8;
                int littleBit16 = 0x00ff;

                try {
                    // The file is reopened to write the little-endian sizes at offsets 4 and 40; a
                    // failure here is only logged and the path is still returned.
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    raf.seek(4);  // Write size to RIFF header
                    raf.write((byte) (riffSize & (long) littleBit16));
                    raf.write((byte) ((riffSize >> 8) & littleBit16));
                    raf.write((byte) ((riffSize >> 16) & littleBit16));
                    raf.write((byte) ((riffSize >> 24) & littleBit16));
                    raf.seek(40);  // Write size to Subchunk2Size field
                    raf.write((byte) (dataSize & (long) littleBit16));
                    raf.write((byte) ((dataSize >> 8) & littleBit16));
                    raf.write((byte) ((dataSize >> 16) & littleBit16));
                    raf.write((byte) ((dataSize >> 24) & littleBit16));
                    raf.close();
                } catch (IOException e) {
                    LogUtil2.logError("WavWriter", "stop(): Error modifying " + file + "\n" + e);
                }
                // Both counters restart after every save. A failure writing the data or making
                // the directory returns "".
                savedSamples = 0;
                pendingSamples = 0;

                return lastFilePath;
            } else
                return "nan"; // command not recognized... should not happen
        }
    }
}
