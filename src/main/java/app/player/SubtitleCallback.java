package app.player;

/**
 * Receives the subtitles of the opened source (PlayerApi.setSubtitleCallback); the players here
 * are given none.
 */
public interface SubtitleCallback {
}
