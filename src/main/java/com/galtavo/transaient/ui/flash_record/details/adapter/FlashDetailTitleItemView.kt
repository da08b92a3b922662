/*
 * Shows the editable title row of the details list. The view inflates item_flash_title into
 * itself, fills its parent's width and wraps its height. Each text change in itemContent re-runs
 * updateGravity and then passes the new text to textListener, if one is set. The edit field gets a
 * state drawable: its default look is an outlined rounded box and its active look is an empty
 * built drawable.
 */
package com.galtavo.transaient.ui.flash_record.details.adapter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemFlashTitleBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import app.drawable.DrawableBuilder

class FlashDetailTitleItemView(context: Context, attrs: AttributeSet?) : DbFrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_STATE = 0x00
    }

    val bind = ItemFlashTitleBinding.bind(View.inflate(context, R.layout.item_flash_title, this))

    var textListener: ((String?) -> Unit)? = null





    // Multi-line titles are left-aligned, single-line titles are centered
    fun updateGravity() = with(bind) {
        // layout is null before the field is first laid out, so the count falls back to 0 and the
        // title is centered. A two-line title, for example, gets left and vertically centered
        // alignment.
        val lineCount = itemContent.layout?.lineCount ?: 0
        if (lineCount >= 2) {
            itemContent.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            itemContentTv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        } else {
            itemContent.gravity = Gravity.CENTER
            itemContentTv.gravity = Gravity.CENTER
        }
    }

    init {
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Gravity is updated before the listener runs, so the view is already aligned when the
        // listener sees the new text. A null Editable passes null to the listener.
        bind.itemContent.doAfterTextChanged { updateGravity(); textListener?.invoke(it?.toString()) }
        val activeBG = DrawableBuilder().build()

        val defaultBG = DrawableBuilder().apply {
            // pt2Px converts AdaptScreenUtils pt units to pixels, so the corner radius and stroke
            // width scale with the screen adaptation.
            cornerRadius = AdaptScreenUtils.pt2Px(8f).toFloat()
            strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
            strokeColor = Color.parseColor("#BCC2FF")
        }.build()
        val etBG = DrawableBuilder().apply {
            hasStateDrawable = true
            activeDrawable = activeBG
            hasStateDrawable = true
            defaultDrawable = defaultBG
        }.build()
        bind.itemContent.background = etBG
    }
}
