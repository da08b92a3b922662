/*
 * Wraps a Player from PlayerFactory behind IAudioPlayOperate and plays a URL, a URL list, or
 * streamed PCM chunks. Each operation forwards to the player, updates mState, reports to
 * mPlayCallback, and switches audio focus and the earphone app mode. Player events arrive through
 * mPlayerEventCallback2, which moves the state and, once prepared, may start playback itself.
 * While playing, mRunnable reposts itself every 200 ms on the main handler to report progress
 * until isStopLoopTime is set. init must run first, because every player call is skipped while
 * mPlayer is null.
 */
package com.galtavo.transaient.ui.play

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.galtavo.transaient.funs.audio.AudioFocusExt
import com.zenderex.atmosphere.headset.IDeviceManager
import com.galtavo.transaient.funs.player.Player
import app.player.PlayerEventCallback
import player.PlayerFactory
import player.PlayerInfo
import app.player.SoundChannel
import java.io.File
import java.io.FileOutputStream

/**
 * mAutoPlay decides whether onPrepared starts playback at once or only tells the callback that
 * preparation finished.
 */
class JustThisOneAudioPlay(
    var mAutoPlay: Boolean = true
) : IAudioPlayOperate {

    companion object {
        const val TAG: String = "AudioPlay"
    }

    /**
     * The first PCM chunk sets this so that focus and PCM setup happen once per stream. Stop,
     * completion and error clear it.
     */
    private var isThisTheFirstTimePlaying: Boolean = false
    private var mPlayer: Player? = null

    private var mPlayCallback: PlayCallback? = null

    private var mSeek: Long = 0

    /**
     * Zero means no rate was set. onPrepared reapplies any nonzero rate to a newly prepared
     * source.
     */
    private var mSpeed: Float = 0f

    /**
     * Idle, preparing and stop are read from here, while pause and play are asked of the player
     * itself.
     */
    private var mState: PlayerState = PlayerState.Idle

    /**
     * When true, mRunnable stops reposting itself, which ends the progress updates.
     */
    private var isStopLoopTime: Boolean = false

    /**
     * When true, each PCM chunk is also appended to a timestamped .pcm file under the app's
     * external "file" directory.
     */
    private var debugDumpPCM: Boolean = false

    private var outputStream: FileOutputStream? = null

    /**
     * Kept so that start can reapply the chosen channel to whatever source was just prepared.
     */
    private var mSoundChannel: SoundChannel = SoundChannel.STEREO

    override val channel: SoundChannel
        get() = mSoundChannel


    val duration: Long
        get() = mPlayer?.duration ?: 0

    val currentPosition: Long
        get() = mPlayer?.currentPosition ?: 0


    override fun init() {
        mPlayer = PlayerFactory.createInstance(3, Utils.getApp())
        mPlayer?.setPlayerEventCallback(mPlayerEventCallback2)
        mPlayer?.setLoop(false)
    }

    override fun isIdle(): Boolean {
        return mState is PlayerState.Idle
    }

    override fun isPause(): Boolean {
        return mPlayer?.isPause ?: false
    }

    override fun isPlay(): Boolean {
        return mPlayer?.isPlaying ?: false
    }

    override fun isPrepare(): Boolean {
        return mState is PlayerState.Preparing
    }

    override fun isStop(): Boolean {
        return mState is PlayerState.Stop
    }

    /**
     * True pauses and stops progress updates. False is handled as a resume: it sets Start,
     * restarts the countdown and reports start.
     */
    override fun pause(isStopLoopTime: Boolean) {
        this.isStopLoopTime = isStopLoopTime
        mPlayer?.pause(isStopLoopTime)
        if (isStopLoopTime) {
            mState = PlayerState.Pause
            mPlayCallback?.pause()
        } else {
            mState = PlayerState.Start
            startCountdown()
            mPlayCallback?.start()
        }
        IDeviceManager.get().setEarphoneAppMode(if (isStopLoopTime) AppModeValue.IDLE else AppModeValue.AUDIO_PLAYING)
    }

    override fun prepare(url: String, start: Boolean) {
        Log.e(TAG, "prepare url=$url")
        if (mPlayer == null) {
            Log.e(TAG, "player is null")
        } else if (!TextUtils.equals(mPlayer?.url, url)) {
            mPlayer?.prepare(url)
        } else if (mPlayer?.isRelease() == true) {
            mPlayer?.prepare(url)
        } else {
            mPlayer?.seek(0)
        }
        if (start) AudioFocusExt.requestAudioFocus()
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING)
    }

    override fun prepare(url: List<String>) {
        mPlayer?.prepare(url)
        AudioFocusExt.requestAudioFocus()
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING)
    }

    override fun prepare(byteArray: ByteArray) {
        // Only the first chunk of a stream requests focus and sets up PCM playback. Later chunks
        // go straight to sendData.
        if (!isThisTheFirstTimePlaying) {
            isThisTheFirstTimePlaying = true/*请求焦点*/
            AudioFocusExt.requestAudioFocus()
            /*准备pcm 的 播放环境*/
            mPlayer?.prepare(16000, 1, 16)
        }
        if (debugDumpPCM) {
            try {
                // The file and stream open lazily on the first dumped chunk and are reused until
                // sendEnd clears them, so each stream gets its own file.
                if (outFile == null) {
                    outFile = File(
                        Utils.getApp().getExternalFilesDir("file"),
                        ("${System.currentTimeMillis()}" + "_audioFile" + ".pcm")
                    )
                    if (outFile?.exists() == false) outFile?.createNewFile()
                }
                if (outputStream == null) {
                    outputStream = FileOutputStream(outFile!!)
                }
                outputStream?.let {
                    it.write(byteArray)
                    it.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Every chunk reaches the player, whether or not the dump write succeeded.
        mPlayer?.sendData(byteArray, byteArray.size)
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING)
    }

    private var outFile: File? = null

    override fun release() {
        Log.e(TAG, "release")
        // The callback is dropped before the release, so events raised later reach no caller.
        mPlayCallback = null
        isStopLoopTime = true
        ThreadUtils.getMainHandler().removeCallbacks(mRunnable)
        mPlayer?.release()
        AudioFocusExt.abandonAudioFocus()
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE)
    }


    override fun seek(l: Long) {
        // Preparing is set by onPrepared, so this means prepared but not started. In any other
        // state the offset is dropped.
        if (
            (mPlayer?.isPlaying == true) ||
            (mPlayer?.isPause == true) ||
            isPrepare()
        ) {
            mPlayer?.seek(l)
        }
    }

    override fun sendEnd() {
        Log.e(TAG, "sendData sendEnd")
        mPlayer?.end()
        outFile = null
        // Clearing these makes the next dumped stream open a fresh file.
        outputStream = null
    }

    override fun setLeftChannel() {
        // An early return skips a redundant player call. Stereo below applies even when already
        // set.
        if (mSoundChannel == SoundChannel.LEFT) return
        setMSoundChannel(SoundChannel.LEFT)
        mPlayer?.setSoundChannel(SoundChannel.LEFT)
    }

    override fun setPlayCallback(callback: PlayCallback?) {
        mPlayCallback = callback
        // Null detaches the event listener entirely, so completion, error and prepared no longer
        // update mState either.
        if (callback == null) {
            mPlayer?.setPlayerEventCallback(null)
        } else {
            mPlayer?.setPlayerEventCallback(mPlayerEventCallback2)
        }
    }

    override fun setPlaySpeed(speed: Float) {
        mPlayer?.setRate(speed)
        // Stored so that onPrepared can reapply it after a new source is prepared.
        this.mSpeed = speed

    }

    override fun setRightChannel() {
        if (mSoundChannel == SoundChannel.RIGHT) return
        setMSoundChannel(SoundChannel.RIGHT)
        mPlayer?.setSoundChannel(SoundChannel.RIGHT)
    }


    override fun setStereoChannel() {
        setMSoundChannel(SoundChannel.STEREO)
        mPlayer?.setSoundChannel(SoundChannel.STEREO)
    }


    override fun start(seek: Long) {
        mPlayer?.let { player ->
            this.mSeek = seek
            // A seek of 0 or less skips seeking. The channel is reapplied only after start.
            if (seek > 0) player.seek(seek)
            player.start()
            mPlayCallback?.start()
            mState = PlayerState.Start
            startCountdown()
            mPlayer?.setSoundChannel(mSoundChannel)
        }
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING)
    }

    override fun stop() {
        // Player state changes are posted to the UI thread, but the first-time flag, audio focus
        // and earphone mode change at once on the caller's thread.
        isThisTheFirstTimePlaying = false
        AudioFocusExt.abandonAudioFocus()
        ThreadUtils.runOnUiThread {
            // This skips the stop if a new PCM stream set the flag again before this posted block
            // ran, for example stop() followed by prepare(bytes) before the UI thread gets here.
            if (isThisTheFirstTimePlaying) return@runOnUiThread
            mState = PlayerState.Stop
            isStopLoopTime = true
            mPlayer?.stop()
            mPlayCallback?.stop()
        }
        IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE)
    }


    private val mPlayerEventCallback2 = object : PlayerEventCallback {
        override fun onBufferEnd() {
            Log.e(TAG, "onBufferEnd")
        }

        override fun onBufferStart() {
            Log.e(TAG, "onBufferStart")
        }

        override fun onCompletion() {
            /*5、播放完成的时候，会回调 这个*/
            isThisTheFirstTimePlaying = false
            mState = PlayerState.Completion
            isStopLoopTime = true
            // Stops the progress loop before the final report.
            ThreadUtils.getMainHandler().removeCallbacks(mRunnable)
            mPlayer?.let {
                val duration = it.duration
                // Position equals duration here, so the progress ends full, for example 5000 of
                // 5000, before completion is reported.
                mPlayCallback?.currentPosition(duration, duration)
                mPlayCallback?.completion()
            }
            AudioFocusExt.abandonAudioFocus()
            IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE)

        }

        override fun onError(what: Int, extra: Int) {
            /*6、播放出现异常, 随之回调播放状态*/
            Log.e(TAG, "onError")
            // Cleared so that the next PCM chunk sets up playback again.
            isThisTheFirstTimePlaying = false

            mPlayCallback?.error()
            mState = PlayerState.Error
            AudioFocusExt.abandonAudioFocus()
            IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE)
        }

        override fun onFirstFrameRender() {
            Log.e(TAG, "onFirstFrameRender")
        }

        override fun onPrepared(info: PlayerInfo?) {
            mState = PlayerState.Preparing
            if (mSpeed != 0f) {
                mPlayer?.setRate(mSpeed)
            }
            Log.e(TAG, "sendData onPrepared mAutoPlay: $mAutoPlay")
            // Autoplay starts at once. Otherwise only the callback learns that the source is
            // prepared.
            if (mAutoPlay == true) {
                start()
            } else {
                mPlayCallback?.prepare()
            }
            IDeviceManager.get().setEarphoneAppMode(AppModeValue.AUDIO_PLAYING)
        }

        override fun onSeekComplete() {
            /*4、Seek 完成*/
            Log.e(TAG, "onSeekComplete")
            mPlayCallback?.onSeekComplete()
            // Restarts progress reporting so that the new position shows right away.
            startCountdown()
        }
    }

    private fun setMSoundChannel(value: SoundChannel) {
        mSoundChannel = value
        Log.e(TAG, "setSoundChannel value=$value")
    }

    private fun startCountdown() {
        isStopLoopTime = false
        mPlayer?.let {
            // Reports once immediately. run() has already posted itself, so removing and reposting
            // leaves exactly one pending loop even if this is called repeatedly.
            mRunnable.run()
            ThreadUtils.getMainHandler().removeCallbacks(mRunnable)
            ThreadUtils.runOnUiThreadDelayed(mRunnable, 200)
        }
    }

    /**
     * 进度条计数
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            // Checked on every tick, so setting the flag ends the loop on its next run.
            if (isStopLoopTime) {
                return
            }
            mPlayer?.let {
                val duration = it.duration
                val currentPosition = it.currentPosition
                mPlayCallback?.currentPosition(
                    currentPosition,
                    duration
                )
            }
            // Reposts every 200 ms, about five progress reports a second.
            ThreadUtils.runOnUiThreadDelayed(this, 200)
        }
    }


}
