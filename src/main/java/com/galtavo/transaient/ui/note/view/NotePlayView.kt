/*
 * Shows a note's recorded audio as a compact player with a play/pause button, 10-second back and
 * forward skips, a seek bar with elapsed and total time, a playback speed dialog and a button that
 * opens an AI chat on the note. As an androidx Observer it receives NoteInfo through onChanged,
 * which picks the audio file with resolveAudioPath, sets the time labels and enables or disables
 * the controls. One AudioPlayer does the playing, and its PlaybackListener pushes position and
 * state back into the button and NoteProgressView, while the seeking flag makes player updates
 * stand aside after a seek. Starting playback goes through call checks and a lifecycle-scoped
 * coroutine, and the view pauses on the host's onPause and releases the player when detached.
 */
package com.galtavo.transaient.ui.note.view


import app.reflect.getStringRes
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.insets.getActivity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.blankj.utilcode.util.FileUtils
import com.dalsaria.media.LeradMedia
import com.galtavo.entity.ann.AudioPlaybackSpeed
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutNotePlayViewBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.zenderex.atmosphere.skin.ColorsRes
import app.drawable.DrawableBuilder
import com.galtavo.transaient.funs.audio.AudioRouting
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import note.NoteProgressCallback
import app.audio2.AudioPlayer
import app.audio2.PlayerListener
import app.note2.FontSettingsListener
import app.note.ui.playNotePlayback
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.note.dialog.AudioPlaybackSpeedDialog
import com.zenderex.atmosphere.router.link.JumpConfig

class NotePlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Observer<NoteInfo> {

    /**
     * Returns the first existing file of two candidates: the audioLocalPath of the first detail
     * item, then the note's filePath. A candidate that is null, empty or not on disk is skipped,
     * so a non-null result always names an existing file; null means there is no playable audio.
     */
    fun resolveAudioPath(): String? {
        val primaryPath = noteInfo?.noteInfoItemDetails?.getOrNull(0)?.audioLocalPath
        if (!primaryPath.isNullOrEmpty() && FileUtils.isFileExists(primaryPath)) return primaryPath
        val legacyPath = noteInfo?.filePath
        if (!legacyPath.isNullOrEmpty() && FileUtils.isFileExists(legacyPath)) return legacyPath
        return null
    }

    /**
     * Receives each speed picked in the dialog, after the label, cache and player have been
     * updated; while null, nobody else is told.
     */
    private var mAudioPlaybackSpeedCallback: ((AudioPlaybackSpeed) -> Unit)? = null

    fun getMAudioPlaybackSpeedCallback() = mAudioPlaybackSpeedCallback

    fun setMAudioPlaybackSpeedCallback(block: ((AudioPlaybackSpeed) -> Unit)?) {
        mAudioPlaybackSpeedCallback = block
    }

    companion object {
        const val DEFAULT_FLAG = 0
        private const val TAG = "NotePlayView"

        /**
         * Maps the note's scene to the type parameter for the AI chat: the five transcription and
         * recording scenes give "3", the three interpretation and translation scenes give "4", and
         * any other scene gives null, which both the AI click handler and updateAiButton treat as
         * AI unavailable.
         */
        fun getSceneCode(data: NoteInfo): String? {
            return when (data.noteScene) {
                SceneType.RecordingTranscription, SceneType.OfflineTranscription, SceneType.OfflineCallRecording, SceneType.OfflineLiveRecording, SceneType.CallRecording -> "3"
                SceneType.SimultaneousInterpretation, SceneType.AudioVideoTranslation, SceneType.WelnoVel -> "4"
                else -> null
            }
        }

        /**
         * Splits milliseconds into hours, minutes and seconds, dropping the sub-second part; the
         * hour field appears when there is at least one hour or isHourlyTime is set, so start and
         * end labels of a long recording share one layout. Example: 3,725,000 ms gives 3725 s,
         * hour 1, remainder 125 s, minute 2, second 5, so "01:02:05"; 65,000 ms with isHourlyTime
         * false gives "01:05".
         */
        fun formatTime(milliSecond: Long, isHourlyTime: Boolean): String {
            var second = milliSecond / 1000
            val hour = second / 3600
            second %= 3600
            val minute = second / 60
            second %= 60
            return if (hour == 0L && !isHourlyTime)
                "%02d:%02d".format(minute, second)
            else "%02d:%02d:%02d".format(hour, minute, second)
        }
    }

    // Plays as soon as a file is loaded.
    private val justThisOneAudioPlay by lazy { AudioPlayer(true) }

    private var playbackListener: PlaybackListener? = PlaybackListener()

    private val binding: LayoutNotePlayViewBinding =
        LayoutNotePlayViewBinding.bind(View.inflate(context, R.layout.layout_note_play_view, this))
    /**
     * One hour in milliseconds (3,600,000); a duration at or above it makes formatTime include the
     * hour field.
     */
    private val hourThreshold = 1 * 60 * 60 * 1000
    /**
     * True after a skip button or a drag has sent a seek to the player. While it is set,
     * onProgress drops player updates; it is cleared only in onStopTrackingTouch, where a set flag
     * swallows that release instead of seeking again.
     */
    private var seeking = false
    private var noteInfo: NoteInfo? = null
    /**
     * The coroutine waiting to start playback; an active job makes further play clicks be ignored,
     * and it is cancelled on detach.
     */
    internal var playJob: Job? = null
    /**
     * Gate for the AI button; the button's icon and enabled state are recomputed only by
     * updateAiButton, which onChanged calls.
     */
    var aiEnabled = true

    /**
     * Pauses playback when the host activity pauses; it is added on attach and removed on detach.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            justThisOneAudioPlay.setPaused(true)
        }
    }

    init {
        binding.notePlaySaveView.setThrottledClickListener(200L) {
            val data = noteInfo ?: return@setThrottledClickListener
            // Same conditions as updateAiButton: a loaded note, aiEnabled, no processing error and
            // a known scene code; otherwise the click does nothing.
            if (!aiEnabled || data.isErrorProcess || getSceneCode(data) == null) return@setThrottledClickListener
            // The AI chat opens on the note, sent as a one-element JSON array, with its scene code.
            ServiceHub.getRouter().startLauncher(context, JumpConfig("transaient://com.dalsaria.earphone/ai_chat").apply {
                addParameter("type", getSceneCode(data))
                addParameter("skill_type", 2)
                addParameter("data", GsonHelper.gson.toJson(arrayOf(data)))
            })
        }
        // Skips back 10,000 ms from the bar's position, clamped at 0, so at 7,000 ms it seeks to
        // 0. The seeking flag is raised first, which makes onProgress drop player updates.
        binding.notePlayLastView.setThrottledClickListener(200L) {
            setSeek(true)
            justThisOneAudioPlay.seekTo(
                maxOf(binding.notePlayProgressView.progress - (10 * 1000), 0L)
            )
        }
        // Skips forward 10,000 ms from the bar's position, e.g. 50,000 to 60,000; the value is
        // passed to the player without a check against max.
        binding.notePlayNextView.setThrottledClickListener(200L) {
            setSeek(true)
            val progress = binding.notePlayProgressView.progress
            val max = binding.notePlayProgressView.max
            Log.e(TAG, "progress:$progress max:$max")
            justThisOneAudioPlay.seekTo((progress + (10 * 1000)))
        }
        binding.notePlaySetView.setThrottledClickListener(200L) {
            // The first callback handles a chosen speed in order: label text, label hidden for
            // Normal, speed saved to the cache, its size handed to the player, then
            // mAudioPlaybackSpeedCallback notified.
            AudioPlaybackSpeedDialog(context, {
                binding.notePlayPlaySpeed.text = it.name
                //刷新标签
                if (it is AudioPlaybackSpeed.Normal) {
                    binding.notePlayPlaySpeed.hideView()
                } else {
                    binding.notePlayPlaySpeed.showView()
                }
                //保存播放速度
                ServiceHub.getCacheInterface().saveCurrentPlaybackSpeed(it)
                //设置播放速度
                justThisOneAudioPlay.setVolume(it.size)
                //刷新播放速度
                mAudioPlaybackSpeedCallback?.invoke(it)
            }, { fontSettings ->
                // The font goes to the host screen, when it takes font settings and a note is loaded.
                val activity = context.getActivity()
                if (activity is FontSettingsListener && noteInfo != null) activity.applyFontSettings(fontSettings)
            }).show()
        }
        // The cached speed is reset to Normal each time the view is built, so the read that
        // follows returns Normal and the speed label starts hidden.
        ServiceHub.getCacheInterface().saveCurrentPlaybackSpeed(AudioPlaybackSpeed.Normal)
        val currentPlaybackSpeed = ServiceHub.getCacheInterface().getCurrentPlaybackSpeed()
        binding.notePlayPlaySpeed.text = currentPlaybackSpeed.name
        //刷新标签
        if (currentPlaybackSpeed is AudioPlaybackSpeed.Normal) {
            binding.notePlayPlaySpeed.hideView()
        } else {
            binding.notePlayPlaySpeed.showView()
        }
        // The selected state shows the pause icon and the unselected state the play icon;
        // PlaybackListener toggles isSelected to switch between them.
        binding.button.setImageDrawable(
            DrawableBuilder().apply {
                hasStateDrawable = true
                selectedDrawable = getDrawable(R.drawable.pause_circle_fill, null)
                hasStateDrawable = true
                unSelectedDrawable = getDrawable(R.drawable.icon_record_play, null)
            }.build()
        )
        binding.button.background = DrawableBuilder().apply {
            shape = 2
            setPressedSolidColor(
                com.zenderex.atmosphere.skin.R.color.pressed_solid_color.getColor(null),
                com.zenderex.atmosphere.skin.R.color.transparent.getColor(null)
            )
        }.build()
        // Play/pause: logs the resolved path, shows a toast and stops when no audio file exists,
        // pauses when isReady() reports true, and otherwise starts playback through
        // runPlayAfterHeadsetRecovery.
        binding.button.setThrottledClickListener(200L) {
            val audioPath = resolveAudioPath()
            val details = noteInfo?.noteInfoItemDetails?.getOrNull(0)
            Log.e(TAG, "play path:$details")
            val noteId = noteInfo?.noteId
            val exists = !TextUtils.isEmpty(audioPath) && FileUtils.isFileExists(audioPath)
            val size = if (!TextUtils.isEmpty(audioPath)) FileUtils.getLength(audioPath) else -1L
            Log.i(
                "NoteRecordPath",
                "NotePlayView 点击播放 noteId=$noteId audioLocalPath=$audioPath exists=$exists len=$size"
            )
            if (TextUtils.isEmpty(audioPath)) {
                Log.e(TAG, "play data is empty")
                getStringRes(com.galtavo.string.R.string.play_data_is_empty).showToast()
                return@setThrottledClickListener
            }
            if (justThisOneAudioPlay.isReady()) {
                justThisOneAudioPlay.setPaused(true)
                return@setThrottledClickListener
            }
            runPlayAfterHeadsetRecovery { startPlayback(audioPath) }
        }
        // The player gets this view's listener and the cached speed size before any note arrives.
        justThisOneAudioPlay.init()
        justThisOneAudioPlay.setListener(playbackListener)
        justThisOneAudioPlay.setVolume(ServiceHub.getCacheInterface().getCurrentPlaybackSpeed().size)
        // mutate() gives this drawable its own state, so the tint for the disabled look does not
        // reach the plain icon that is loaded again for normalDrawable.
        val replayDrawable = getDrawable(R.drawable.icon_replay_5_fill, null)?.mutate()
        replayDrawable?.setTint(
            com.zenderex.atmosphere.skin.R.color.icon_quaternary_color.getColor(context)
        )
        binding.notePlayLastView.setImageDrawable(
            DrawableBuilder().apply {
                normalDrawable = getDrawable(R.drawable.icon_replay_5_fill, null)
                hasStateDrawable = true
                disabledDrawable = replayDrawable
            }.build()
        )
        binding.notePlayLastView.background = DrawableBuilder().apply {
            shape = 2
            setPressedSolidColor(
                com.zenderex.atmosphere.skin.R.color.pressed_solid_color.getColor(null),
                com.zenderex.atmosphere.skin.R.color.transparent.getColor(null)
            )
        }.build()
        // Skip buttons stay disabled until onChanged finds an audio file.
        binding.notePlayLastView.isEnabled = false
        val forwardDrawable = getDrawable(R.drawable.icon_forward_5_fill, null)?.mutate()
        forwardDrawable?.setTint(
            com.zenderex.atmosphere.skin.R.color.icon_quaternary_color.getColor(context)
        )
        binding.notePlayNextView.setImageDrawable(
            DrawableBuilder().apply {
                normalDrawable = getDrawable(R.drawable.icon_forward_5_fill, null)
                hasStateDrawable = true
                disabledDrawable = forwardDrawable
            }.build()
        )
        binding.notePlayNextView.background = DrawableBuilder().apply {
            shape = 2
            setPressedSolidColor(
                com.zenderex.atmosphere.skin.R.color.pressed_solid_color.getColor(null),
                com.zenderex.atmosphere.skin.R.color.transparent.getColor(null)
            )
        }.build()
        binding.notePlayNextView.isEnabled = false
        // Each value change updates the elapsed label, using the hour layout when the whole
        // recording is an hour or longer, so it matches the end label; a drag release seeks the
        // player unless a pending seeking flag consumes it.
        binding.notePlayProgressView.setMINoteProgressCallback(object : NoteProgressCallback {
            override fun onProgressChanged(atomicLong: AtomicLong) {
                Log.e(TAG, "onProgressChanged:${atomicLong}")
                binding.notePlayViewStartTime.text =
                    formatTime(atomicLong.get(), getAudioDuration() >= hourThreshold)
            }

            override fun onStartTrackingTouch() {
                Log.e(TAG, "onStartTrackingTouch:")
            }

            override fun onStopTrackingTouch(atomicLong: AtomicLong) {
                Log.e(TAG, "onStopTrackingTouch:${atomicLong}")
                if (seeking) {
                    seeking = false
                    return
                }
                setSeek(true)
                justThisOneAudioPlay.seekTo(atomicLong.get())
            }
        })
        justThisOneAudioPlay.isReady()
        // The bar starts disabled with the paused style until a note with audio arrives.
        binding.notePlayProgressView.seekBar.isEnabled = false
        binding.notePlayProgressView.setProgressDrawable(false)
    }

    private fun setSeek(seek: Boolean) {
        seeking = seek
    }

    // 播放器时长无效时回退到读取音频文件时长
    private fun getAudioDuration(): Long {
        val durationFromPlayer = justThisOneAudioPlay.getDuration()
        if (durationFromPlayer > 0) return durationFromPlayer

        // With no positive player duration, the file's duration from LeradMedia is used, clamped
        // at 0; with no resolvable file the result is 0.
        val audioPath = resolveAudioPath()
        return if (TextUtils.isEmpty(audioPath)) 0L else maxOf(LeradMedia.getInstance().getDuration(audioPath).toLong(), 0L)
    }

    /**
     * With a null path nothing is loaded; otherwise the file is loaded with the flag true.
     */
    private fun startPlayback(path: String?) {
        justThisOneAudioPlay.load(path ?: return, true)
    }

    /**
     * Without a FragmentActivity host, the action runs at once if canPlayNow allows it. With one,
     * playNotePlayback runs the action inside the activity's lifecycleScope, so the job is
     * cancelled when the activity is destroyed, and playJob keeps the handle for the
     * duplicate-click check and for cancellation on detach.
     */
    private fun runPlayAfterHeadsetRecovery(action: () -> Unit) {
        val activity = context.getActivity() as? FragmentActivity
        val playAction = object : () -> Unit {
            override fun invoke() {
                action()
            }
        }
        if (activity == null) {
            if (canPlayNow()) playAction.invoke()
            return
        }
        // 防重入：正在恢复/等待回调中再次点击时，直接忽略
        val existingJob = playJob
        if (existingJob != null && existingJob.isActive) {
            Log.d(TAG, "runPlayAfterHeadsetRecovery: ignore duplicate click while in progress")
            return
        }
        playJob = activity.lifecycleScope.launch { playNotePlayback(playAction) }
    }

    /**
     * Refuses with a toast while a call-recording session is active or a call is in progress,
     * checked in that order; only when both checks pass is the audio route reset to normal and
     * true returned.
     */
    fun canPlayNow(): Boolean {
        if (CallRecordingSessionManager.isCallRecordingSessionActive()) {
            getStringRes(com.galtavo.string.R.string.note_playback_blocked_during_call_recording).showToast()
            return false
        }
        if (AudioRouting.isInCall(context)) {
            getStringRes(com.galtavo.string.R.string.note_playback_blocked_during_call).showToast()
            return false
        }
        AudioRouting.restoreNormalRoute(context)
        return true
    }

    /**
     * Takes a new note: resets both time labels, then either enables the bar and skip buttons and
     * shows the file's duration, or disables them with the paused style. exists needs only a
     * non-empty path, because resolveAudioPath already checked that the file is on disk.
     */
    override fun onChanged(data: NoteInfo) {
        Log.e(TAG, "onChanged:${data}")
        noteInfo = data
        binding.notePlayViewStartTime.text = "00:00"
        binding.notePlayViewEndTimeV.text = "00:00"
        val path = resolveAudioPath()
        val exists = !TextUtils.isEmpty(path)
        val noteId = noteInfo?.noteId
        val size = if (!TextUtils.isEmpty(path)) FileUtils.getLength(path) else -1L
        Log.i(
            "NoteRecordPath",
            "NotePlayView 笔记数据更新 noteId=${noteId} noteScene=${data.noteScene} audioLocalPath=${path} exists=$exists len=$size"
        )
        if (exists) {
            refreshProgressState()
            binding.notePlayLastView.isEnabled = true
            binding.notePlayNextView.isEnabled = true
            //获取当前时长
            val d = LeradMedia.getInstance().getDuration(path).toLong()
            //更新时长
            binding.notePlayViewEndTimeV.text = formatTime(milliSecond = d, d >= hourThreshold)
        } else {
            binding.notePlayProgressView.apply {
                justThisOneAudioPlay.isReady()
                //刷新进度状态
                seekBar.isEnabled = false
                setProgressDrawable(false)
            }
            binding.notePlayLastView.isEnabled = false
            binding.notePlayNextView.isEnabled = false
        }
        // The bar's max is set only after the queued messages have run, and only if no newer note
        // has replaced data meanwhile; getAudioDuration falls back to the file when the player has
        // no duration yet.
        binding.notePlayProgressView.post {
            if (noteInfo == data) {
                binding.notePlayProgressView.setMax(getAudioDuration())
            }
        }
        updateAiButton()
    }

    /**
     * Enables the bar and picks the playing or paused style from isReady(); called on note load
     * and from the player callbacks.
     */
    fun refreshProgressState() {
        binding.notePlayProgressView.apply {
            val isPlay = justThisOneAudioPlay.isReady()
            //刷新进度状态
            seekBar.isEnabled = true
            setProgressDrawable(isPlay)
        }
    }

    /**
     * Recomputes the AI button from the same conditions the click handler checks. alpha stays 1,
     * so the disabled look comes only from the disabled icon and the enable-selector text colour.
     */
    fun updateAiButton() {
        val data = noteInfo
        val enabled = data != null && aiEnabled && !data.isErrorProcess && getSceneCode(data) != null
        binding.notePlaySaveView.setIcon(if (enabled) R.drawable.icon_overview_ai_fill2 else R.drawable.icon_overview_ai_fill2_disable)
        binding.notePlaySaveView.apply {
            isClickable = enabled
            isEnabled = enabled
            alpha = 1f
            textView.setTextColor(
                ColorsRes.Selector.createEnable(
                    com.zenderex.atmosphere.skin.R.color.colortextsecondary.getColor(null),
                    com.zenderex.atmosphere.skin.R.color.colortextquaternary.getColor(null)
                )
            )
        }
    }

    /**
     * Turns player events into UI state: start and onPlaying select the button (pause icon) and
     * refresh the bar style, while pause, stop, prepare, error and onResume deselect it.
     */
    private inner class PlaybackListener : PlayerListener {

        override fun pause() {
            binding.button.isSelected = false
            binding.notePlayProgressView.setProgressDrawable(false)
        }

        fun onPlaying() {
            refreshProgressState()
            binding.button.isSelected = true
        }

        /**
         * Drops updates without a positive duration or while a seek is pending; otherwise the bar
         * takes duration as max and position as progress, both in milliseconds. NoteProgressView
         * itself ignores setProgress while the user drags.
         */
        override fun onProgress(position: Long, duration: Long) {
            if (duration <= 0) {
                return
            }
            if (seeking) return
            binding.notePlayProgressView.setMax(duration)
            binding.notePlayProgressView.setProgress(position)
        }

        override fun start() {
            refreshProgressState()
            binding.button.isSelected = true
        }

        override fun stop() {
            binding.button.isSelected = false
            binding.notePlayProgressView.setProgressDrawable(false)
        }

        // The player reports the end of playback through onResume.
        override fun onResume() {
            refreshProgressState()
            binding.button.isSelected = false
        }

        override fun prepare() {
            binding.button.isSelected = false
        }

        override fun onBuffer() {
        }

        override fun error() {
            refreshProgressState()
            binding.button.isSelected = false
        }
    }

    /**
     * Ties the pause observer to the host activity's lifecycle for as long as the view is
     * attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context.getActivity() as FragmentActivity).lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Clears the listener first, so no callback reaches the bindings while the player is released.
     * It then cancels the pending playback coroutine, so that coroutine cannot start the player
     * afterwards, runs stop() and release() on the player, and finally removes the lifecycle
     * observer.
     */
    override fun onDetachedFromWindow() {
        // 置空播放监听器
        playbackListener = null
        justThisOneAudioPlay.setListener(null)
        justThisOneAudioPlay.release()
        super.onDetachedFromWindow()
        // 取消异步播放协程
        playJob?.cancel()
        playJob = null
        justThisOneAudioPlay.stop()
        justThisOneAudioPlay.release()
        (context.getActivity() as FragmentActivity).lifecycle.removeObserver(lifecycleObserver)
    }

}
