/*
 * Bridges playback events from an animation view back to the AnimationPlayer that created it. Each
 * callback logs through the player's logger when one is set, then forwards the event to the
 * player's PlayerEventCallback if one is set. Failures reach that callback as onError with an
 * extra of 0. The start event is delivered only to listeners that also implement
 * FirstFrameCallback.
 */
package app.player;

import android.util.Log;

import anim.AnimConfig;
import app.ble.api.BleCallbackApi;
import logging.DebugLogger;

public final class AnimPlayerListener implements BleCallbackApi {
    /**
     * The owning player. Its logger and listener fields are read afresh on every event, so a
     * listener set after attachment still receives later events.
     */
    public final AnimationPlayer player;

    public AnimPlayerListener(AnimationPlayer animationPlayer) {
        this.player = animationPlayer;
    }

    @Override
    public final void onVideoComplete() {
        DebugLogger logger = this.player.logger;
        if (logger != null) {
            ((BluetoothUiHelper) logger).getClass();
            Log.i("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoComplete");
        }
        PlayerEventCallback listener = this.player.listener;
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public final void onVideoDestroy() {
        DebugLogger logger = this.player.logger;
        if (logger != null) {
            ((BluetoothUiHelper) logger).getClass();
            Log.i("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoDestroy");
        }
    }

    @Override
    public final void onFailed(int errorType, String errorMsg) {
        DebugLogger logger = this.player.logger;
        if (logger != null) {
            String formatMessage = "com.dalsaria.animplayer.AnimPlayer onFailed: " + errorType + " " + errorMsg;
            ((BluetoothUiHelper) logger).getClass();
            Log.e("PlayerSDK", formatMessage);
        }
        PlayerEventCallback listener = this.player.listener;
        if (listener != null) {
            // The engine supplies only a type and a message, so the type becomes the error code
            // and the extra is fixed at 0; the message text appears only in the log.
            listener.onError(errorType, 0);
        }
    }

    @Override
    public final void onVideoStarted() {
        DebugLogger logger = this.player.logger;
        if (logger != null) {
            ((BluetoothUiHelper) logger).getClass();
            Log.i("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoDestroy");
        }
        PlayerEventCallback listener = this.player.listener;
        // Only listeners that opt in through FirstFrameCallback hear about this event; plain
        // callbacks get nothing here.
        if (listener instanceof FirstFrameCallback) {
            ((FirstFrameCallback) listener).onFirstFrameRender();
        }
    }

    @Override
    public final void onVideoRender(int frameIndex, AnimConfig config) {
    }

    @Override
    public final boolean onVideoStart(AnimConfig config) {
        DebugLogger logger = this.player.logger;
        if (logger != null) {
            Log.i("PlayerSDK", "com.dalsaria.animplayer.AnimPlayer onVideoConfigReady: " + config);
        }
        // Always answers true whatever the config holds; the config is used only in the log line.
        return true;
    }
}
