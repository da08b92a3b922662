/*
 * Displays one transcription line from ItemAudioRecordBinding, with a duration label and an
 * emotion toggle icon. bindItem hides the toggle and gives back the reserved end padding when
 * there is no emotion content, when the agent status is off, or when the line still has temporary
 * text. Otherwise it widens the end padding to at least minEndPadding and posts
 * AudioRecordBindRunnable on the content view. setContent posts a separate runnable after 200 ms.
 */
package com.galtavo.transaient.ui.main_audio

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.audio.transcription.AudioRecordBindRunnable
import com.galtavo.transaient.ext.getColor
import app.insets.hideView
import app.insets.setViewVisible
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.R as AppR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ItemAudioRecordBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.zenderex.atmosphere.skin.R

class AudioRecordItemView(context: Context, attrs: AttributeSet?) :
    DbConstraintLayout(context, attrs) {

    val colorPrimary = R.color.colortextprimary.getColor()
    val colorSecondary = R.color.colortextsecondary.getColor()
    val bind: ItemAudioRecordBinding =
        ItemAudioRecordBinding.bind(View.inflate(context, AppR.layout.item_audio_record, this))
    /**
     * The end padding reserved for the emotion icon, equal to pt2Px(16) + pt2Px(8).
     */
    val minEndPadding = AdaptScreenUtils.pt2Px(16f) + AdaptScreenUtils.pt2Px(8f)
    val contentBuilder = SpannableStringBuilder()

    /**
     * Clears end padding only when it is at least minEndPadding, which is the size bindItem
     * reserves. Smaller paddings from the layout stay as they are.
     */
    fun resetPaddingEnd() {
        if (bind.itemContent.paddingEnd >= minEndPadding) {
            bind.itemContent.setPadding(
                bind.itemContent.paddingLeft,
                bind.itemContent.paddingTop,
                0,
                bind.itemContent.paddingBottom
            )
        }
    }

    /**
     * The filled icon shows only when the item allows emotion and the cached emotion status is on.
     * Either check failing gives the outline icon.
     */
    fun updateEmotionIcon(details: NoteInfoItemDetails) {
        if (details.showEmotion && ServiceHub.cacheInterface.getEmotionStatus()) {
            bind.emotionToggle.setImageResource(AppR.drawable.icon_chat_smile_filled)
        } else {
            bind.emotionToggle.setImageResource(AppR.drawable.icon_chat_smile)
        }
    }

    fun bindItem(item: NoteInfoItemDetails) {
        if (item.emotionContent == null || item.emotionContent!!.isEmpty()
            || !ServiceHub.cacheInterface.getAgentStatus()
        ) {
            bind.emotionToggle.hideView()
            resetPaddingEnd()
            return
        }
        // Non-empty temporary text marks a sentence still being recognized, so the toggle stays
        // hidden until the text is final.
        if (item.tempDetails != null && item.tempDetails!!.isNotEmpty()) {
            bind.emotionToggle.hideView()
            resetPaddingEnd()
            return
        }
        // Reserve room at the end of the content for the emotion icon
        val paddingRight = bind.itemContent.paddingRight
        // An end padding already wider than minEndPadding is kept. A narrower one is raised to it.
        bind.itemContent.setPadding(
            bind.itemContent.paddingLeft,
            bind.itemContent.paddingTop,
            if (paddingRight < minEndPadding) minEndPadding else paddingRight,
            bind.itemContent.paddingBottom
        )
        bind.itemContent.post(AudioRecordBindRunnable(this, item, 0))
    }

    fun setContent(item: NoteInfoItemDetails) {
        postDelayed(AudioRecordBindRunnable(item, this), 200L)
    }

    fun setDurationContent(content: String) {
        // Empty text hides the label, but the text is still assigned.
        bind.itemDuration.setViewVisible(!TextUtils.isEmpty(content))
        bind.itemDuration.text = content
    }
}
