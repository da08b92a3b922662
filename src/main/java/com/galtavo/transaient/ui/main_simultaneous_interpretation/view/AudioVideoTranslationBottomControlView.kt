/*
 * A bottom control bar that shows elapsed recording time as hours, minutes and seconds, and
 * reflects the idle, running and paused states on its child views. start, pause and reset drive a
 * three-state machine kept in playState, startedAt and pausedElapsed, and getNowElapsed derives
 * the current duration from that state. The time is either ticked by a once-a-second coroutine in
 * the view tree's lifecycle scope or, when externalTimeDriven is set, pushed in through
 * setElapsedMillis. The click setters wrap the caller's callbacks in throttled listeners.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.interpretation2.BlockClickListener
import app.interpretation2.PlayState
import app.welnovel.ViewClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ViewAudioVideoTranslationBottomControlBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.max

open class AudioVideoTranslationBottomControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : DbConstraintLayout(context, attrs) {
    /**
     * View.inflate with this as root attaches the layout's children to this view and returns it,
     * so bind resolves the child views from this view itself.
     */
    private val binding = ViewAudioVideoTranslationBottomControlBinding.bind(
        View.inflate(context, R.layout.view_audio_video_translation_bottom_control, this)
    )

    /** 为 true 时录音计时由外部驱动，View 内不自建计时协程 */
    var externalTimeDriven: Boolean = false

    /**
     * playState decides which timestamp getNowElapsed reads: startedAt, an elapsedRealtime value,
     * while RUNNING, and pausedElapsed, a frozen duration, while PAUSED.
     */
    private var playState: PlayState = PlayState.UNSTARTED
    private var startedAt: Long = 0L
    private var pausedElapsed: Long = 0L
    /**
     * The tick loop. start, pause, reset and detach all cancel and clear it, and start cancels any
     * old loop before launching, so at most one loop runs.
     */
    private var pendingJob: Job? = null

    init {
        binding.h.setImageDrawable(getDrawable(R.drawable.icon_soundwave_pause,null))
        binding.b.setImageResource(R.drawable.icon_mic)
        binding.g.isSelected = true
        // The time label keeps room for "99:99" (the shared runnable's case 22, written here).
        binding.g.post { binding.g.minWidth = AdaptScreenUtils.pt2Px(10f) + binding.g.paint.measureText("99:99").toInt() }
    }

    fun getBinding(): ViewAudioVideoTranslationBottomControlBinding = binding

    /** 在线通话录音麦克风图标：true 为麦克风开启，false 为静音 */
    fun setOnlineCallRecordingMicSelected(isMicEnabled: Boolean) {
        binding.b.setImageResource(if (isMicEnabled) R.drawable.icon_mic else R.drawable.icon_mic_slash)
    }

    fun setTimerText(text: String) {
        binding.g.text = text
    }

    /** 外部驱动计时时写入已录时长 */
    fun setElapsedMillis(elapsedMillis: Long) {
        binding.g.text = formatElapsed(max(0L, elapsedMillis))
    }

    /**
     * Returns to the idle state: stops the loop, zeroes both timestamps, restores the drawable
     * that init sets, and disables pause/resume until a caller enables it again.
     */
    fun reset() {
        pendingJob?.cancel()
        pendingJob = null
        pausedElapsed = 0L
        startedAt = 0L
        playState = PlayState.UNSTARTED
        binding.d.isSelected = false
        binding.g.isSelected = true
        binding.g.apply {
            text = formatElapsed(0)
        }
        binding.h.apply {
            cancelAnimation()
            setImageDrawable(getDrawable(R.drawable.icon_soundwave_pause,null))
        }
        setPauseResumeInteractionEnabled(false)
    }

    /**
     * elapsedRealtime keeps counting through device sleep, so a RUNNING duration includes that
     * time; startedAt 10,000 and a clock of 75,500 give 65,500 ms, shown as 00:01:05.
     */
    private fun getNowElapsed(): Long = when (playState) {
        PlayState.UNSTARTED -> 0L
        PlayState.RUNNING -> SystemClock.elapsedRealtime() - startedAt
        PlayState.PAUSED -> pausedElapsed
    }

    fun start() {
        // A second start while RUNNING is ignored, so the clock and the animation are not
        // restarted.
        if(playState == PlayState.RUNNING) return
        pendingJob?.cancel()
        pendingJob = null
        pausedElapsed = 0L
        startedAt = SystemClock.elapsedRealtime()
        playState = PlayState.RUNNING
        binding.d.isSelected = true
        binding.g.isSelected = false
        binding.h.apply {
            setAnimation("soundwave111.json")
            playAnimation()
        }
        // With external timing, only the state and animation change here; the text then changes
        // only through setElapsedMillis or setTimerText.
        if (!externalTimeDriven) {
            // Without a lifecycle owner in the view tree, for example before the view is attached,
            // no loop starts and the text stays as it was.
            val lifecycleOwner = findViewTreeLifecycleOwner()
            if (lifecycleOwner != null) {
                val scope = lifecycleOwner.lifecycleScope
                if (pendingJob == null || !pendingJob!!.isActive) {
                    // 自建计时：定时刷新时长文本
                    pendingJob = scope.launch {
                        // The text is refreshed at once and then every second. Each tick
                        // recomputes from the clock, so delays do not add up, though the shown
                        // value can trail by up to a second.
                        while (isActive) {
                            binding.g.text = formatElapsed(getNowElapsed())
                            delay(1000L)
                        }
                    }
                }
            }
        }
    }

    fun pause() {
        binding.d.isSelected = false
        binding.g.isSelected = true
        binding.h.apply {
            cancelAnimation()
            setImageDrawable(getDrawable(R.drawable.icon_soundwave_pause,null))
        }
        // pausedElapsed must be read while playState is still RUNNING, because getNowElapsed
        // switches on it; a second pause therefore keeps the first frozen value.
        if(playState == PlayState.RUNNING) {
            pausedElapsed = getNowElapsed()
            pendingJob?.cancel()
            pendingJob = null
        }
        playState = PlayState.PAUSED
    }

    fun setOnStopClick(onClick: () -> Unit) {
        binding.f.setThrottledClickListener(200L, ViewClickListener(23, this, onClick))
    }

    /** 麦克风切换点击回调 */
    fun setOnOnlineCallRecordingMicClick(onMicClick: () -> Unit) {
        binding.b.setThrottledClickListener(200L, BlockClickListener(onMicClick, 1))
    }

    fun setOnPauseClick(onResume: () -> Unit) {
        // This control is throttled to 450 ms, while the other click setters use 200 ms.
        binding.c.setThrottledClickListener(450L, BlockClickListener(onResume, 0))
    }

    fun setOnPipClick(onSwitchPip: () -> Unit) {
        binding.e.setThrottledClickListener(200L, BlockClickListener(onSwitchPip, 2))
    }

    /** 暂停/继续按钮是否可点，不可点时置灰 */
    fun setPauseResumeInteractionEnabled(enabled: Boolean) {
        // When disabled, binding.c is dimmed to 38% opacity; binding.d is disabled without
        // dimming.
        val targetAlpha = if (enabled) 1f else 0.38f
        binding.c.apply {
            isEnabled = enabled
            alpha = targetAlpha
        }
        binding.d.isEnabled = enabled
    }

    fun setPauseVisible(visible: Boolean) {
        binding.c.isVisible = visible
    }

    fun setOnlineCallRecordingMicSlotVisible(visible: Boolean) {
        binding.b.isVisible = visible
    }

    /**
     * The lifecycle scope may outlive the view's attachment, so the loop is cancelled here to stop
     * it writing to a detached view.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingJob?.cancel(); pendingJob = null
    }

    companion object {
        const val defaultValue = 0
        @JvmStatic
        fun formatElapsed(elapsedMillis: Long): String {
            // Zero and negative input return early as all zeros.
            if (elapsedMillis <= 0L) return "00:00:00"
            val totalSeconds = (elapsedMillis / 1000L).toInt()
            val minutes = totalSeconds / 60
            val hours = minutes / 60
            val seconds = totalSeconds % 60
            val displayMinutes = minutes % 60
            return String.format("%02d:%02d:%02d", hours, displayMinutes, seconds)
        }
    }
}
