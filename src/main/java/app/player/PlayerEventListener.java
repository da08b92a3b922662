/*
 * Translates LeradPlayer listener events into calls on the wrapper's current PlayerEventCallback,
 * reading the callback field anew on each event. State changes become started, completion,
 * seek-complete and stopped notices. Decode-next, first-frame and audio-data events reach the
 * callback only when it implements the matching extended interface.
 */
package app.player;

import com.dalsaria.media.player.LeradPlayer;

import java.io.IOException;

public final class PlayerEventListener implements LeradPlayer.PlayerListener {

    public final MediaPlayerWrapper player;

    public PlayerEventListener(MediaPlayerWrapper mediaPlayerWrapper) {

        this.player = mediaPlayerWrapper;
    }

    @Override
    public final void onDecodeNextStream(String url) {
        if (player.callback instanceof ExtendedPlayerCallback) {
            ((ExtendedPlayerCallback) player.callback).onCustomEvent(-1, url);
        }
    }

    @Override
    public final void onError(int what, int extra) {
        if (player.callback != null) {
            player.callback.onError(what, extra);
        }
    }

    @Override
    public final void onFirstFrameRender() {
        if (player.callback instanceof FirstFrameCallback) {
            ((FirstFrameCallback) player.callback).onFirstFrameRender();
        }
    }

    @Override
    public final void onStateChanged(int fromState, int toState) {
        // Moving from 3 to 5 reports a start, and leaving 6 reports completion. Leaving 8 reports
        // seek completion, preceded by a start when the new state is 5.
        if (fromState == 3 && toState == 5) {
            if (player.callback != null) {
                player.callback.onStarted();
            }
        } else if (fromState == 6) {
            if (player.callback != null) {
                player.callback.onCompletion();
            }
        } else if (fromState == 8) {
            if (player.callback != null) {
                if (toState == 5) {
                    player.callback.onStarted();
                }
                player.callback.onSeekComplete();
            }
        }
        // This is checked after the chain above, so one change can report two events. For example,
        // 6 to 8 reports completion and then stopped, while 5 to 8 reports nothing here.
        if (toState == 8 && fromState != 5 && player.callback != null) {
            player.callback.onStopped();
        }
    }


    @Override
    public final void onWriteAudioData(int first, int second, int third, int fourth, int fifth, int sixth, byte[] data) throws IOException {
        if (player.callback instanceof AudioDataCallback) {
            ((AudioDataCallback) player.callback).onWriteAudioData(first, second, third, fourth, fifth, sixth, data);
        }
    }

    @Override
    public final void openSuccess(int code) {
        if (player.callback != null) {
            // 1001 maps to 2 and 1002 to 3, while 1000 and any other code map to 1; for example,
            // code 1002 reports progress 3.
            player.callback.onProgress(code != 1000 ? code != 1001 ? code != 1002 ? 1 : 3 : 2 : 1);
        }
    }
}
