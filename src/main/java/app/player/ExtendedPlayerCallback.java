/*
 * Adds custom events and a debug-info string to first-frame callbacks.
 */
package app.player;

public interface ExtendedPlayerCallback extends FirstFrameCallback {
   void onCustomEvent(int eventType, String eventData);

   String getDebugInfo();
}
