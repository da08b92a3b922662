/*
 * A frame showing a speaker icon over a rounded background whose colour follows the pressed state.
 */
package com.galtavo.transaient.ui.chat.scene.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.activity.c
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R as SkinR
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor

class AiChatTranslatePlayView(context: Context, attrs: AttributeSet?) :
    DbFrameLayout(context, attrs) {


    /**
     * Three speaker drawables in order: wave 1, wave 2, then the normal icon shown at start.
     */
    val waveIcons = listOf(
        R.drawable.icon_speaker_wave_1_white,
        R.drawable.icon_speaker_wave_2_white,
        R.drawable.icon_speaker_wave_normal_white
    )


    /**
     * Removed from the callback queue when the view detaches.
     */
    private val animationRunnable = c(this, 25)

    init {
        val imageView = ImageView(context)
        // -1 is MATCH_PARENT for both width and height, so the icon fills the frame.
        addView(imageView, -1, -1)
        imageView.setImageResource(R.drawable.icon_speaker_wave_normal_white)
        background = DrawableBuilder().apply {
            setStateColors(
                getColor(SkinR.color.pressed_solid_color, null),
                getColor(SkinR.color.colortextsolidquaternary, null)
            )
            // Corner radius is 10pt converted to pixels.
            cornerRadius = AdaptScreenUtils.pt2Px(10f).toFloat()
        }.build()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(animationRunnable)
    }
}
