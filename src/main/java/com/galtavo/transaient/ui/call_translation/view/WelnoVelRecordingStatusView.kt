package com.galtavo.transaient.ui.call_translation.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.insets.TimeSizeFormatKt.formatSecondsClock
import com.galtavo.string.R

/**
 * The call translation page's recording status: the recorder state as a word and the session's
 * elapsed time, as the recorder reports them.
 */
class WelnoVelRecordingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var stateRes = R.string.welno_vel_status_idle

    private var elapsedMillis = 0L

    fun showRecording() = show(R.string.recording_in_progress_8c8afc)

    fun showPaused() = show(R.string.welno_vel_status_paused)

    fun showIdle() = show(R.string.welno_vel_status_idle)

    fun setElapsedMillis(elapsedMillis: Long) {
        this.elapsedMillis = elapsedMillis
        show(stateRes)
    }

    private fun show(res: Int) {
        stateRes = res
        text = context.getString(res) + "  " + formatSecondsClock((elapsedMillis / 1000L).toInt())
    }
}
