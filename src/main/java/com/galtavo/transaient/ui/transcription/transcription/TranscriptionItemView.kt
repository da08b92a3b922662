/*
 * Draws one selectable row of the transcription mode list: a rounded background, a horizontal
 * content layout and a divider image. Setters let the list change the icon, the texts, the
 * divider, the dimming and the selection. The five view fields are lateinit, so a setter throws
 * UninitializedPropertyAccessException if it runs before its view is assigned.
 */
package com.galtavo.transaient.ui.transcription.transcription

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.drawable.DrawableBuilder
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R
import transcription.TranscriptionItemLayoutBuilder
import transcription.TranscriptionItemLineBuilder

class TranscriptionItemView(
    context: Context,
    attrs: AttributeSet?
) :
    DbFrameLayout(context, attrs) {
    lateinit var mIconIv: ImageView
    lateinit var mTitleTv: TextView
    lateinit var mLineView: ImageView
    lateinit var mOptionTv: TextView
    lateinit var mSelectOptionIv: ImageView

    init {
        background = DrawableBuilder().apply {
            // The corner radius is 16 pt scaled to pixels, and the colours are the pressed colour
            // and a transparent one.
            cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
            setColors(getColor(R.color.pressed_solid_color, null), getColor(R.color.transparent, null))
        }.build()
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        addHorizontalLinearLayout(-2, TranscriptionItemLayoutBuilder(this, 2))
        addDbImageView(TranscriptionItemLineBuilder(this))
    }


    fun setIcon(resId: Int) = mIconIv.setImageResource(resId)

    fun setLineViewVisible(visible: Boolean) {
        mLineView.visibility = if (visible) VISIBLE else GONE
    }

    fun setModeEnabledVisual(enabled: Boolean) {
        // A disabled row is only dimmed to 40% opacity and stays clickable, so the caller must
        // handle taps on it.
        alpha = if (enabled) 1f else 0.4f
    }

    fun setOptionTv(msg: String) {
        mOptionTv.text = msg
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Mirrors the row's selected state onto the selection indicator.
        mSelectOptionIv.isSelected = selected
    }

    fun setTitleTv(msg: String) {
        mTitleTv.text = msg
    }
}
