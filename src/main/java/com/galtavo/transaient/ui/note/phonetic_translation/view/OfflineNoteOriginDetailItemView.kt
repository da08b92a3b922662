/*
 * Shows one row of the offline note list, inflated from item_offline_note and exposed through
 * bind. It forwards edits in itemContent to a TextChangeListener and attaches its TextWatcher only
 * while the view is in a window. The other methods fill the duration label, either from text or
 * from two segment offsets. They also switch the emotion panel between shown and hidden, restyling
 * its toggle each time.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.text.Editable
import android.text.TextWatcher
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.setViewVisible
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.entity.note.NoteSegmentTimeUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemOfflineNoteBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import app.drawable.DrawableBuilder
import com.galtavo.transaient.ui.note.phonetic_translation.callBack.TextChangeListener

class OfflineNoteOriginDetailItemView(
    context: Context,
    attrs: AttributeSet?,
) : DbConstraintLayout(context, attrs) {

    @JvmField
    val textWatcher = object : TextWatcher {
        // The row's listener hears the text before and after each edit.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // s is nullable, so a null value reaches the listener as the string "null"; the same
            // holds in afterTextChanged.
            textChangeListener?.onChangeBefore(s.toString())
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            textChangeListener?.onChangeAfter(s.toString())
        }
    }

    val bind: ItemOfflineNoteBinding

    /**
     * Set by setContentChangeListener; while it is null the watcher drops every change.
     */
    @JvmField
    var textChangeListener: TextChangeListener? = null

    init {
        // View.inflate with this as root adds the layout as children of this view, and bind wraps
        // those children.
        bind = ItemOfflineNoteBinding.bind(View.inflate(context, R.layout.item_offline_note, this))
    }

    fun setContentChangeListener(textChangeListener: TextChangeListener) {
        this.textChangeListener = textChangeListener
    }

    fun setContent(content: String) {
        // Empty text hides itemDuration and any other text shows it; the text is set either way.
        bind.itemDuration.setViewVisible(!TextUtils.isEmpty(content))
        bind.itemDuration.setText(content)
    }

    fun setDuration(startOffsetSeconds: Long, endOffsetSeconds: Long) {
        // The offsets go through sanitizeSegmentOffsetSeconds first, and its result in seconds
        // times 1000 is what formatMillisClock gets; for example, 75 becomes 75000. Unlike
        // setContent, this never changes itemDuration's visibility.
        val randomOffsetSeconds = NoteSegmentTimeUtils.sanitizeSegmentOffsetSeconds(
            startOffsetSeconds,
            endOffsetSeconds
        )
        val durationMillis = randomOffsetSeconds * 1000
        val durationText = formatMillisClock(durationMillis)
        bind.itemDuration.setText(durationText)
    }

    fun updateEmotionStyle(details: NoteInfoItemDetails, defaultFlag: Boolean) {
        // The flag is stored on details, so a rebind of this row can read back whether the panel
        // was open.
        details.showEmotion = defaultFlag
        if (defaultFlag) {
            bind.emotionTvContainer.showView()
            //已展开
            val builder = DrawableBuilder()
            val gradientStartColor = getColor(R.color.payGoodsBtBgStartColor, null)
            val gradientEndColor = getColor(R.color.payGoodsBtBgEndColor, null)
            // Shown state: the toggle gets a gradient between the two pay button colors, with a
            // 16pt corner radius converted to pixels.
            builder.apply {
                this.startColor = gradientStartColor
                this.endColor = gradientEndColor
                gradientOrientation = 0
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
            }
            val build = builder.build()
            bind.emotionToggle.apply {
                background = build
                setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary, null))
            }
        } else {
            //折叠隐藏
            bind.emotionTvContainer.hideView()
            // Hidden state: the toggle gets a solid fill with the same 16pt radius and a different
            // text color.
            val builder = DrawableBuilder()
            val gradientStartColor = getColor(com.zenderex.atmosphere.skin.R.color.colortextsolidsecondary, null)
            builder.apply {
                solidColor = gradientStartColor
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
            }
            val build = builder.build()
            bind.emotionToggle.apply {
                background = build
                setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colorbgcontainer, null))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow so a row that is attached again never
        // holds the same watcher twice.
        bind.itemContent.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bind.itemContent.removeTextChangedListener(textWatcher)
    }
}
