/*
 * Converts raw PCM audio bytes to MP3 by staging them in a scratch folder under the app's external
 * files path. convertToMp3 writes the input to a timestamped .pcm file and has encodePcmFile
 * stream it through the LameUnit encoder into a .mp3 file. It then reads that file back and
 * deletes the scratch files, keeping the MP3 only in debug mode. Both conversion methods are
 * static synchronized, so the LameUnit init, encode, flush and close sequences of two conversions
 * through this class do not interleave. listPcmFiles and clearPcmDir inspect and empty the same
 * scratch folder.
 */
package app.audio.convert;

import com.lorretix.baf.lame.LameUnit;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.context2.AppGlobals;
import app.event.LogUtil2;
import app.io.FileHelper;
import time.DateFormatter;
import app.util.file.FileUtils;

public abstract class Pcm2Mp3Util {


    /**
     * Built once when the class loads, from the application held by AppGlobals; every scratch file
     * this class creates lives directly under it.
     */
    public static final String pcmDir = FileUtils.getExternalFilesPath(AppGlobals.getApplication()) + "/pcm2mp3/";

    /**
     * @construction 转为mp3
     */
    public static  synchronized  byte[] convertToMp3(byte[] data, String fileName) {
        final byte[] mp3Data;
        String now = DateFormatter.getTimestamp();
        // Both names share one timestamp so the PCM and MP3 of a call pair up; fileName appears
        // only in the MP3 name.
        final String tempPcmPath = pcmDir + "source_path_" + now + ".pcm";
        final String  tempMp3Dir= pcmDir + fileName + "_" + now + ".mp3";
        try {
            //语音转换处理(pcm转mp3)
            FileUtils.createDirectory(pcmDir);
            FileUtils.createFileIfNotExistsAt(tempPcmPath);
            FileUtils.createFileIfNotExistsAt(tempMp3Dir);

            // The encoder reads the PCM back from disk, so the bytes must be fully written before
            // encodePcmFile opens the file.
            FileUtils.writeBytes(tempPcmPath, data);
            Pcm2Mp3Util.encodePcmFile(tempPcmPath,tempMp3Dir);

            // encodePcmFile rethrows a failed encode as a RuntimeException, so it reaches the
            // catch below and null is returned.
            mp3Data = FileUtils.readFileBytes(tempMp3Dir);
        } catch (Throwable error) {
            // Any failure here (directory, write, encode or read) is logged and becomes a null
            // result instead of an exception, so callers must check for null.
            error.printStackTrace();
            LogUtil2.logInfo("Pcm2Mp3Util", "convert e=" + error);
            return null;
        } finally {
            //删除目录
            FileUtils.deleteDirectory(tempPcmPath);
            if(!AppConfig.isDebugMode()){
                FileUtils.deleteDirectory(tempMp3Dir);
            }
        }
        return mp3Data;
    }

    public static void clearPcmDir() {
        FileUtils.deleteDirectoryOptionally(pcmDir, false);
    }

    /**
     * Returns absolute paths of regular files in the scratch folder and skips subfolders; a
     * missing folder (listFiles gives null) or any thrown error yields an empty list.
     */
    public static List listPcmFiles() {
        List result = new ArrayList();
        try {
            File dir = new File(pcmDir);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File n : files) {
                    if (n.isFile()) {
                        result.add(n.getAbsolutePath());
                    }
                }
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }
        return result;
    }

    /**
     * Joins two bytes into one 16-bit sample. With isBigEndian the first byte is the high byte, so
     * 0x12,0x34 gives 0x1234; otherwise the first is the low byte, so 0x34,0x12 gives 0x1234.
     * Masking with 0xff stops sign extension of bytes such as 0x80.
     */
    private static short toShort(byte n1, byte n2, boolean isBigEndian) {
        short result = 0;
        if (isBigEndian) {
            result = (short) (n1 & 0xff | result);
            result = (short) (result << 8);
            result = (short) (n2 & 0xff | result);
        } else {
            result = (short) (n1 & 0xff | result);
            result = (short) ((short) (n2 & 0xff) << 8 | result);
        }
        return result;
    }


    /**
     * Streams the PCM file through LameUnit in 1024-byte chunks and writes each encoded chunk,
     * then the flushed tail, to mp3Path. Sample byte order follows the device's native order, not
     * anything stored in the file. Any exception closes what was opened and is rethrown wrapped in
     * a RuntimeException.
     */
    public static  synchronized void encodePcmFile(String pcmPath, String mp3Path) {
        FileInputStream pcmStream = null;
        DataOutputStream ouputStream = null;
        // Tells the catch block whether LameUnit still needs closing; it is cleared just before
        // the normal close, so a close that throws is not repeated there.
        boolean lameOpen = false;
        try {
            boolean isBigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
            // Input is read as 16 kHz mono samples whatever the file actually holds, and output
            // uses the same rate.
            int inSampleRate = 16000;
            int inChannelNum = 1;
            int outSampleRate = 16000;
            int outBitRate = 16;
            LameUnit.init(inSampleRate, inChannelNum, outSampleRate, outBitRate);
            lameOpen = true;

            pcmStream = new FileInputStream(pcmPath);
            ouputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mp3Path)));

            byte[] buffer = new byte[1024];
            // 1024 bytes hold 512 two-byte samples, so input is sized to exactly one buffer's
            // worth.
            short[] input = new short[buffer.length / 2];
            // One output buffer serves every encode call and the final flush; its bytes are
            // written out before the next call reuses it.
            byte[] output = new byte[8480];

            boolean isEnd = false;
            while (!isEnd) {
                int readBytes = pcmStream.read(buffer);
                if (readBytes > 0) {
                    // An odd readBytes drops its last byte because readBytes / 2 rounds down; for
                    // example 1023 bytes give 511 samples.
                    for (int i = 0; i < readBytes / 2; i++) {
                        input[i] = toShort(buffer[i * 2], buffer[i * 2 + 1], isBigEndian);
                    }
                } else if (readBytes < 0) {
                    isEnd = true;
                }
                int encodedBytes = 0;
                if (readBytes > 0) {
                    // Only readBytes / 2 samples are encoded, so stale samples left in input by a
                    // longer earlier read are ignored; the same array is passed as both sample
                    // arguments.
                    encodedBytes = LameUnit.encode(input, input, readBytes / 2, output);
                    if (encodedBytes > 0) {
                        ouputStream.write(output, 0, encodedBytes);
                    }
                }
            } // while

            // After the last chunk the encoder may still hold buffered data; flush writes it into
            // output so the file ends with complete audio.
            int flushBytes = LameUnit.flush(output);
            if (flushBytes > 0) {
                ouputStream.write(output, 0, flushBytes);
            }

            // The output stream is closed, which flushes its buffer, before LameUnit.close, so the
            // MP3 file is complete when this method returns.
            pcmStream.close();
            ouputStream.close();
            lameOpen = false;
            LameUnit.close();
            LogUtil2.logDebug("Pcm2Mp3Util", "success");
        } catch (Exception error) {
            LogUtil2.logInfo("Pcm2Mp3Util", "pcmToMp3 e=" + error);
            FileHelper.closeQuietly(pcmStream);
            FileHelper.closeQuietly(ouputStream);
            if (lameOpen) {
                try {
                    LameUnit.close();
                } catch (Exception ignored) {
                }
            }
            throw new RuntimeException(error);
        }
    }
}
