/*
 * Turns a raw PCM file into a WAV file by putting a 44-byte RIFF/WAVE header in front of it. start
 * reads the whole input into memory, derives the sizes and byte rate, and builds the header with
 * header(). It then deletes any existing output and writes the header followed by the samples.
 * Multi-byte fields are written low byte first, matching the little-endian PCM data.
 */
package com.lorretix.apps.mika.page.ai.record

import app.config2.AudioConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging.LogHelper
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * pcm 转 wav 任务
 * pcm文件使用的是小端序，所以这里使用小端序
 * pcm 是原声数据，wav是添加头后的数据
 * 使用方式
 *
 * PcmToWavTask(
 * inputPath = "/sdcard/latest.pcm",
 * outputPath = "/sdcard/latest.wav"
 * ).start()
 **/
class PcmToWavTask(
    config: AudioConfig = AudioConfig.DEFAULT,
    private val inputPath: String,
    private val outputPath: String
) {
    /**
     * Sample rate, channel count and bit depth are read from the config's sampleRate,
     * channels and version fields as they stand.
     */
    private val sampleRate: Int = config.sampleRate
    private val channels: Int = config.channels
    private val bitsPerSample: Int = config.version


    /**
     * Each 32-bit field is split into four bytes by shifting right 0, 8, 16 and 24 and masking
     * with 0xff, so any bits above 32 are lost. The format-chunk size is fixed at 16 and the
     * format tag at 1. The samplerate, channels and byteRate arguments fill their fields directly.
     */
    private fun header(dataSize: Long, totalSize: Long, samplerate: Long, channels: Int, byteRate: Long): ByteArray {


        LogHelper.logMessage(
            "tester",
            "totol: $totalSize samplerate : $samplerate channels: $channels byteRate: $byteRate"
        )
        val header = ByteArray(44)
        header[0] = 'R'.code.toByte()
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()
        header[4] = ((totalSize shr 0) and 0xff).toByte()
        header[5] = ((totalSize shr 8) and 0xff).toByte()
        header[6] = ((totalSize shr 16) and 0xff).toByte()
        header[7] = ((totalSize shr 24) and 0xff).toByte()
        header[8] = 'W'.code.toByte()
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()
        header[12] = 'f'.code.toByte()
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()

        header[16] = 16
        header[17] = 0
        header[18] = 0
        header[19] = 0
        header[20] = 1  // format = 1
        header[21] = 0
        header[22] = channels.toByte()
        header[23] = 0
        header[24] = ((samplerate shr 0) and 0xff).toByte()
        header[25] = ((samplerate shr 8) and 0xff).toByte()
        header[26] = ((samplerate shr 16) and 0xff).toByte()
        header[27] = ((samplerate shr 24) and 0xff).toByte()
        header[28] = ((byteRate shr 0) and 0xff).toByte()
        header[29] = ((byteRate shr 8) and 0xff).toByte()
        header[30] = ((byteRate shr 16) and 0xff).toByte()
        header[31] = ((byteRate shr 24) and 0xff).toByte()
        // Block align and the bits-per-sample field below are fixed for 16-bit samples, and block
        // align uses this.channels, not the channels parameter: one channel gives 2, two channels
        // give 4.
        header[32] = (this.channels * 16 / 8).toByte()   // block align
        header[33] = 0

        header[34] = 16  // bits per sample
        header[35] = 0

        header[36] = 'd'.code.toByte()
        header[37] = 'a'.code.toByte()
        header[38] = 't'.code.toByte()
        header[39] = 'a'.code.toByte()
        header[40] = ((dataSize shr 0) and 0xff).toByte()
        header[41] = ((dataSize shr 8) and 0xff).toByte()
        header[42] = ((dataSize shr 16) and 0xff).toByte()
        header[43] = ((dataSize shr 24) and 0xff).toByte()

        return header
    }

    suspend fun start(): String {
        return suspendCoroutine { continuation ->
            CoroutineScope(continuation.context).launch {
                val input = File(inputPath)
                val pcmData = input.readBytes()
                // The RIFF size counts everything after its own 8-byte prefix, which is the
                // remaining 36 header bytes plus the samples. For example, 32000 PCM bytes give
                // 32036.
                val wavTotalSize = 36 + pcmData.size.toLong()
                val wavDataSize = pcmData.size.toLong()
                // Example: 16000 * 1 * 16 / 8 = 32000 bytes per second.
                val byteRate: Long = sampleRate.toLong() * channels.toLong() * bitsPerSample.toLong() / 8
                val headData = header(wavDataSize, wavTotalSize, sampleRate.toLong(), channels, byteRate)
                val outputF = File(outputPath)
                // Deleting first keeps appendBytes from adding onto the contents of an older file
                // at this path.
                if (outputF.exists()) {
                    outputF.delete()
                }
                outputF.createNewFile()
                outputF.appendBytes(headData)
                outputF.appendBytes(pcmData)
                // Resumes the suspended caller with the output path once both appends have
                // returned.
                continuation.resume(outputPath)
            }
        }
    }
}
