/*
 * Switches a recording control between an idle look and a looping PAG animation. init calls
 * stopRecordingAnimation so that a new view starts in the idle look.
 */
package com.galtavo.transaient.ui.main_languageTranslation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.ViewExtensions.invisibleView as makeInvisible
import app.insets.showView

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutVoiceSoundRecordingViewBinding
import com.galtavo.transaient.ui.view.DbFrameLayout

/**
 *
 * 智能音频识别控件
 */
class VoiceSoundRecordingView(context: Context, attrs: AttributeSet?) :
    DbFrameLayout(context, attrs) {

    private val binding
            : LayoutVoiceSoundRecordingViewBinding =
        LayoutVoiceSoundRecordingViewBinding.bind(
            View.inflate(context, R.layout.layout_voice_sound_recording_view, this)
        )

    init {
        stopRecordingAnimation()
    }

    /**
     * 开始识别动画
     */
    fun startRecordingAnimation() {
        // b, c and d are hidden while f loads the recording asset from the app's assets and plays
        // it.
        makeInvisible(binding.b)
        makeInvisible(binding.c)
        makeInvisible(binding.d)
        binding.f.showView()
        binding.f.setRepeatCount(-1)
        binding.f.setPath("assets://pag/Recording_audio.pag")
        binding.f.play()
    }

    /**
     * 停止识别动画
     */
    fun stopRecordingAnimation() {
        // f is hidden and then stopped. b and c come back, while d stays invisible in both states.
        binding.f.hideView()
        binding.f.stop()
        binding.b.showView()
        binding.c.showView()
        makeInvisible(binding.d)
    }

    /**
     * image is a drawable resource id, which getDrawable resolves before it is set on e.
     */
    fun setImage(image: Int) {
        binding.e.setImageDrawable(getDrawable(image, null))
    }

    fun setTitle(image: String) {
        binding.g.setText(image)
    }
}
