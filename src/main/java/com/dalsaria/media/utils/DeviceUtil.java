package com.dalsaria.media.utils;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

import com.dalsaria.media.player.LeradPlayer;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * What the player asks of the device: its chip family, the audio output it can open and the
 * latency of an open track, and the frame counts of compressed audio it passes through.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean hardwareNames(String chip) {
        String hardware = (Build.HARDWARE + " " + Build.BOARD).toLowerCase(Locale.ROOT);
        return hardware.contains(chip);
    }

    public static boolean isCPU9679() {
        return hardwareNames("9679");
    }

    public static boolean isCPU9669() {
        return hardwareNames("9669");
    }

    public static boolean isCPUHiSi() {
        return hardwareNames("hisi") || hardwareNames("hi37");
    }

    /** The track's output latency in milliseconds as the platform reports it, 0 when it does not. */
    public static int getAudioLatency(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return 0;
        }
        try {
            Method getLatency = AudioTrack.class.getMethod("getLatency");
            Object latency = getLatency.invoke(audioTrack);
            return latency instanceof Integer ? (Integer) latency : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getChannelConfig(int channelCount) {
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 6:
                return AudioFormat.CHANNEL_OUT_5POINT1;
            case 8:
                return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            default:
                return AudioFormat.CHANNEL_OUT_STEREO;
        }
    }

    /** The smallest AudioTrack buffer, in bytes, for PCM of this rate, channel mask and sample size. */
    public static int getAudioTrackBuffer(int sampleRate, int channelConfig, int bytesPerSample, int audioOutputType) {
        int encoding = bytesPerSample == 4 ? AudioFormat.ENCODING_PCM_FLOAT : AudioFormat.ENCODING_PCM_16BIT;
        return AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
    }

    /** 1 when a track of this rate, encoding and channel count can be opened, else 0. */
    public static int checkSupportAudioTrack(int sampleRate, int format, int channelCount) {
        return AudioTrack.getMinBufferSize(sampleRate, getChannelConfig(channelCount), format) > 0 ? 1 : 0;
    }

    /** 1 when the device plays this compressed encoding directly (passthrough), else 0. */
    public static int checkSupportPassThrough(int sampleRate, int format, int channelCount) {
        AudioFormat audioFormat = new AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setEncoding(format)
                .setChannelMask(getChannelConfig(channelCount))
                .build();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build();
        return AudioTrack.isDirectPlaybackSupported(audioFormat, attributes) ? 1 : 0;
    }

    /** 1 when a 5.1 PCM track can be opened, else 0. */
    public static int checkMultiChannel() {
        return checkSupportAudioTrack(48000, AudioFormat.ENCODING_PCM_16BIT, 6);
    }

    /**
     * A streaming track for the decoded (or, for passthrough output, the compressed) audio. The
     * caller checks its state, since a track the device refuses is returned uninitialized.
     */
    public static AudioTrack createAudioTrack(int sampleRate, int audioFormat, int channel, int audioOutputType) {
        boolean passThrough = audioOutputType == LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_PASSTHROUGH.ordinal();
        int encoding = passThrough ? audioFormat : AudioFormat.ENCODING_PCM_16BIT;
        int mask = getChannelConfig(channel);
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, mask, encoding), 4096) * 2;
        AudioAttributes.Builder attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(passThrough ? AudioAttributes.CONTENT_TYPE_MOVIE : AudioAttributes.CONTENT_TYPE_MUSIC);
        return new AudioTrack.Builder()
                .setAudioAttributes(attributes.build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(sampleRate)
                        .setEncoding(encoding)
                        .setChannelMask(mask)
                        .build())
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
    }

    /** Frame counts of (E-)AC-3 and TrueHD syncframes, read from their headers. */
    public static final class Ac3Util {
        private static final int[] BLOCKS_PER_SYNCFRAME_BY_NUMBLKSCOD = {1, 2, 3, 6};

        private Ac3Util() {
        }

        /** 1536 for AC-3; for E-AC-3, 256 for each audio block that the header counts. */
        public static int parseAc3SyncframeAudioSampleCount(byte[] data) {
            if (data == null || data.length < 6) {
                return 0;
            }
            boolean isEac3 = ((data[5] & 0xF8) >> 3) > 10;
            if (!isEac3) {
                return 1536;
            }
            int fscod = (data[4] & 0xC0) >> 6;
            int numblkscod = fscod == 0x03 ? 3 : (data[4] & 0x30) >> 4;
            return BLOCKS_PER_SYNCFRAME_BY_NUMBLKSCOD[numblkscod] * 256;
        }

        /** 0 unless the frame starts a TrueHD (or MLP) major sync; then 40 samples times its rate factor. */
        public static int parseTrueHdSyncframeAudioSampleCount(byte[] data) {
            if (data == null || data.length < 10) {
                return 0;
            }
            if ((data[4] & 0xFF) != 0xF8 || (data[5] & 0xFF) != 0x72 || (data[6] & 0xFF) != 0x6F
                    || (data[7] & 0xFE) != 0xBA) {
                return 0;
            }
            boolean isMlp = (data[7] & 0xFF) == 0xBB;
            return 40 << ((data[isMlp ? 9 : 8] >> 4) & 0x07);
        }
    }

    /** Frame counts of DTS frames, read from the block count in their header. */
    public static final class DTSUtil {
        private DTSUtil() {
        }

        /** 32 samples for each block of the frame, in any of the four DTS byte layouts. */
        public static int parseDtsAudioSampleCount(byte[] data) {
            if (data == null || data.length < 8) {
                return 0;
            }
            int nblks;
            switch (data[0] & 0xFF) {
                case 0xFE: // little-endian
                    nblks = ((data[5] & 0x01) << 6) | ((data[4] & 0xFC) >> 2);
                    break;
                case 0xFF: // 14-bit little-endian
                    nblks = ((data[4] & 0x07) << 4) | ((data[7] & 0x3C) >> 2);
                    break;
                case 0x1F: // 14-bit big-endian
                    nblks = ((data[5] & 0x07) << 4) | ((data[6] & 0x3C) >> 2);
                    break;
                default: // big-endian
                    nblks = ((data[4] & 0x01) << 6) | ((data[5] & 0xFC) >> 2);
                    break;
            }
            return (nblks + 1) * 32;
        }
    }
}
