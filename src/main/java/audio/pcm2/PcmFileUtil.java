/*
 * Copies, trims, concatenates and appends raw PCM files described by AudioFile objects. The
 * in-place operations trimPcmInPlace and appendPcm write their result to a sibling file with a
 * .tmp suffix through trimPcm or mergePcm. They then copy it back over the source with copyFile
 * and treat a length mismatch after the copy as failure. Time positions are turned into bytes
 * through the file's getBytesPerMs value.
 */
package audio.pcm2;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.config2.AudioConfig;
import audio.file.AudioFile;
import logging.Logger;

/**
 * PCM文件操作类
 * <ul>
 * <li>createPcmFile:创建PCM文件</li>
 * <li>copyFile:拷贝文件</li>
 * <li>trimPcmInPlace:剪切PCM文件(原地剪切，不产生新PCM文件）</li>
 * <li>trimPcm:剪切PCM文件（产生新PCM文件）</li>
 * <li>appendPcm:追加PCM文件（追加到原地，不产生新PCM文件）</li>
 * <li>mergePcm:合并PCM文件（产生合成后的PCM文件）</li>
 * </ul>
 */
public abstract class PcmFileUtil {

    private static final String tag = "k7.b";

    /**
     * 拷贝文件
     *
     * @param src  源文件
     * @param dest 目标文件
     */
    public static void copyFile(File src, String dest) {
        // The destination is created before the source is checked, so a null or missing source
        // leaves an empty destination file. An existing destination is truncated and overwritten.
        // Errors are only logged, so callers detect failure by comparing lengths.
        try {
            File fileTo = new File(dest);
            if (!fileTo.exists()) {
                fileTo.createNewFile();
            }
            if (src == null || !src.exists()) {
                return;
            }
            try (DataInputStream is = new DataInputStream(new BufferedInputStream(new FileInputStream(src)));
                 OutputStream ps = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileTo)))) {

                byte[] buffer = new byte[1024];
                boolean isFinished = false;
                while (!isFinished) {
                    int count = is.read(buffer);
                    if (count < 0) {
                        isFinished = true;
                    } else {
                        ps.write(buffer, 0, count);
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(tag, e.toString());
        }
    }


    /**
     * 剪切文件，produce new file like *.wav.tmp file
     */
    public static void trimPcm(AudioFile pcmFile, int start, int end, String newPcmFilePath) {
        try {
            File newFile = new File(newPcmFilePath);
            // An existing output is deleted here and then recreated by the FileOutputStream below.
            if (newFile.exists()) {
                newFile.delete();
            } else {
                newFile.createNewFile();
            }

            DataInputStream is = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmFile.file)));
            DataOutputStream ps = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(newFile)));

            int rate = pcmFile.sampleRate; // 采样频率
            int channel = pcmFile.channels;
            // Only 16-bit maps to the 16-bit encoding; any other depth is treated as 8-bit when
            // the buffer is sized.
            int format = pcmFile.bitsPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT; // 量化的精度
            // Each read chunk is twice the platform's minimum record buffer for this format, so
            // cuts fall on chunk boundaries rather than on exact milliseconds.
            int bufferSize = 2 * AudioRecord.getMinBufferSize(rate, channel, format);

            byte[] buffer = new byte[bufferSize];

            int duration = 0;
            int bytesPerMillis = pcmFile.getBytesPerMs();

            while (duration < end) {
                int count = is.read(buffer, 0, buffer.length);
                if (count < 0) {
                    break;
                }

                // A chunk is kept whole when the time at its start lies in [start, end). E.g. with
                // 32 bytes per ms and 3200-byte chunks, start 150 and end 400 keep the chunks
                // starting at 200 and 300 ms, so the output covers 200 to 400 ms.
                if (duration >= start) {
                    ps.write(buffer, 0, count);
                }

                // Advances the elapsed time by count / bytesPerMillis whole milliseconds; e.g. 100
                // ms plus a 3200-byte chunk at 32 bytes per ms gives (3200 + 3200) / 32 = 200.
                duration = (duration * bytesPerMillis + count) / bytesPerMillis;
            }
            is.close();
            ps.close();
        } catch (Exception ex) {
            Logger.d(tag, ex.toString());
            // Deleting the partial output lets trimPcmInPlace detect the failure by the file's
            // absence.
            new File(newPcmFilePath).delete();
        }
    }

    /**
     * 边剪切文件边覆写，无新文件
     *
     * @param pcmFile pcm文件
     * @param start   开始
     * @param end     结束
     */
    public static boolean trimPcmInPlace(AudioFile pcmFile, int start, int end) {
        try {
            File fileSrc = pcmFile.file;
            // Returns false when the source is missing, the trim failed, the copied-back length
            // differs, or the temporary file could not be deleted.
            if (fileSrc.exists()) {
                String newPcmPath = fileSrc.getAbsolutePath() + ".tmp";
                trimPcm(pcmFile, start, end, newPcmPath);
                if (!new File(newPcmPath).exists()) {
                    return false;
                }
                copyFile(new File(newPcmPath), fileSrc.getAbsolutePath());
                if (fileSrc.length() != new File(newPcmPath).length()) {
                    return false;
                }
                return new File(newPcmPath).delete();
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 创建PCM文件
     *
     * @param pcmFile ：pcm文件路径
     * @return wav文件类
     */
    public static AudioFile createPcmFile(String pcmFile, AudioConfig config) {
        AudioFile rawAudioFile = new AudioFile(pcmFile);
        rawAudioFile.sampleRate = config.sampleRate;
        rawAudioFile.channels = config.channels;
        // The bit depth is fixed at 16 whatever config holds; only the rate and channel count come
        // from config.
        rawAudioFile.bitsPerSample = 16;
        return rawAudioFile;
    }

    public static void mergePcm(AudioFile source1, AudioFile source2, String result) throws IOException {

        // The inputs are compared only by bytes per millisecond, so two formats with equal byte
        // rates are accepted.
        if (source1.getBytesPerMs() != source2.getBytesPerMs()) {
            throw new IOException("pcm formats differ");
        }

        File newFile = new File(result);
        if (newFile.exists()) {
            newFile.delete();
        } else {
            newFile.createNewFile();
        }
        try (DataInputStream is1 = new DataInputStream(new
                    BufferedInputStream(new FileInputStream(source1.file)));
             DataInputStream is2 = new DataInputStream(new
                    BufferedInputStream(new FileInputStream(source2.file)));
             OutputStream ps = new DataOutputStream(new
                    BufferedOutputStream(new FileOutputStream(newFile)))) {

            byte[] buffer1 = new byte[1024];
            byte[] buffer2 = new byte[1024];
            boolean isSource1Finished = false;
            boolean isSource2Finished = false;

            // The output is source1's bytes followed directly by source2's bytes, with no header
            // between them; any failure is rethrown as IOException.
            while (!isSource1Finished) {
                int count1 = is1.read(buffer1);
                if (count1 <= 0) {
                    isSource1Finished = true;
                } else {
                    ps.write(buffer1, 0, count1);
                }
            }
            while (!isSource2Finished) {
                int count2 = is2.read(buffer2);

                if (count2 <= 0) {
                    isSource2Finished = true;
                } else {
                    ps.write(buffer2, 0, count2);
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }


    public static boolean appendPcm(AudioFile file1, AudioFile file2) {
        try {
            File source1 = file1.file;
            File source2 = file2.file;
            // An empty or missing first file needs no merge: the second file is copied into it
            // directly.
            if (source1.exists() && source1.length() > 0) {
                // The temporary path sits next to file1 with .tmp appended, e.g. rec/a.pcm becomes
                // rec/a.pcm.tmp.
                String tmpDir = file1.file.getParentFile().getAbsolutePath() + File.separator + file1.file.getName() + ".tmp";
                mergePcm(file1, file2, tmpDir);
                copyFile(new File(tmpDir), source1.getAbsolutePath());
                if (source1.length() != new File(tmpDir).length()) {
                    return false;
                }
                // On success file2 is consumed: it is deleted along with the temporary file.
                return source2.delete() && new File(tmpDir).delete();
            } else {
                if (!source1.exists()) {
                    // Parent directories are created first so that createNewFile below does not
                    // fail for a new path.
                    if (!source1.getParentFile().exists()) {
                        if (!source1.getParentFile().mkdirs()) {
                            return false;
                        }
                    }
                    if (!source1.createNewFile()) {
                        return false;
                    }
                }
                copyFile(source2, source1.getAbsolutePath());
                if (source1.length() != source2.length()) {
                    return false;
                }
                return source2.delete();
            }
        } catch (Exception e) {
            Logger.d(tag, "spilt two pcm files failed");
            return false;
        }
    }
}
