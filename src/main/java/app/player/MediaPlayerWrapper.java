/*
 * Adapts a LeradPlayer instance to the app's player interface and routes its events back to one
 * PlayerEventCallback. The constructor builds the player and registers three listeners, and those
 * listeners read this wrapper's public callback field on each event. Replacing the callback
 * therefore redirects all later events. Nearly every method forwards to the player when it is
 * non-null and otherwise returns a fixed default, so after release all calls become no-ops
 * returning those defaults.
 */
package app.player;

import android.text.TextUtils;
import android.view.Surface;

import com.dalsaria.media.player.LeradPlayer;

public final class MediaPlayerWrapper implements PlayerBackend {

    /**
     * The listeners read this on every event; null means events are dropped.
     */
    public PlayerEventCallback callback;
    /**
     * release sets this to null, which turns every forwarding method into a no-op.
     */
    public LeradPlayer player;
    /**
     * Holds the last URL passed to setDataSource or openWithOptions; prepareAsync does not read
     * it.
     */
    public String url;

    public MediaPlayerWrapper(LeradPlayer.PlayType playType, LeradPlayer.DemuxType demuxType, LeradPlayer.DecodeType decodeType, LeradPlayer.AudioOutputType audioOutputType) {
        // Audio decoding is always software, whatever the other constructor arguments say.
        this.player = new LeradPlayer(playType, demuxType, decodeType, LeradPlayer.AudioDecodeType.DECODE_TYPE_SOFTWARE, audioOutputType);
        this.player.setNextPlayerUrlListener(new NextUrlListener(this));
        this.player.addPlayerListener(new PlayerEventListener(this));
        this.player.addSubtitleListener(new SubtitleEventListener(this));
        LeradPlayer leradPlayer = this.player;
        // The seek timeout of 30000 and buffer size of 300 are fixed once here, in the player's
        // own units.
        leradPlayer.setSeekTimeout(30000L);
        leradPlayer.setBufferSize(300);
    }

    @Override
    public final void reset() {
        if (player != null) {
            player.end();
        }
    }

    @Override
    public final void prepareAsync() {
        if (player != null) {
            player.open(null);
        }
    }

    @Override
    public final void writeAudio(byte[] data, int length) {
        if (player != null) {
            player.sendData(data, length);
        }
    }

    @Override
    public final void setOption(String key, String value) {
        if (player != null) {
            player.setOption(key, value, 0);
        }
    }

    @Override
    public final void setVideoSize(int width, int height) {
        if (player != null) {
            player.surfaceChanged(width, height);
        }
    }

    @Override
    public final int getAudioChannels() {
        if (player != null) {
            return player.getAudioChannels();
        }
        // Zero defaults for counts, rates, positions and dimensions cannot be told apart from a
        // real zero reported by the player.
        return 0;
    }

    @Override
    public final String getAudioCodecName() {
        if (player != null) {
            return player.getAudioCodecName();
        }
        return null;
    }

    @Override
    public final String getAudioCodecProfile() {
        if (player != null) {
            return player.getAudioCodecProfile();
        }
        return null;
    }

    @Override
    public final int getAudioSampleRate() {
        if (player != null) {
            return player.getAudioSampleRate();
        }
        return 0;
    }

    @Override
    public final int getAudioTrackCount() {
        if (player != null) {
            return player.getAudioTrackCount();
        }
        return 0;
    }

    @Override
    public final String[] getAudioTrackLanguage() {
        if (player != null) {
            return player.getAudioTrackLanguage();
        }
        return null;
    }

    @Override
    public final long getBitRate() {
        if (player != null) {
            return player.getBitRate();
        }
        return 0;
    }

    @Override
    public final long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public final long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public final int getFps() {
        if (player != null) {
            return player.getFPS();
        }
        return 0;
    }

    /**
     * Pixel format, sample format and the selected track indexes default to -1, not 0, when no
     * player exists.
     */
    @Override
    public final int getPixelFormat() {
        if (player != null) {
            return player.getPixelFormat();
        }
        return -1;
    }

    @Override
    public final float getRate() {
        // Without a player the rate reads as normal speed, 1.0.
        return player != null ? player.getRate() : 1.0f;
    }

    @Override
    public final int getSampleFormat() {
        if (player != null) {
            return player.getSampleFormat();
        }
        return -1;
    }

    @Override
    public final int getSelectedAudioTrack() {
        if (player != null) {
            return player.getAudioTrackIndex();
        }
        return -1;
    }

    @Override
    public final int getSelectedSubtitleTrack() {
        if (player != null) {
            return player.getSubtitleTrackIndex();
        }
        return -1;
    }

    @Override
    public final String getSubtitleCodecName() {
        if (player != null) {
            return player.getSubtitleCodecName();
        }
        return null;
    }

    @Override
    public final String getSubtitleCodecProfile() {
        if (player != null) {
            return player.getSubtitleCodecProfile();
        }
        return null;
    }

    @Override
    public final long getSubtitleDelay() {
        if (player != null) {
            return player.getSubtitleDelay();
        }
        return 0;
    }

    @Override
    public final int getSubtitleTrackCount() {
        if (player != null) {
            return player.getSubtitleTrackCount();
        }
        return 0;
    }

    @Override
    public final String[] getSubtitleTrackLanguage() {
        if (player != null) {
            return player.getSubtitleTrackLanguage();
        }
        return null;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getVideoCodecName() {
        if (player != null) {
            return player.getVideoCodecName();
        }
        return null;
    }

    @Override
    public final String getVideoCodecProfile() {
        if (player != null) {
            return player.getVideoCodecProfile();
        }
        return null;
    }

    @Override
    public final long getVideoDelay() {
        if (player != null) {
            return player.getVideoDelay();
        }
        return 0;
    }

    @Override
    public final int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    @Override
    public final int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    @Override
    public final int getVolume() {
        if (player != null) {
            return player.getVolume();
        }
        return 0;
    }

    @Override
    public final void setDataSource(String url) {
        this.url = url;
    }

    @Override
    public final void openAtPosition(long position, String url) {
        openWithOptions(url, position, "");
    }

    @Override
    public final void openWithOptions(String url, long position, String format) {
        // The URL is recorded even when no player exists, so getUrl still reflects the last
        // request.
        this.url = url;
        if (player != null) {
            // A position of 0 or less opens from the start. For example, position 15000 is sent as
            // option "lerad_breakPoint" with value "15000" before open.
            if (position > 0) {
                player.setOption("lerad_breakPoint", String.valueOf(position), 0);
            }
            // A null or empty format leaves the format option unset.
            if (!TextUtils.isEmpty(format)) {
                player.setOption("lerad_format", format, 0);
            }
            player.open(url, -1, -1, -1);
        }
    }

    @Override
    public final boolean isPause() {
        // Only player state 4 counts as paused.
        return player != null && player.getPlayerState() == 4;
    }

    @Override
    public final boolean isPlaying() {
        if (this.player != null) {
            int playerState = this.player.getPlayerState();
            // Exactly states 3, 5 and 8 count as playing; any other state, including 4, reads
            // false.
            return playerState == 3 || playerState == 5 || playerState == 8;
        }
        return false;
    }

    @Override
    public final void pause(boolean paused) {
        if (player != null) {
            player.pause(paused);
        }
    }

    @Override
    public final void release() {
        // The callback is cleared first, so events arriving during or after the release are not
        // delivered.
        callback = null;
        if (player != null) {
            player.release(false);
            // Nulling the player makes a second release harmless and every later call a no-op.
            player = null;
        }
    }

    @Override
    public final void seek(long position) {
        if (player != null) {
            player.seek(position);
        }
    }

    @Override
    public final void setFontPath(String path) {
        if (player != null) {
            player.setASSSubtitleFontPath(path);
        }
    }

    @Override
    public final void setPlayerEventCallback(PlayerEventCallback playerEventCallback) {
        // Takes effect for the very next event, since each listener reads this field per event.
        callback = playerEventCallback;
    }

    @Override
    public final boolean setRate(float rate) {
        if (player != null) {
            player.setRate(rate);
        }
        // Returns true even without a player, so the result does not show whether the rate
        // changed.
        return true;
    }

    @Override
    public final void setSoundChannel(SoundChannel soundChannel) {
        if (player != null) {
            // The mapping goes by ordinal: constants 0, 3 and 4 give stereo, 1 gives left, 2 gives
            // right, and any other leaves the channel unchanged. Reordering SoundChannel changes
            // this mapping.
            switch (soundChannel.ordinal()) {
                case 0:
                case 3:
                case 4:
                    player.setSoundChannel(LeradPlayer.SoundChannel.CH_STEREO);
                    return;
                case 1:
                    player.setSoundChannel(LeradPlayer.SoundChannel.CH_LEFT);
                    return;
                case 2:
                    player.setSoundChannel(LeradPlayer.SoundChannel.CH_RIGHT);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void setSubtitleCallback(SubtitleCallback subtitleCallback) {
        // Subtitle callbacks are not supported by this backend.
    }

    @Override
    public final void setSubtitleDelay(long delay) {
        if (player != null) {
            player.setSubtitleDelay(delay);
        }
    }

    @Override
    public final void setSubtitleTrackIndex(int index) {
        if (player != null) {
            player.setSubtitleTrackIndex(index);
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        // A null surface is not forwarded to the player.
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public final void setVideoDelay(long delay) {
        if (player != null) {
            player.setVideoDelay(delay);
        }
    }

    @Override
    public final void setVolume(int volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public final void start() {
        // Calls play() directly, with no state check here.
        if (player != null) {
            player.play();
        }
    }
}
