/*
 * Builds a vertical layout of two buttons, styled with the start and stop values of
 * RecordingButtonStyle, above a transcription view, shows it, and then launches screen recording
 * in this activity's lifecycle scope.
 */
package com.galtavo.transaient.ui.test.record

import android.os.Bundle
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import app.error.RequestHelper
import app.insets.ViewExtensions.addButton
import app.insets.addButton

import app.lifecycle.LifecycleScopes

import app.screenrecord.RecordingButtonStyle
import app.screenrecord.startScreenRecording

import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv

class ScreenRecordingActivity : FragmentActivity() {

    companion object

    /**
     * Created on first access, which is the addView call in onCreate.
     */
    val transcriptionView: AudioTranscriptionTv by lazy { AudioTranscriptionTv(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lv = LinearLayout(this)
        lv.orientation = LinearLayout.VERTICAL

        addButton(lv, RecordingButtonStyle.START_BUTTON_STYLE)
        addButton(lv, RecordingButtonStyle.STOP_BUTTON_STYLE)

        lv.addView(transcriptionView)

        setContentView(lv)

        // Launched only after setContentView, so the buttons and transcription view are already on
        // screen when recording starts.
        RequestHelper.launchDefault(LifecycleScopes.scopeOf(this)) { startScreenRecording(this@ScreenRecordingActivity) }
    }
}
