package app.audio2;

/**
 * Where an AudioPlayer's playback stands (AudioPlayer.state): one shared instance per state, told
 * apart by type.
 */
public abstract class PlaybackState {
}
