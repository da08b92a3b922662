/*
 * Turns engine callbacks into AudioPlayer state changes, PlayerListener calls, and audio focus and
 * earphone mode updates. onProgress serves as the prepared event, onStarted reports buffering and
 * restarts progress polling, onCompletion and onError end playback, and the rest only log. It
 * writes the owner's fields directly, so it shares paused, dataStarted, state and progressTask
 * with AudioPlayer.
 */
package app.audio2;

import android.os.Handler;

import app.headset.route.AudioFocusManager;
import app.player.FirstFrameCallback;
import app.player.PlayerApi;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue;
import com.galtavo.transaient.ext.Log;
import com.zenderex.atmosphere.headset.IDeviceManager;

public final class PlayerListener2 implements FirstFrameCallback {
    public final AudioPlayer audioPlayer;

    public PlayerListener2(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override // app.player.FirstFrameCallback
    public final void onStarted() {
        Log.e("AudioPlay", "onSeekComplete");
        AudioPlayer owner = this.audioPlayer;
            PlayerListener playerListener = owner.callback;
            if (playerListener != null) {
                // Tells the listener about buffering, then restarts the progress polling that
                // completion or pause had stopped.
                playerListener.onBuffer();
            }
            owner.startProgressUpdates();
    }

    @Override // app.player.FirstFrameCallback
    public final void onCompletion() {
        AudioPlayer owner = this.audioPlayer;
            // Clearing dataStarted makes the next writeAudio reset the engine for a new stream.
            // paused plus removeCallbacks stop the progress loop.
            owner.dataStarted = false;
            owner.state = EndPlaybackState.instance;
            owner.paused = true;
            Handler mainHandler = ThreadUtils.getMainHandler();
            Runnable uiTask = owner.progressTask;
            mainHandler.removeCallbacks(uiTask);
            PlayerApi basePlayer = owner.player;
            if (basePlayer != null) {
                // A final report with the duration as both position and total, e.g. 5000 of 5000
                // ms, marks the end. onResume follows while state is already EndPlaybackState, so
                // isPlaying reads false there.
                long duration = basePlayer.getDuration();
                PlayerListener playerListener = owner.callback;
                if (playerListener != null) {
                    playerListener.onProgress(duration, duration);
                }
                PlayerListener playerListener2 = owner.callback;
                if (playerListener2 != null) {
                    playerListener2.onResume();
                }
            }
            AudioFocusManager.abandonFocus();
            IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.IDLE);
    }

    @Override // app.player.FirstFrameCallback
    public final void onStopped() {
        Log.e("AudioPlay", "onBufferEnd");
    }

    @Override // app.player.FirstFrameCallback
    public final void onProgress(int i) {
        AudioPlayer owner = this.audioPlayer;
            // Marks the source as prepared, which also lets seekTo act before playback starts.
            owner.state = PreparingState.instance;
            float f = owner.speed;
            // A speed of 0 is never applied as a rate.
            if (f != 0.0f) {
                PlayerApi basePlayer = owner.player;
                if (basePlayer != null) {
                    basePlayer.setRate(f);
                }
            }
            Log.e("AudioPlay", "sendData onPrepared mAutoPlay: " + owner.autoPlay);
            // With autoPlay set, playback starts here. Otherwise only prepare is reported, and
            // playback waits for a startPlayback call.
            if (owner.autoPlay) {
                owner.startPlayback(0L);
            } else {
                PlayerListener playerListener = owner.callback;
                if (playerListener != null) {
                    playerListener.prepare();
                }
            }
            IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING);
    }

    @Override // app.player.FirstFrameCallback
    public final void onSeekComplete() {
        Log.e("AudioPlay", "onBufferStart");
    }

    @Override // app.player.FirstFrameCallback
    public final void onError(int what, int extra) {
        Log.e("AudioPlay", "onError");
        AudioPlayer owner = this.audioPlayer;
            // Clearing dataStarted lets the next writeAudio reset the engine.
            owner.dataStarted = false;
            PlayerListener playerListener = owner.callback;
            if (playerListener != null) {
                playerListener.error();
            }
            owner.state = PlaybackErrorState.instance;
            AudioFocusManager.abandonFocus();
            IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.IDLE);
    }

    @Override // app.player.FirstFrameCallback
    public final void onFirstFrameRender() {
        Log.e("AudioPlay", "onFirstFrameRender");
    }
}
