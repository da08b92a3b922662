/*
 * Streams audio bytes into a WAVE file. The first write puts a 44-byte header with zero sizes at
 * the file start. Later writes append raw data and add to dataLength. close seeks back to offset 0
 * and writes the header again with the real sizes. buildHeader derives the format fields from the
 * WaveConfig encoding, channel value and sample rate. The constructor opens the stream, so the
 * file is created or truncated at once.
 */
package app.audio2;

import android.media.AudioFormat;

import com.galtavo.recorder.WaveConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * WaveFileWriter class handles writing audio data to a WAVE file.
 * A placeholder header is written before the first data and rewritten with the final sizes on close.
 */
public final class WaveFileWriter {

    public final File file;
    public final WaveConfig config;

    public FileOutputStream stream;
    /**
     * Data bytes written so far, header excluded; close uses it as the data chunk size.
     */
    public long dataLength;
    /**
     * A writer closed without any write still gets a header from close, with a data size of 0.
     */
    public boolean headerWritten;

    public WaveFileWriter(String file, WaveConfig config) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "waveConfig");
        this.config = config;
        this.file = new File(file);
        this.stream = new FileOutputStream(this.file);
    }


    /**
     * A second call finds stream null and does nothing, so close may be called more than once.
     */
    public final void close() throws IOException {
        if (this.stream != null) {
            long totalDataLength = this.dataLength;
            // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
            // plus the data. For example, 32,000 data bytes give 32,036.
            long chunkSize = 36L + totalDataLength;

            try {
                byte[] header = buildHeader(totalDataLength, chunkSize, this.config);
                OutputStream fstream = this.stream;
                if (fstream != null) {
                    fstream.flush();
                }
                FileOutputStream stream = this.stream;
                if (stream != null) {
                    FileChannel channel = stream.getChannel();
                    if (channel != null) {
                        // FileOutputStream writes at its channel's position, so moving it to 0
                        // makes the next write overwrite the placeholder header in place.
                        channel.position(0L);
                    }
                }
                FileOutputStream stream1 = this.stream;
                if (stream1 != null) {
                    stream1.write(header);
                }
                OutputStream fstream1 = this.stream;
                if (fstream1 != null) {
                    fstream1.flush();
                }
            } finally {
                // This runs even if buildHeader or the header write throws, so the file is closed
                // and the writer is finished either way.
                FileOutputStream stream4 = this.stream;
                if (stream4 != null) {
                    stream4.close();
                }
                this.stream = null;
            }
        }
    }

    public final void write(byte[] data) throws IOException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        // Any write after close fails here rather than writing to a closed file.
        if (this.stream == null) throw new IOException("File output stream is null");
        if (!this.headerWritten) {
            // The sizes 0 and 36 are placeholders; close replaces them with the real values.
            byte[] header = buildHeader(0L, 36L, config);
            FileOutputStream stream = this.stream;
            if (stream != null) {
                stream.write(header);
            }
            this.headerWritten = true;
        }
        FileOutputStream stream = this.stream;
        if (stream != null) {
            stream.write(data);
        }
        // Kept as a long, but buildHeader stores only the low 32 bits, since the WAVE size fields
        // are 32-bit.
        this.dataLength += data.length;
    }

    /**
     * Constructs the WAVE header as a byte array.
     *
     * @param dataLength The total length of the PCM audio data in bytes.
     * @param chunkSize  The total size of the file minus 8 bytes (RIFF chunk descriptor size).
     * @param config     The WaveConfig containing audio configuration details such as sample rate and audio encoding.
     * @return The WAVE header as a byte array.
     */
    public static byte[] buildHeader(long dataLength, long chunkSize, WaveConfig config) {
        // Layout: the RIFF descriptor in bytes 0 to 11, the fmt chunk in 12 to 35, and the data
        // chunk header in 36 to 43; every number is little-endian.
        byte[] header = new byte[44];
        // 3 = IEEE float, 1 = PCM
        short audioFormat = config.getAudioEncoding() == AudioFormat.ENCODING_PCM_FLOAT ? (short) 3 : (short) 1;
        int bitsPerSample = 0;
        switch (config.getAudioEncoding()) {
            case AudioFormat.ENCODING_PCM_8BIT:
                bitsPerSample = 8;
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
                bitsPerSample = 16;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
            case AudioFormat.ENCODING_PCM_32BIT:
                bitsPerSample = 32;
                break;
            // An unsupported encoding throws here, before close or write puts anything into the
            // file.
            default:
                throw new IllegalArgumentException("Unsupported audio format for encoding " + config.getAudioEncoding());
        }
        // A channel value of 16 gives one channel; any other value gives two.
        int channels = config.getChannels() == 16 ? 1 : 2;
        // Bytes per second: 16,000 Hz at 16 bits on one channel gives 16000 * 16 * 1 / 8 = 32,000.
        long byteRate = config.getSampleRate() * bitsPerSample * channels / 8;

        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Each 32-bit field is split into four bytes, lowest first, by shifting 0, 8, 16 and 24
        // bits and masking to 0xff.
        header[4] = (byte) (chunkSize & 0xff);
        header[5] = (byte) ((chunkSize >> 8) & 0xff);
        header[6] = (byte) ((chunkSize >> 16) & 0xff);
        header[7] = (byte) ((chunkSize >> 24) & 0xff);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // The fmt chunk body is 16 bytes, which is what the fields from offset 20 to 35 fill.
        header[16] = (byte) 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = (byte) audioFormat;
        header[21] = (byte) (audioFormat >> 8);
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (config.getSampleRate() & 0xff);
        header[25] = (byte) ((config.getSampleRate() >> 8) & 0xff);
        header[26] = (byte) ((config.getSampleRate() >> 16) & 0xff);
        header[27] = (byte) ((config.getSampleRate() >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Block align, the bytes per frame: 16-bit audio on two channels gives 2 * 16 / 8 = 4.
        header[32] = (byte) (channels * bitsPerSample / 8);
        header[33] = 0;
        header[34] = (byte) bitsPerSample;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk size; write leaves 0 here until close rewrites it.
        header[40] = (byte) (dataLength & 0xff);
        header[41] = (byte) ((dataLength >> 8) & 0xff);
        header[42] = (byte) ((dataLength >> 16) & 0xff);
        header[43] = (byte) ((dataLength >> 24) & 0xff);
        return header;
    }
}
