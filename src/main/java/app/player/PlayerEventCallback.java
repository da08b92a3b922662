/*
 * Playback notifications: start, stop, completion, progress, seek done, errors.
 */
package app.player;

public interface PlayerEventCallback {
   void onCompletion();

   void onError(int what, int extra);

   void onProgress(int progress);

   void onSeekComplete();

   void onStarted();

   void onStopped();
}
