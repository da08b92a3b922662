/*
 * Relays events from a low-level media backend to the listener of a MediaPlayerController, adding
 * logging and some recovery along the way. Most callbacks log through the controller's logger when
 * it is set and pass the event on unchanged. Optional events reach the listener only if it
 * implements the matching extended interface. Completion runs the loop logic, which either
 * restarts the backend or reopens the url, and the listener is still notified. An error triggers a
 * reopen of the original url, at the start time captured at construction, when the backend reports
 * a different url.
 */
package app.player;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;


import logging.DebugLogger;
import unnamed.StringHelper;

import java.io.IOException;

public final class PlayerEventForwarder implements AudioDataCallback {
    public final MediaPlayerController player;
    /**
     * The position passed back to openAtPosition when an error forces a reopen of the original
     * url.
     */
    public final long startTime;

    public PlayerEventForwarder(MediaPlayerController player, long startTime) {
        this.player = player;
        this.startTime = startTime;
    }

    @Override
    public final void onCustomEvent(int code, String message) {
        PlayerEventCallback listener = this.player.listener;
        // Custom events are dropped unless the listener implements ExtendedPlayerCallback.
        if (listener instanceof ExtendedPlayerCallback) {
            ((ExtendedPlayerCallback) listener).onCustomEvent(code, message);
        }
    }

    @Override
    public final void onStarted() {
        MediaPlayerController mediaPlayerController = this.player;
        DebugLogger debugLogger = mediaPlayerController.logger;
        if (debugLogger != null) {
            String formatMessage = "Instance " + mediaPlayerController.instanceId + " onSeekComplete initiativePause: " + mediaPlayerController.pausedByUser;
            ((BluetoothUiHelper) debugLogger).getClass();
            Log.i("PlayerSDK", formatMessage);
        }
        PlayerEventCallback listener = mediaPlayerController.listener;
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public final void onCompletion() {
        MediaPlayerController mediaPlayerController = this.player;
        mediaPlayerController.getClass();
        DebugLogger debugLogger = mediaPlayerController.logger;
        LoopOptions loopOptions = mediaPlayerController.smoothOptions;
        if (debugLogger != null) {
            Log.i("PlayerSDK", "Instance " + mediaPlayerController.instanceId + " onCompletion isLoop: " + loopOptions.loop + " loop smooth loop: " + loopOptions.smoothLoop + " loop smooth list loop: " + loopOptions.listSmoothLoop + " loop count: " + loopOptions.count + " indexInUrls: -1");
        }
        // Without loop, the remaining count is decremented, and once it reaches zero or below only
        // the listener is told and nothing restarts. For example, a count of 2 replays once and
        // stops at the second completion. With loop set, the count is left untouched.
        if (!loopOptions.loop && --loopOptions.count <= 0) {
            PlayerEventCallback listener = mediaPlayerController.listener;
            if (listener != null) {
                listener.onCompletion();
                return;
            }
            return;
        }
        PlayerApi realPlayer = mediaPlayerController.player;
        // For a MediaPlayerImpl backend, a positive duration allows a rewind to 0 and a fresh
        // start. A duration of 0 or less, or the data source named "setting", forces a full reopen
        // through setDataSource instead.
        if (realPlayer instanceof MediaPlayerImpl) {
            long currentPosition = realPlayer.getCurrentPosition();
            long duration = mediaPlayerController.player.getDuration();
            if (duration > 0 && !TextUtils.equals("setting", mediaPlayerController.dataSource)) {
                mediaPlayerController.player.seek(0L);
                mediaPlayerController.player.start();
            } else {
                DebugLogger debugLogger2 = mediaPlayerController.logger;
                if (debugLogger2 != null) {
                    Log.i("PlayerSDK", "Instance " + mediaPlayerController.instanceId + " onCompletion exception currentPosition : " + currentPosition + " duration: " + duration);
                }
                mediaPlayerController.setDataSource(mediaPlayerController.url);
            }
        } else if ((realPlayer instanceof MediaPlayerWrapper) && !loopOptions.smoothLoop && !loopOptions.listSmoothLoop) {
            // Urls containing m3u8 with a duration under 60000 ms are reopened from scratch. For
            // example, a 45000 ms m3u8 url is reopened, while a 90000 ms one just seeks back to 0.
            if (!TextUtils.isEmpty(mediaPlayerController.url) && mediaPlayerController.url.contains("m3u8") && mediaPlayerController.getDuration() < 60000) {
                mediaPlayerController.setDataSource(mediaPlayerController.url);
            } else {
                mediaPlayerController.player.seek(0L);
            }
        }
        // The listener hears about each completion even when playback restarts, so it cannot treat
        // onCompletion as final while looping.
        PlayerEventCallback listener3 = mediaPlayerController.listener;
        if (listener3 != null) {
            listener3.onCompletion();
        }
    }

    @Override
    public final void onStopped() {
        MediaPlayerController mediaPlayerController = this.player;
        DebugLogger debugLogger = mediaPlayerController.logger;
        if (debugLogger != null) {
            String formatMessage = "Instance " + mediaPlayerController.instanceId + " onBufferEnd initiativePause: " + mediaPlayerController.pausedByUser;
            ((BluetoothUiHelper) debugLogger).getClass();
            Log.i("PlayerSDK", formatMessage);
        }
        PlayerEventCallback listener = mediaPlayerController.listener;
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public final void onProgress(int mediaType) {
        MediaPlayerController mediaPlayerController = this.player;
        // When the data source matches this fixed name and the backend is a MediaPlayerImpl, the
        // controller's loop flag is copied onto the platform MediaPlayer once the open succeeds.
        if (TextUtils.equals("aliSDK", mediaPlayerController.dataSource)) {
            PlayerBackend playbackApi = mediaPlayerController.player;
            if (playbackApi instanceof MediaPlayerImpl) {
                MediaPlayerImpl mediaPlayerImpl = (MediaPlayerImpl) playbackApi;
                boolean loop = mediaPlayerController.smoothOptions.loop;
                MediaPlayer mediaPlayer = mediaPlayerImpl.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(loop);
                }
            }
        }
        if (mediaPlayerController.logger != null) {
            Log.i("PlayerSDK", "Instance " + mediaPlayerController.instanceId + " openSuccess:  mediaType: " + mediaType + " realPlayer: " + mediaPlayerController.player + " url: " + mediaPlayerController.url + " player callback: " + mediaPlayerController.listener);
        }
        PlayerEventCallback listener = mediaPlayerController.listener;
        if (listener != null) {
            listener.onProgress(mediaType);
        }
    }

    @Override
    public final String getDebugInfo() {
        String nextUrl;
        MediaPlayerController mediaPlayerController = this.player;
        PlayerEventCallback listener = mediaPlayerController.listener;
        // The next url comes from an ExtendedPlayerCallback listener when there is one; otherwise
        // it is null.
        if (listener != null && (listener instanceof ExtendedPlayerCallback)) {
            nextUrl = ((ExtendedPlayerCallback) listener).getDebugInfo();
        } else {
            nextUrl = null;
        }
        if (TextUtils.isEmpty(nextUrl)) {
            mediaPlayerController.getClass();
        }
        DebugLogger debugLogger = mediaPlayerController.logger;
        if (debugLogger != null) {
            String formatMessage = "Instance " + mediaPlayerController.instanceId + " getNextPlayerUrl: " + nextUrl;
            ((BluetoothUiHelper) debugLogger).getClass();
            Log.i("PlayerSDK", formatMessage);
        }
        // A non-empty answer replaces the controller's url, so later reopens and error fallbacks
        // use the new address. An empty or null answer leaves the url alone but is still returned.
        if (!TextUtils.isEmpty(nextUrl)) {
            mediaPlayerController.url = nextUrl;
        }
        return nextUrl;
    }

    @Override
    public final void onSeekComplete() {
        MediaPlayerController mediaPlayerController = this.player;
        DebugLogger debugLogger = mediaPlayerController.logger;
        if (debugLogger != null) {
            String formatMessage = "Instance " + mediaPlayerController.instanceId + " onBufferStart initiativePause: " + mediaPlayerController.pausedByUser;
            ((BluetoothUiHelper) debugLogger).getClass();
            Log.i("PlayerSDK", formatMessage);
        }
        PlayerEventCallback listener = mediaPlayerController.listener;
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public final void onError(int code, int extra) {
        MediaPlayerController mediaPlayerController = this.player;
        DebugLogger debugLogger = mediaPlayerController.logger;
        if (debugLogger != null) {
            StringBuilder builder = new StringBuilder("Instance ");
            StringHelper.appendQuad(builder, mediaPlayerController.instanceId, " onError code: ", code, " extra: ");
            String message = builder.append(extra).append(" realPlayer: ").append(mediaPlayerController.player).append(" url: ").append(mediaPlayerController.url).toString();
            ((BluetoothUiHelper) debugLogger).getClass();
            Log.e("PlayerSDK", message);
        }
        PlayerApi playerApi = mediaPlayerController.player;
        // If the backend reports a url different from the controller's, the error is not passed
        // on. Instead useRawUrl is set and the controller's own url is reopened at startTime, so
        // the listener never sees that error.
        if (playerApi != null && !TextUtils.equals(mediaPlayerController.url, playerApi.getUrl())) {
            DebugLogger fallbackLogger = mediaPlayerController.logger;
            if (fallbackLogger != null) {
                String formatMessage = "Instance " + mediaPlayerController.instanceId + " VideoCache error  realPlayer.getUrl(): " + mediaPlayerController.player.getUrl() + " fallback to originUrl: " + mediaPlayerController.url;
                ((BluetoothUiHelper) fallbackLogger).getClass();
                Log.e("PlayerSDK", formatMessage);
            }
            mediaPlayerController.useRawUrl = true;
            String originUrl = mediaPlayerController.url;
            mediaPlayerController.openAtPosition(this.startTime, originUrl);
            return;
        }
        // Errors reach the listener only when no fallback was taken, either because there is no
        // backend or because its url already matches.
        PlayerEventCallback listener = mediaPlayerController.listener;
        if (listener != null) {
            listener.onError(code, extra);
        }
    }

    @Override
    public final void onFirstFrameRender() {
        MediaPlayerController mediaPlayerController = this.player;
        DebugLogger debugLogger = mediaPlayerController.logger;
        if (debugLogger != null) {
            String formatMessage = StringHelper.appendIntString(new StringBuilder("Instance "), mediaPlayerController.instanceId, " onFirstFrameRender");
            ((BluetoothUiHelper) debugLogger).getClass();
            Log.i("PlayerSDK", formatMessage);
        }
        PlayerEventCallback listener = mediaPlayerController.listener;
        // First-frame events reach only listeners that implement FirstFrameCallback.
        if (listener instanceof FirstFrameCallback) {
            ((FirstFrameCallback) listener).onFirstFrameRender();
        }
    }

    @Override
    public final void onWriteAudioData(int sampleRate, int channels, int format, int bytesPerSample, int offset, int length, byte[] data) throws IOException {
        PlayerEventCallback listener = this.player.listener;
        // Audio data is passed through unchanged, and only to listeners that also implement
        // AudioDataCallback; any IOException they throw propagates to the caller.
        if (listener instanceof AudioDataCallback) {
            ((AudioDataCallback) listener).onWriteAudioData(sampleRate, channels, format, bytesPerSample, offset, length, data);
        }
    }
}
