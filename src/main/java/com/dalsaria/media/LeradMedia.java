/*
 * Exposes native media helpers through one eagerly created instance: Blu-ray title counting and
 * extraction, duration lookup, single-frame grabbing and stream metadata probing. Public methods
 * forward to their native counterparts, and getFrame and getMediaInfo first pick a demux mode.
 * They choose Blu-ray demuxing only when the path ends in .iso and native code reports at least
 * one title. MediaInfo is the metadata holder that nativeGetMediaInfo returns, with a getter and
 * setter pair for each field.
 */
package com.dalsaria.media;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Locale;

import com.dalsaria.media.player.LeradPlayer;
import com.dalsaria.media.utils.NativeLibLoader;

public class LeradMedia {

    static {
        // Both native libraries load when the class is first initialized, so the native methods
        // are bound before any instance method can run.
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.FFMPEG);
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }

    /**
     * Static initializers run in textual order, so this is created after the libraries load, and
     * getInstance never returns null.
     */
    private static final LeradMedia instance = new LeradMedia();

    public static LeradMedia getInstance() {
        return instance;
    }

    private LeradMedia() {}

    private native int nativeExtractBluRay(String isopath, int titleIndex, String outputPath);

    private native int nativeGetBluRayTitles(final String isoPath);

    private native int nativeGetDuration(final String url);

    private native Bitmap nativeGetFrame(String url, int demuxType, long millis, int accurate, long durationUs);

    private native MediaInfo nativeGetMediaInfo(String url, int demuxType, long durationUs);

    private native String nativeGetNFSPath(String urlOrPath);

    public int extractBluRay(String isopath, int titleIndex, String outputPath) {
        return nativeExtractBluRay(isopath, titleIndex, outputPath);
    }

    public int getBluRayTitles(String url) {
        return nativeGetBluRayTitles(url);
    }

    public int getDuration(final String url) {
        return nativeGetDuration(url);
    }

    public Bitmap getFrame(String url, long millis, int accurate, long durationUs) {
        // A null or empty url returns null without calling native code.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        LeradPlayer.DemuxType demuxType = LeradPlayer.DemuxType.DEMUX_TYPE_NORMAL;
        // Locale.ROOT keeps the check independent of the device language; for example "Movie.ISO"
        // still matches ".iso".
        if (url.toLowerCase(Locale.ROOT).endsWith(".iso")) {
            // An .iso with a positive title count, say 3, switches to Blu-ray demuxing. A result
            // of zero or less keeps normal demuxing, as does any path not ending in .iso.
            if (getBluRayTitles(url) > 0) {
                demuxType = LeradPlayer.DemuxType.DEMUX_TYPE_BLURAY;
            }
        }

        // The enum's ordinal is what crosses into native code, so reordering the DemuxType
        // constants changes the integer received here.
        return nativeGetFrame(url, demuxType.ordinal(), millis, accurate, durationUs);
    }

    public MediaInfo getMediaInfo(String url, long durationUs) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        LeradPlayer.DemuxType demuxType = LeradPlayer.DemuxType.DEMUX_TYPE_NORMAL;
        // Uses the same demux selection as getFrame, so metadata and frames for one path are read
        // in the same mode.
        if (url.toLowerCase(Locale.ROOT).endsWith(".iso")) {
            if (getBluRayTitles(url) > 0) {
                demuxType = LeradPlayer.DemuxType.DEMUX_TYPE_BLURAY;
            }
        }

        // durationUs is passed through unchanged, and the returned object comes straight from
        // native code.
        return nativeGetMediaInfo(url, demuxType.ordinal(), durationUs);
    }

    public String getNFSPath(String urlOrPath) {
        return nativeGetNFSPath(urlOrPath);
    }


    /**
     * 媒体格式
     */
    public static class MediaInfo {
        /**
         * The audio and video fields are plain values; any that are never set keep the Java
         * defaults of 0 or null.
         */
        private int audioChannels;
        private int audioSampleRate;
        // 比特率
        private long bitRate;
        // 时长
        private long duration;
        // 帧率
        private int fps;

        private int videoHeight;
        private int videoWidth;

        // 像素格式
        private int pixelFormat;
        /**
         * pixelFormat and sampleFormat are raw integer codes, and no mapping is done on the Java
         * side.
         */
        private int sampleFormat;

        // 编码器名字
        private String audioCodecName;
        private String subtitleCodecName;
        private String videoCodecName;

        // 编码器规格
        private String audioCodecProfile;
        private String subtitleCodecProfile;
        private String videoCodecProfile;
        /**
         * Holds whatever url the producer sets; nothing in this class ties it to the url given to
         * getMediaInfo.
         */
        private String url;

        public int getAudioChannels() {
            return audioChannels;
        }

        public String getAudioCodecName() {
            return audioCodecName;
        }

        public String getAudioCodecProfile() {
            return audioCodecProfile;
        }

        public int getAudioSampleRate() {
            return audioSampleRate;
        }

        public long getBitRate() {
            return bitRate;
        }

        public long getDuration() {
            return duration;
        }

        public int getFps() {
            return fps;
        }

        public int getPixelFormat() {
            return pixelFormat;
        }

        public int getSampleFormat() {
            return sampleFormat;
        }

        public String getSubtitleCodecName() {
            return subtitleCodecName;
        }

        public String getSubtitleCodecProfile() {
            return subtitleCodecProfile;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoCodecName() {
            return videoCodecName;
        }

        public String getVideoCodecProfile() {
            return videoCodecProfile;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public void setAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
        }

        public void setAudioCodecName(String audioCodecName) {
            this.audioCodecName = audioCodecName;
        }

        public void setAudioCodecProfile(String audioCodecProfile) {
            this.audioCodecProfile = audioCodecProfile;
        }

        public void setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
        }

        public void setBitRate(long bitRate) {
            this.bitRate = bitRate;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public void setPixelFormat(int pixelFormat) {
            this.pixelFormat = pixelFormat;
        }

        public void setSampleFormat(int sampleFormat) {
            this.sampleFormat = sampleFormat;
        }

        public void setSubtitleCodecName(String subtitleCodecName) {
            this.subtitleCodecName = subtitleCodecName;
        }

        public void setSubtitleCodecProfile(String subtitleCodecProfile) {
            this.subtitleCodecProfile = subtitleCodecProfile;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoCodecName(String videoCodecName) {
            this.videoCodecName = videoCodecName;
        }

        public void setVideoCodecProfile(String videoCodecProfile) {
            this.videoCodecProfile = videoCodecProfile;
        }

        public void setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
        }

        public void setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
        }

    }

}
