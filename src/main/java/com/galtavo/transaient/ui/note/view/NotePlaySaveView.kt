package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.reflect.setTextSizePt
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbLinerLayout

/**
 * The player's AI button (note_play_save_view): an icon over a short word. NotePlayView sets the
 * icon and the word's colours as the button turns on or off.
 */
class NotePlaySaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbLinerLayout(context, attrs) {

    val imageView: ImageView = ImageView(context)

    val textView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        text = "AI"
        setTextSizePt(10)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(imageView, LayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f)))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIcon(res: Int) {
        imageView.setImageResource(res)
    }
}
