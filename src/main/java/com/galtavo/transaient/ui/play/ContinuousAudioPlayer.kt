/*
 * Turns a stream of audio byte chunks into back-to-back playback through the inner player
 * `mJustThisOneAudioPlay`. Chunks arrive through `playMp3FromBytes`. In auto mode they are merged
 * per round in `dataBuffer`; otherwise each chunk is queued as its own clip in `audioDataQueue`.
 * `playAudio` writes each clip to one reused temp file on the worker thread, with a WAV header
 * only when `format` is "pcm", then has the inner player prepare that path. The completion and
 * error callbacks call `playNextAudio` to continue the chain. The 3 s `isEnd` timer and the 1 s
 * `theWaitIsOver` polling decide when a round ends and `endPlay` fires.
 */
package com.galtavo.transaient.ui.play

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.ext.showToast as showToastExt
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue

class ContinuousAudioPlayer(
    private val context: Context,
    val format: String = "mp3",
    val mJustThisOneAudioPlay: IAudioPlayOperate = JustThisOneAudioPlay(),
) : IAudioPlayOperate {
    /**
     * These prepare overloads, like most overrides below, pass straight to the inner player and
     * bypass the queue, buffer and round tracking.
     */
    override fun prepare(url: String, isLooping: Boolean) {
        mJustThisOneAudioPlay.prepare(url, isLooping)
    }

    override fun prepare(url: List<String>) {
        mJustThisOneAudioPlay.prepare(url)
    }

    override fun prepare(byteArray: ByteArray) {
        mJustThisOneAudioPlay.prepare(byteArray)
    }

    /**
     * Set true by `isEndRunnable` 3000 ms after the last chunk and reset by every accepted chunk;
     * `theWaitIsOver` ends a round only when it is true.
     */
    private var isEnd = false

    /**
     * 用于存储接收到的数据的队列
     */
    private val audioDataQueue: Queue<ByteArray> = LinkedList()

    /**
     * 主线程的 Handler
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 用于处理音频播放的工作线程
     */
    private val workerThread = HandlerThread("AudioWorkerThread")

    /**
     * 工作线程的 Handler
     */
    private lateinit var workerHandler: Handler

    /**
     * 待触发的缓冲播放任务，非空表示新一轮播报尚未开始
     */
    private var ofRUnnable: Runnable? = null

    /**
     * Chooses the path in `playMp3FromBytes`: true merges a round's chunks through `dataBuffer`,
     * false queues each chunk as a separate clip.
     */
    private var isAutoBroadcast = false

    /**
     * Chunks received but not yet joined into a clip; `playNextAudio` and `bufferTimeoutRunnable`
     * both drain it in one go.
     */
    private val dataBuffer: MutableList<ByteArray> = ArrayList()
    /**
     * In this class it is only invoked directly, through `ofRUnnable` in `playMp3FromBytes`, so it
     * runs on the calling thread rather than the worker.
     */
    private val bufferTimeoutRunnable = Runnable {
        if (dataBuffer.isNotEmpty()) {
            val combinedData = combineByteArrays(dataBuffer)
            dataBuffer.clear()
            audioDataQueue.add(combinedData) // 加入队列
            if (!isPlaying) { // 如果未播放，开始播放
                playNextAudio("bufferTimeoutRunnable")
            }
        }
    }

    /**
     * Concatenates in list order. For example, chunks of 3 and 5 bytes give 8 bytes, with the
     * second copied at offset 3. An empty list yields an empty array.
     */
    private fun combineByteArrays(byteArrays: List<ByteArray>): ByteArray {
        val totalSize = byteArrays.sumOf { it.size }
        val combined = ByteArray(totalSize)
        var offset = 0
        for (data in byteArrays) {
            System.arraycopy(data, 0, combined, offset, data.size)
            offset += data.size
        }
        return combined
    }

    var playEndListener: ContinuousPlayListener? = null
    private var tempFile: File? = null

    /**
     * Installed on the inner player in init. `completion` and `error` both clear `isPlaying` and
     * pull the next clip, which is what chains clips; `pause` discards all pending audio.
     */
    private var mPlayCallback: PlayCallback

    /**
     * The worker thread must be started before its looper is read, since `HandlerThread.getLooper`
     * returns null for a thread that is not running. Ending init with `ofRUnnable` set makes the
     * first auto-mode chunk open a new round.
     */
    init {
        createFile()
        workerThread.start()
        workerHandler = Handler(workerThread.looper)

        mJustThisOneAudioPlay.init()
        mPlayCallback = object : PlayCallback {
            override fun error() {
                isPlaying = false
                playNextAudio("error")
            }

            override fun completion() {
                isPlaying = false
                playNextAudio("completion")
            }

            override fun pause() {
                dataBuffer.clear()
                audioDataQueue.clear()
                workerHandler.removeCallbacks(bufferTimeoutRunnable)
            }

            override fun prepare() {
            }

            override fun start() {
            }

            override fun stop() {
            }

            override fun currentPosition(currentPosition: Long, bufferingPosition: Long) {

            }

            override fun onSeekComplete() {

            }
        }
        // Calling `setPlayCallback` later replaces this object on the inner player, after which
        // finished clips no longer advance the queue.
        mJustThisOneAudioPlay.setPlayCallback(mPlayCallback)
        ofRUnnable = bufferTimeoutRunnable
    }

    /**
     * Every clip is written to this same fixed path under the app's external "record" directory,
     * so each write overwrites the previous clip.
     */
    private fun createFile() {
        try {
            // Create a temporary file to store the audio data
            tempFile = File(Utils.getApp().getExternalFilesDir("record"), "temp_audio.wav")
            FileUtils.createOrExistsFile(tempFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the 44-byte canonical PCM WAV header, with multi-byte fields written little-endian.
     * Example: 16000 Hz, 1 channel, 16 bits gives byteRate 32000 and blockAlign 2; 32000 data
     * bytes give a RIFF size of 32036.
     */
    private fun createWavHeader(
        sampleRate: Int,
        numChannels: Int,
        bitsPerSample: Int,
        audioDataSize: Int
    ): ByteArray {
        val header = ByteArray(44)
        // RIFF chunk
        System.arraycopy("RIFF".toByteArray(charset = Charsets.UTF_8), 0, header, 0, 4)
        // RIFF size counts everything after its own 8-byte "RIFF"+size prefix: the 36 remaining
        // header bytes plus the data.
        val fileSize = 36 + audioDataSize
        header[4] = (fileSize and 0xff).toByte()
        header[5] = (fileSize shr 8 and 0xff).toByte()
        header[6] = (fileSize shr 16 and 0xff).toByte()
        header[7] = (fileSize shr 24 and 0xff).toByte()
        // WAVE chunk
        System.arraycopy("WAVE".toByteArray(charset = Charsets.UTF_8), 0, header, 8, 4)
        // fmt chunk
        System.arraycopy("fmt ".toByteArray(charset = Charsets.UTF_8), 0, header, 12, 4)
        // Bytes 17–19 and 21 stay zero from array creation, which completes the 4-byte value 16
        // here and the 2-byte value 1 below.
        header[16] = 16 // Subchunk size
        header[20] = 1 // AudioFormat (PCM)
        header[22] = (numChannels and 0xff).toByte()
        header[23] = (numChannels shr 8 and 0xff).toByte()
        header[24] = (sampleRate and 0xff).toByte()
        header[25] = (sampleRate shr 8 and 0xff).toByte()
        header[26] = (sampleRate shr 16 and 0xff).toByte()
        header[27] = (sampleRate shr 24 and 0xff).toByte()
        val byteRate = sampleRate * numChannels * bitsPerSample / 8
        header[28] = (byteRate and 0xff).toByte()
        header[29] = (byteRate shr 8 and 0xff).toByte()
        header[30] = (byteRate shr 16 and 0xff).toByte()
        header[31] = (byteRate shr 24 and 0xff).toByte()
        val blockAlign = numChannels * bitsPerSample / 8
        header[32] = (blockAlign and 0xff).toByte()
        header[33] = (blockAlign shr 8 and 0xff).toByte()
        header[34] = (bitsPerSample and 0xff).toByte()
        header[35] = (bitsPerSample shr 8 and 0xff).toByte()
        // data chunk
        System.arraycopy("data".toByteArray(charset = Charsets.UTF_8), 0, header, 36, 4)
        header[40] = (audioDataSize and 0xff).toByte()
        header[41] = (audioDataSize shr 8 and 0xff).toByte()
        header[42] = (audioDataSize shr 16 and 0xff).toByte()
        header[43] = (audioDataSize shr 24 and 0xff).toByte()
        return header
    }

    /**
     * This class's own flag, set true as soon as a clip is handed to `playAudio`, before the inner
     * player has prepared. It is separate from the inner `isPlay()`.
     */
    var isPlaying = false

    /**
     * Each chunk cancels and reposts this, so it fires only after 3 s without new chunks.
     */
    private var isEndRunnable = Runnable {
        isEnd = true
    }

    /**
     * Drops the clip that failed and moves on, so one bad clip does not stall the rest of the
     * queue.
     */
    private fun handlePlaybackError() {
        Log.e("AudioPlayer", "handlePlaybackError")
        isPlaying = false
        playNextAudio("handlePlaybackError")
    }


    /**
     * The caller has already set `isPlaying`; the actual write and prepare run later on the worker
     * thread, in post order.
     */
    private fun playAudio(from: String, audioData: ByteArray) {
        Log.e("AudioPlayer", "playAudio ${audioData.size}  from:$from")
        workerHandler.post {
            try {
                if (tempFile == null) {
                    createFile()
                }
                FileOutputStream(tempFile!!, false).use { fos ->
                    if (TextUtils.equals(format, "pcm")) {
                        // Write the WAV header
                        val sampleRate = 16000 // 16kHz
                        val channels = 1
                        val bitDepth = 16 // 16-bit
                        val header = createWavHeader(sampleRate, channels, bitDepth, audioData.size)
                        fos.write(header)

                        // Write the audio data
                        fos.write(audioData)
                    } else {
                        fos.write(audioData)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                showToast(TranslateExt.getTranslate(R.string.error_writing_temporary_file_2d71e6))
                isPlaying = false
                handlePlaybackError()
                return@post
            }

            try {
                // Prepare playback from the temporary file
                val absolutePath = tempFile!!.absolutePath
                // The chain continues only when the inner player later reports completion or error
                // through `mPlayCallback`.
                mJustThisOneAudioPlay.prepare(absolutePath)
            } catch (e: IOException) {
                e.printStackTrace()
                showToast(TranslateExt.getTranslate(R.string.error_setting_media_player_data_source_or_preparing_28ea0f))
                isPlaying = false
                handlePlaybackError()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                showToast(TranslateExt.getTranslate(R.string.media_player_is_in_illegal_state_03b2fd))
                isPlaying = false
                handlePlaybackError()
            }
        }
    }

    /**
     * Plays at most one queued entry, skipping empty ones, and returns once one starts. Otherwise
     * anything in dataBuffer is joined into one clip and played, and with nothing buffered the
     * end-of-round polling starts.
     */
    private fun playNextAudio(from: String) {
        // Null or zero-length entries are discarded and the loop moves on to the next one.
        while (audioDataQueue.isNotEmpty()) {
            val audioData = audioDataQueue.poll()
            if (audioData != null && audioData.isNotEmpty()) {
                isPlaying = true
                playAudio(from, audioData)
                return
            }
        }

        // 检查缓冲区
        if (dataBuffer.isNotEmpty()) {
            val combinedData = combineByteArrays(dataBuffer)
            dataBuffer.clear()
            isPlaying = true
            playAudio(from, combinedData)
        } else {
            theWaitIsOver(from)
        }
    }

    // 显示Toast消息
    private fun showToast(message: String) {
        showToastExt(message)
    }

    private fun theWaitIsOver(from: String) {
        // Runs on the worker thread and checks again every 1000 ms until the inner player is idle
        // and isEnd is set. It then fires endPlay and re-arms ofRUnnable so the next chunk opens a
        // new round. A chain stops once a newer clip has started; that clip's completion starts a
        // new chain.
        workerHandler.postDelayed({
            if (!mJustThisOneAudioPlay.isPlay() && isEnd) {
                isPlaying = false
                playEndListener?.endPlay()
                ofRUnnable = bufferTimeoutRunnable
            } else if (!isPlaying) {
                theWaitIsOver(from)
            }

        }, 1000L)
    }

    @Synchronized
    fun playMp3FromBytes(mp3Data: ByteArray) {
        if (mp3Data.isEmpty()) {
            Log.e("AudioPlayer", "playMp3FromBytes is empty")
            return
        }
        if (mp3Data.size < 10) {
            Log.e("AudioPlayer", "playMp3FromBytes is too small")
            return
        }
        Log.e("AudioPlayer", "playMp3FromBytes ${mp3Data.size} isAutoBroadcast=${isAutoBroadcast}")
        if (isAutoBroadcast) {
            // Non-null means no round is playing yet: the first chunk clears leftovers, calls
            // startPlay and runs the flush right here on the calling thread. Later chunks collect
            // in dataBuffer and are played here when nothing is playing.
            if (ofRUnnable != null) {
                audioDataQueue.clear()
                dataBuffer.clear()
            }
            dataBuffer.add(mp3Data)
            if (ofRUnnable != null) {
                playEndListener?.startPlay()
                ofRUnnable?.run()
            } else if (!isPlaying) {
                playNextAudio("playMp3FromBytes true")
            }
            // Null marks the round as active until `theWaitIsOver` or `stopPlay` re-arms it.
            ofRUnnable = null
        } else {
            audioDataQueue.add(mp3Data)
            if (!isPlaying) { // 来一句播一句
                playNextAudio("playMp3FromBytes false")
            }
        }
        // Every accepted chunk pushes the end of the round 3000 ms further out.
        isEnd = false
        workerHandler.removeCallbacks(isEndRunnable)
        workerHandler.postDelayed(isEndRunnable, 3000)
    }


    override fun seek(seekTo: Long) {
        mJustThisOneAudioPlay.seek(seekTo)
    }

    override val channel get() = mJustThisOneAudioPlay.channel

    override fun setLeftChannel() {
        mJustThisOneAudioPlay.setLeftChannel()
    }

    override fun setRightChannel() {
        mJustThisOneAudioPlay.setRightChannel()
    }

    override fun setStereoChannel() {
        mJustThisOneAudioPlay.setStereoChannel()
    }

    override fun setPlaySpeed(speed: Float) {
        mJustThisOneAudioPlay.setPlaySpeed(speed)
    }

    override fun isPrepare() = mJustThisOneAudioPlay.isPrepare()

    override fun init() {
        mJustThisOneAudioPlay.init()
    }

    override fun start(seekTo: Long) {
        mJustThisOneAudioPlay.start(seekTo)
    }

    override fun pause(pause: Boolean) {
        mJustThisOneAudioPlay.pause(pause)
    }

    override fun stop() {
        mJustThisOneAudioPlay.stop()
    }

    override fun release() {
        mJustThisOneAudioPlay.release()
    }

    override fun sendEnd() {
        mJustThisOneAudioPlay.sendEnd()
    }

    /**
     * After `quitSafely` the worker thread cannot be restarted, so the instance should not be used
     * for playback again. The temp file is deleted and the listener detached.
     */
    fun releasePlay() {
        try {
            dataBuffer.clear()
            audioDataQueue.clear()
            mJustThisOneAudioPlay.release()
            tempFile?.delete()
            mainHandler.removeCallbacksAndMessages(null)
            workerHandler.removeCallbacksAndMessages(null)
            workerHandler.removeCallbacks(bufferTimeoutRunnable)
            workerThread.quitSafely()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(TranslateExt.getTranslate(R.string.error_releasing_resources_e4a09f))
        }
        playEndListener = null
    }

    override fun isIdle() = mJustThisOneAudioPlay.isIdle()
    override fun isPlay() = mJustThisOneAudioPlay.isPlay()
    override fun isPause() = mJustThisOneAudioPlay.isPause()
    override fun isStop() = mJustThisOneAudioPlay.isStop()
    /**
     * Turning auto mode off also stops playback and drops all pending audio through `stopPlay`.
     */
    fun setAutoBroadcast(isAuto: Boolean) {
        isAutoBroadcast = isAuto
        if (!isAutoBroadcast) {
            isPlaying = false
            stopPlay()
        }
    }

    /**
     * Re-arming `ofRUnnable` makes the next auto-mode chunk clear leftovers and call `startPlay`
     * again. Clearing all worker messages cancels the pending `isEnd` timer, end-of-round polling
     * and any not-yet-run `playAudio` writes.
     */
    fun stopPlay() {
        ofRUnnable = bufferTimeoutRunnable
        isPlaying = false
        workerHandler.removeCallbacksAndMessages(null)
        audioDataQueue.clear()
        dataBuffer.clear()
        mJustThisOneAudioPlay.stop()
    }

    /**
     * This replaces the callback on the inner player, including `mPlayCallback`, so queued clips
     * stop advancing on completion or error.
     */
    override fun setPlayCallback(callback: PlayCallback?) {
        mJustThisOneAudioPlay.setPlayCallback(callback)
    }

}
