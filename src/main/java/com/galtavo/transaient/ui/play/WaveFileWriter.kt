/*
 * Writes raw PCM or float audio bytes to a WAV file, either a timestamped file in the app's cache
 * directory or a caller-given path. The first write() puts a 44-byte header with zero lengths at
 * the start of the file, then appends each chunk and adds its size to totalAudioLen. close() moves
 * back to offset 0 through the stream's channel and rewrites the header with the final data and
 * RIFF sizes, then closes the stream. The format fields come from WaveConfig. After close() the
 * stream is null, so any later write() throws IOException.
 */
package com.galtavo.transaient.ui.play

import android.content.Context

import com.galtavo.recorder.WaveConfig

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The primary constructor is private, and both secondary constructors set outputFile and open the
 * stream, so outputFile is initialized before any public call.
 */
class WaveFileWriter private constructor(private var waveConfig: WaveConfig) {

    private var fileOutputStream: FileOutputStream? = null
    /**
     * Counts the audio bytes written after the header; close() puts this value into the data-size
     * field.
     */
    private var totalAudioLen: Long = 0
    private var isHeaderWritten = false

    lateinit var outputFile: File
        private set

    @Throws(FileNotFoundException::class)
    constructor(context: Context, waveConfig: WaveConfig) : this(waveConfig) {
        // FileOutputStream creates the file or truncates an existing one, and throws
        // FileNotFoundException if the file cannot be opened.
        this.outputFile = createTempWaveFile(context)
        fileOutputStream = FileOutputStream(outputFile)
    }


    @Throws(FileNotFoundException::class)
    constructor(filePath: String, waveConfig: WaveConfig) : this(waveConfig) {
        this.outputFile = File(filePath)
        fileOutputStream = FileOutputStream(this.outputFile)
    }

    // Encoding values follow android.media.AudioFormat: 2 = 16-bit PCM, 3 = 8-bit PCM, 4 = float, 22 = 32-bit PCM
    private fun bitPerSample(audioEncoding: Int) =
        when (audioEncoding) {
            2 -> 16
            3 -> 8
            // Float and 32-bit PCM both use 32 bits per sample; only the format tag in the header
            // tells them apart.
            4, 22 -> 32
            else -> throw IllegalArgumentException("Unsupported audio format for encoding $audioEncoding")
        }

    private fun createTempWaveFile(context: Context): File {
        val fileName =
            "wave_" + SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date()) + ".wav"
        // Uses the internal cache directory when external storage is unavailable and
        // externalCacheDir is null.
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        return File(cacheDir, fileName)
    }

    private fun getWavFileHeaderByteArray(
        totalAudioLen: Long,
        totalDataLen: Long,
        waveConfig: WaveConfig
    ): ByteArray {
        // The header is laid out as the RIFF chunk, a 16-byte fmt chunk and the data chunk header,
        // with every multi-byte field little-endian and its lowest byte first.
        val header = ByteArray(44) // WAV头部总共44字节

        header[0] = 'R'.code.toByte() // RIFF
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()

        // Bytes 4 to 7 hold the RIFF size, which is the file size minus 8, so callers pass the
        // data length plus 36.
        header[4] = (totalDataLen and 0xff).toByte() // 文件总长度
        header[5] = (totalDataLen shr 8 and 0xff).toByte()
        header[6] = (totalDataLen shr 16 and 0xff).toByte()
        header[7] = (totalDataLen shr 24 and 0xff).toByte()

        header[8] = 'W'.code.toByte() // WAVE
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()

        header[12] = 'f'.code.toByte() // 'fmt '
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()

        header[16] = 16 // Subchunk1Size
        header[17] = 0
        header[18] = 0
        header[19] = 0

        // An encoding of 4 (float) writes format tag 3, and every other encoding writes 1.
        header[20] = (if (waveConfig.audioEncoding == 4) 3 else 1).toByte() // AudioFormat  PCM = 1, float = 3
        header[21] = 0

        // A channels value of 16 gives one channel, and any other value gives two.
        val numChannels = (if (waveConfig.channels == 16) 1 else 2)
        header[22] = numChannels.toByte()
        header[23] = 0

        // For example, 44100 Hz, 16 bits and 2 channels give 44100 * 16 * 2 / 8 = 176400 bytes per
        // second.
        val byteRate = waveConfig.sampleRate * bitPerSample(waveConfig.audioEncoding) * numChannels / 8

        header[24] = (waveConfig.sampleRate and 0xff).toByte() // 采样率
        header[25] = (waveConfig.sampleRate shr 8 and 0xff).toByte()
        header[26] = (waveConfig.sampleRate shr 16 and 0xff).toByte()
        header[27] = (waveConfig.sampleRate shr 24 and 0xff).toByte()

        header[28] = (byteRate and 0xff).toByte() // 字节率
        header[29] = (byteRate shr 8 and 0xff).toByte()
        header[30] = (byteRate shr 16 and 0xff).toByte()
        header[31] = (byteRate shr 24 and 0xff).toByte()

        // Block align is the number of bytes per frame, for example 2 channels * 16 bits / 8 = 4.
        header[32] = (numChannels * bitPerSample(waveConfig.audioEncoding) / 8).toByte() // 块对齐
        header[33] = 0
        header[34] = bitPerSample(waveConfig.audioEncoding).toByte() // 位深度
        header[35] = 0

        header[36] = 'd'.code.toByte() // 'data'
        header[37] = 'a'.code.toByte()
        header[38] = 't'.code.toByte()
        header[39] = 'a'.code.toByte()

        // Only the low 32 bits of the length are stored.
        header[40] = (totalAudioLen and 0xff).toByte() // 数据大小
        header[41] = (totalAudioLen shr 8 and 0xff).toByte()
        header[42] = (totalAudioLen shr 16 and 0xff).toByte()
        header[43] = (totalAudioLen shr 24 and 0xff).toByte()

        return header
    }

    private fun updateWavHeader() {
        if (fileOutputStream == null) throw IOException("File output stream is null")

        val totalAudioLen = this.totalAudioLen
        // 36 is the 44-byte header minus the 8 bytes of 'RIFF' and its size field. For example,
        // 1000 audio bytes give a RIFF size of 1036 and a file of 1044 bytes.
        val totalDataLen = totalAudioLen + 36

        val header = getWavFileHeaderByteArray(totalAudioLen, totalDataLen, waveConfig)

        fileOutputStream?.let {
            it.flush()
            // Moving the channel to position 0 makes the next write overwrite the placeholder
            // header in place instead of appending it after the audio.
            it.channel.position(0)
            it.write(header)
            it.flush()
        }
    }


    private fun writeWavHeader() {
        // This placeholder has a data size of 0 and a RIFF size of 36. close() corrects both
        // values later.
        val header = getWavFileHeaderByteArray(0, 36, waveConfig)
        fileOutputStream?.write(header)
    }

    @Throws(IOException::class)
    fun close() {
        // The finally block closes and clears the stream even if rewriting the header throws, and
        // a second close() does nothing because the stream is already null.
        fileOutputStream?.let {
            try {
                updateWavHeader()
            } finally {
                it.close()
                fileOutputStream = null
            }
        }
    }

    fun getOutputFilePath(): String = outputFile.absolutePath

    @Throws(IOException::class)
    fun write(data: ByteArray) {
        val fileOutputStream = fileOutputStream ?: throw IOException("File output stream is null")
        // The header is written on the first write, so the audio data always starts at offset 44.
        if (!isHeaderWritten) {
            writeWavHeader()
            isHeaderWritten = true
        }
        fileOutputStream.write(data)
        totalAudioLen += data.size
    }
}
