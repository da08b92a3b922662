/*
 * A recording control bar that inflates its own layout and drives the shared StarrySky recorder:
 * one button stops recording, another toggles between pause and start. A RecordViewStateListener
 * built with this view is added to StarrySky while the view is attached. Detaching removes it and
 * stops any recording. formatTime renders elapsed milliseconds as hours, minutes and seconds.
 */
package com.galtavo.transaient.ui.main_audio.view.record

import android.content.Context
import android.util.AttributeSet
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.RecordControlViewBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.view.DbConstraintLayout
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.recording.RecordViewStateListener

/**
 * 音频录制底部控件
 */
open class BottomRecordControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbConstraintLayout(context,  attrs), DialogResultListener {

    private val stateHolder = PermissionRequester()
    var playTime :Long= 0L

    private val listener: RecordViewStateListener
     var saveNoteInfoCallback: (() -> Unit)?=null
     /**
      * Exposed so subclasses can reach and rearrange the inflated child views.
      */
     val binding: RecordControlViewBinding
    var emotionCallBack:((Any?)->Unit)?=null
    init {
        // 绑定布局，缺少子视图时抛出异常
        binding = RecordControlViewBinding.bind(inflate(context, R.layout.record_control_view, this))
        binding.timeView.text = formatTime(0L)
        binding.timeView.isSelected = true
        binding.recordControlViewLottie.setImageDrawable(
            getDrawable(R.drawable.icon_soundwave_pause, null)
        )
        binding.recordRecordMethodV.setImageDrawable(
            DrawableBuilder().apply {
                stateful = true
                normalDrawable = getDrawable(R.drawable.icon_record_method_smartphone, null)
                stateful = true
                selectedDrawable = getDrawable(R.drawable.icon_record_method_earphone_filled, null)
            }.build()
        )

        // Posted so it runs from the message queue after construction rather than during init.
        binding.timeView.post { setRecordStateUi(StarrySky.isRecording()) }

        binding.button3.setThrottledClickListener(200L) { StarrySky.stopRecording() }
        // 录音
        binding.button2.setThrottledClickListener(200L) {
            StarrySky.run {
                if (this.isRecording()) {
                    this.pauseRecording()
                } else {
                    startRecording()
                }
            }
        }
        // Created last, after all views are bound; it is registered only while the view is
        // attached.
        listener = RecordViewStateListener(this)
    }

    /**
     * Final so subclasses cannot skip adding the listener.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        StarrySky.addListener(listener)
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StarrySky.reRemove("bottomRecordControl",listener)
        // Leaving the window ends the recording itself, not just the UI updates.
        StarrySky.stopRecording()
    }

    fun setRecordStateUi(isRecording: Boolean) {
    }

    /**
     * 格式化时间
     *
     * @param millis 时间值 毫秒
     */
     fun formatTime(millis: Long): String {
        if (millis == 0L) {
            return "00:00:00"
        }
        // Example: 3725000 ms gives 3725 s, 62 min and 1 h, shown as 01:02:05; anything under 1000
        // ms shows all zeros.
        val seconds = (millis / 1000).toInt()
        val minutes = seconds / 60
        val hours = minutes / 60
        val secs = seconds % 60
        val mins = minutes % 60
        return String.format("%02d:%02d:%02d", hours, mins, secs)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
