/*
 * Wraps one engine player behind PlayerCore. init creates the engine and attaches PlayerListener2,
 * which turns engine events into state changes and calls on the PlayerListener set here. Audio
 * arrives either through load with a URL or through writeAudio chunks. Once the source is
 * prepared, playback starts at once when autoPlay is set; otherwise the listener is only told to
 * prepare. While playing, progressTask polls the position every 200 ms until paused is set. Most
 * calls also update the earphone app mode and audio focus, and start, pause and resume route sound
 * to the right, left or both channels.
 */
package app.audio2;

import android.os.Handler;
import android.text.TextUtils;

import app.headset.route.AudioFocusManager;
import app.player.BasePlayer;
import app.player.PlayerApi;
import app.player.SoundChannel;
import app.factory.PlayerFactory;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue;
import com.galtavo.transaient.ext.Log;
import com.zenderex.atmosphere.headset.IDeviceManager;

public final class AudioPlayer implements PlayerCore {
    /**
     * Receives playback events. release clears it, so nothing is reported afterwards.
     */
    public PlayerListener callback;
    /**
     * When true, the progress loop in progressTask stops reposting itself. It is set by release,
     * by completion and by setPaused(true).
     */
    public boolean paused;
    /**
     * Null until init runs. Most methods skip engine work while it is null.
     */
    public BasePlayer player;
    public final PlayerListener2 playerListener;
    /**
     * Last value passed to setVolume. PlayerListener2 reapplies it as the rate on prepare unless
     * it is 0.
     */
    public float speed;
    /**
     * Channel routing that startPlayback reapplies to the engine, so a channel chosen before
     * playback still takes effect.
     */
    public SoundChannel soundChannel;
    /**
     * Fixed at construction. When true, a prepared source starts playing without waiting for the
     * listener.
     */
    public boolean autoPlay = false;
    /**
     * Marks a byte stream in progress. Completion or error clears it, and the next writeAudio then
     * resets the engine.
     */
    public boolean dataStarted;
    public final UiTask progressTask;
    /**
     * Current phase. isPlaying reads it, and seekTo also accepts PreparingState.
     */
    public PlaybackState state;

    public AudioPlayer(boolean autoPlay) {
        this.autoPlay = autoPlay;
        this.state = IdleState.instance;
        this.playerListener = new PlayerListener2(this);
        this.progressTask = new UiTask(this, 0);
        this.soundChannel = SoundChannel.STEREO;
    }

    /**
     * Runs one progress report at once, on the calling thread, then keeps exactly one poll
     * pending. The run itself reposts the task because paused is now false, so removeCallbacks
     * drops that copy and any older ones before the single 200 ms repost.
     */
    public final void startProgressUpdates() {
        this.paused = false;
        if (this.player != null) {
            UiTask uiTask = this.progressTask;
            uiTask.run();
            Handler mainHandler = ThreadUtils.getMainHandler();

            mainHandler.removeCallbacks(uiTask);
            ThreadUtils.runOnUiThreadDelayed(uiTask, 200L);
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.callback = listener;
        // A null listener also detaches PlayerListener2 from the engine, so engine events stop
        // updating state. Only init attaches it.
        if (listener == null) {
            BasePlayer basePlayer = this.player;
            if (basePlayer != null) {
                basePlayer.listener = null;
            }
        }
    }

    @Override
    public void init() {
        Log.d("AudioPlay", "init");
        // Creates a fresh engine on each call and attaches the shared PlayerListener2 to it.
        BasePlayer playerCreatePlayer = PlayerFactory.createPlayer(3, Utils.getApp());
        this.player = playerCreatePlayer;
        playerCreatePlayer.listener = this.playerListener;
        // Looping is turned off, so each source plays once.
        playerCreatePlayer.setLoop(false);
    }

    @Override
    public boolean isPlaying() {
        // True only from startPlayback or setPaused(false) until another state is set. Pause, end,
        // error and stop all read false.
        return this.state instanceof StartingPlaybackState;
    }

    @Override
    public boolean isReady() {
        // Asks the engine itself rather than state, and reads false when no engine exists.
        PlayerApi basePlayer = this.player;
        return basePlayer != null ? basePlayer.isPlaying() : false;
    }

    @Override
    public void start() {
        // If the channel is already right, nothing happens. Otherwise both the field and the
        // engine switch to the right channel only.
        if (this.soundChannel == SoundChannel.RIGHT) {
            return;
        }
        setSoundChannel(SoundChannel.RIGHT);
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.setSoundChannel(SoundChannel.RIGHT);
        }
    }

    @Override
    public void resume() {
        // Unlike start and pause, this always applies stereo, with no early return.
        setSoundChannel(SoundChannel.STEREO);
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.setSoundChannel(SoundChannel.STEREO);
        }
    }

    @Override
    public void pause() {
        // Left-channel counterpart of start, with the same early return.
        if (this.soundChannel == SoundChannel.LEFT) {
            return;
        }
        setSoundChannel(SoundChannel.LEFT);
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.setSoundChannel(SoundChannel.LEFT);
        }
    }

    @Override
    public void stop() {
        Log.d("AudioPlay", "stop");
        // The engine pauses on the main thread and the listener hears of the stop.
        ThreadUtils.runOnUiThread(() -> {
            BasePlayer basePlayer = this.player;
            if (basePlayer != null) {
                // The engine is paused, not released, so a later load can reuse it.
                basePlayer.pause(true);
            }
            this.state = StopPlaybackState.instance;
            if (this.callback != null) {
                this.callback.stop();
            }
        });
        // Focus and earphone mode are released on the calling thread, so they can change before
        // the posted block has paused the engine.
        AudioFocusManager.abandonFocus();
        IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.IDLE);
    }

    @Override
    public void release() {
        Log.e("AudioPlay", "release");
        this.callback = null;
        // Setting paused first makes any in-flight progress run stop reposting; removeCallbacks
        // then drops the pending one.
        this.paused = true;
        Handler mainHandler = ThreadUtils.getMainHandler();

        mainHandler.removeCallbacks(this.progressTask);
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            // The engine object stays in player, so a later load of the same URL sees its released
            // flag and sets the source again instead of seeking.
            basePlayer.release();
        }
        IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.IDLE);
    }

    @Override
    public void reset() {
        Log.e("AudioPlay", "sendData sendEnd");
        BasePlayer basePlayer = this.player;
        if (basePlayer != null) {
            // Destroys the engine but keeps the reference; callback and state are left as they
            // are.
            basePlayer.onDestroy();
        }
    }

    public long getDuration() {
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            return basePlayer.getDuration();
        }
        // Without an engine, the duration reads 0.
        return 0L;
    }

    public void startPlayback(long position) {
        // All engine work happens only when an engine exists: start it, tell the listener, mark
        // playing, begin progress polling, then reapply soundChannel after the start. The earphone
        // mode is set to audio playing even when there is no engine.
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.start();
            PlayerListener playerListener = this.callback;
            if (playerListener != null) {
                playerListener.start();
            }
            this.state = StartingPlaybackState.instance;
            startProgressUpdates();
            PlayerApi basePlayer2 = this.player;
            if (basePlayer2 != null) {
                basePlayer2.setSoundChannel(this.soundChannel);
            }
        }
        IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING);
    }

    @Override
    public void setVolume(float speed) {
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            // The value goes to the engine as its playback rate. It is also kept in speed so that
            // a later prepare reapplies it.
            basePlayer.setRate(speed);
        }
        this.speed = speed;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        PlayerApi basePlayer = this.player;
        if (basePlayer != null) {
            basePlayer.pause(paused);
        }
        // Pausing sets paused, which stops the progress loop at its next run. Resuming clears it
        // again through startProgressUpdates.
        if (paused) {
            this.state = PausePlaybackState.instance;
            PlayerListener playerListener = this.callback;
            if (playerListener != null) {
                playerListener.pause();
            }
        } else {
            this.state = StartingPlaybackState.instance;
            startProgressUpdates();
            PlayerListener playerListener2 = this.callback;
            if (playerListener2 != null) {
                playerListener2.start();
            }
        }
        // Sets the earphone to IDLE on pause and back to audio playing on resume.
        IDeviceManager.Companion.get().setEarphoneAppMode(paused ? AppModeValue.IDLE : AppModeValue.AUDIO_PLAYING);
    }

    public void seekTo(long position) {
        PlayerApi basePlayer = this.player;
        if (basePlayer == null) {
            return;
        }
        // Seeks only while the engine plays or is paused, or after the prepared event has set
        // PreparingState. Otherwise the request is dropped.
        if (basePlayer.isPlaying() || basePlayer.isPause() || (this.state instanceof PreparingState)) {
            PlayerApi basePlayer2 = this.player;
            if (basePlayer2 != null) {
                basePlayer2.seek(position);
            }
        }
    }

    @Override
    public void load(String url, boolean requestAudioFocus) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        PlayerApi basePlayer = this.player;
        Log.e("AudioPlay", "prepare url=" + url);
        if (basePlayer == null) {
            Log.e("AudioPlay", "player is null");
        } else if (!TextUtils.equals(basePlayer.getUrl(), url)) {
            Log.d("AudioPlay", "not same url: " + url + " use prepare");
            PlayerApi basePlayer2 = this.player;
            if (basePlayer2 != null) {
                basePlayer2.setDataSource(url);
            }
        } else {
            // For the same URL, a released engine needs the source set again, while a live one
            // just rewinds. Example: load(u) then load(u) seeks to 0; load(u), release(), load(u)
            // calls setDataSource(u).
            BasePlayer releasedPlayer = this.player;
            if (releasedPlayer != null && releasedPlayer.released) {
                Log.i("AudioPlay", "player is release use prepare");
                PlayerApi basePlayer3 = this.player;
                if (basePlayer3 != null) {
                    basePlayer3.setDataSource(url);
                }
            } else {
                Log.d("AudioPlay", "same url seek to 0");
                PlayerApi basePlayer4 = this.player;
                if (basePlayer4 != null) {
                    basePlayer4.seek(0L);
                }
            }
        }
        // Focus is requested only when the caller asks for it; writeAudio requests it on its own.
        if (requestAudioFocus) {
            AudioFocusManager.requestFocus(3);
        }
        IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING);
    }

    @Override
    public void writeAudio(byte[] byteArray) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        // Only the first chunk of a stream requests focus and resets the engine. Later chunks go
        // straight to onAudioData until completion or error clears dataStarted.
        if (!this.dataStarted) {
            this.dataStarted = true;
            AudioFocusManager.requestFocus(3);
            BasePlayer basePlayer = this.player;
            if (basePlayer != null) {
                basePlayer.reset();
            }
        }
        BasePlayer basePlayer2 = this.player;
        if (basePlayer2 != null) {
            basePlayer2.onAudioData(byteArray, byteArray.length);
        }
        IDeviceManager.Companion.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING);
    }

    public final void setSoundChannel(SoundChannel soundChannel) {
        // Records and logs the choice only; callers push it to the engine themselves.
        this.soundChannel = soundChannel;
        Log.e("AudioPlay", "setSoundChannel value=" + soundChannel);
    }
}
