/*
 * Shows one note in compact form: setData puts the note name in the title, its creation time
 * (formatted with fullDateTimeFormat) in the subtitle, and an icon chosen by NoteIcons for that
 * note. AiChatNoteView builds one of these for every note except the last.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.image.ImageUtilsKt.loadImage
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import app.note.NoteIcons
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutAiChatSmallNoteItemViewBinding
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.galtavo.transaient.ui.view.DbLinerLayout

class AiChatNoteItemView(context: Context, attrs: AttributeSet?) : DbLinerLayout(context, attrs) {

    /**
     * The layout is inflated with this view as its parent, so the binding's views are already its
     * children when construction finishes.
     */
    val binding = LayoutAiChatSmallNoteItemViewBinding.bind(
        View.inflate(context, R.layout.layout_ai_chat_small_note_item_view, this)
    )

    init {
        // Only horizontal padding of 16 pt is applied; the top and bottom are left at zero.
        setPadding(AdaptScreenUtils.pt2Px(16f), 0, AdaptScreenUtils.pt2Px(16f), 0)
    }

    fun setData(data: NoteInfoItem) {
        with(binding) {
            titleText.text = data.noteInfo.noteName
            subtitleText.text = formatDateWith(data.noteInfo.createTimeMillis, fullDateTimeFormat)
            loadImage(smallIcon, NoteIcons.iconForNote(data.noteInfo))
        }
    }

    fun setState(mState: ChatUploadState) {

    }

}
