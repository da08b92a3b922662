/*
 * Player event callback with an extra call when the first frame renders.
 */
package app.player;

public interface FirstFrameCallback extends PlayerEventCallback {
   void onFirstFrameRender();
}
