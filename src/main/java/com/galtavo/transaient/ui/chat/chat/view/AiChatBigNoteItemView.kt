/*
 * Shows one note as a rounded card: title, a subtitle of size, duration and date, an icon, a
 * preview that fades out past three lines, and a button whose label follows the upload state.
 * setData fills the content and setState switches the visuals and the spinning state icon. Both
 * click and onAttachedToWindow read the stored state. Attach and detach restart or stop the
 * spinner to match it. A tap opens the note only after the upload has succeeded.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.image.ImageUtilsKt.loadImage
import com.galtavo.transaient.ServiceHub
import app.insets.TimeSizeFormatKt.formatByteSize
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.isRotating
import app.insets.resetRotation
import app.insets.setThrottledClickListener
import app.insets.showView
import app.insets.startRotation
import app.note.NoteIcons
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutAiChatBigNoteItemViewBinding
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.galtavo.transaient.ui.view.DbLinerLayout
import app.drawable.DrawableBuilder
import app.reflect.getStringRes

class AiChatBigNoteItemView constructor(context: Context, attrs: AttributeSet?) :
    DbLinerLayout(context, attrs) {

    var mUploadStateChange: ((ChatUploadState) -> Unit)? = null

    /**
     * Only setState changes this; onAttachedToWindow reads it to decide on rotation and click
     * reads it to decide on navigation.
     */
    private var state: ChatUploadState = ChatUploadState.Normal

    /**
     * Stays null until setData runs, and click returns early while it is null.
     */
    private var noteInfoItem: NoteInfoItem? = null

    /**
     * Inflating with this as the root attaches the layout to the view, so bind wraps children
     * already in the hierarchy.
     */
    private val binding = LayoutAiChatBigNoteItemViewBinding.bind(
        View.inflate(context, R.layout.layout_ai_chat_big_note_item_view, this)
    )

    init {
        // Horizontal and bottom padding are 16pt and the top is 0, so the card's content starts
        // flush with its top edge.
        setPadding(
            AdaptScreenUtils.pt2Px(16f),
            0,
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(16f)
        )
        // Builds a background with 16pt rounded corners in the container colour from the skin
        // resources.
        val drawableBuilder = DrawableBuilder()
        drawableBuilder.radius = AdaptScreenUtils.pt2Px(16f).toFloat()
        drawableBuilder.color = getColor(com.zenderex.atmosphere.skin.R.color.colorbgcontainer, null)
        background = drawableBuilder.build()
        orientation = VERTICAL

        // Taps closer together than 200 ms are dropped, so a double tap cannot start two
        // navigations.
        binding.layoutAiChatBigBtn.setThrottledClickListener(200L) {
            click(context)
        }

    }

    @Suppress("NAME_SHADOWING")
    private fun click(context: Context) {
        // The locals shadow the fields, which is why NAME_SHADOWING is suppressed; a null item
        // ends the click with nothing done.
        val noteInfoItem = noteInfoItem ?: return
        val state = state
        if (state == ChatUploadState.Success) {
            // Navigation needs both Success and noteType 1, so a tap in any other state or on any
            // other note type does nothing.
            if (noteInfoItem.noteInfo.noteType == 1) {
                ServiceHub.getRouter().startNoteDetail(context, noteInfoItem.noteInfo)
            }
        }
    }

    fun stopStateAnimation() {
        binding.layoutAiChatSmall.stateView.resetRotation()
    }

    fun startStateAnimation() {
        // The check keeps a running rotation from being restarted when setState is called again
        // while already uploading.
        if (!binding.layoutAiChatSmall.stateView.isRotating()) {
            binding.layoutAiChatSmall.stateView.startRotation(1000L)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only Uploading restarts the spinner on re-attach, while Waiting does not, although
        // setState starts it for both.
        if (state is ChatUploadState.Uploading) {
            startStateAnimation()
        } else {
            stopStateAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping on detach keeps the animation from running while the view is off screen.
        stopStateAnimation()

    }

    @SuppressLint("SetTextI18n")
    fun setData(item: NoteInfoItem) {
        noteInfoItem = item
        binding.layoutAiChatSmall.titleText.text = item.noteInfo.noteName
        // An update time of 0 means the note was never updated, so the creation time is shown
        // instead; for example update 0 and create 1700 shows 1700.
        val updateTime = if (item.noteInfo.updateTimeMillis == 0L) item.noteInfo.createTimeMillis else item.noteInfo.updateTimeMillis
        binding.layoutAiChatSmall.subtitleText.text = buildString {
            append(formatByteSize(item.noteInfo.size.toLong()))
            append(" ")
            // longTime is a string, and anything that does not parse as a Long, such as an empty
            // value, is shown as a 0 duration.
            append(formatMillisClock(item.noteInfo.longTime.toLongOrNull() ?: 0L))
            append(" ")
            append(formatDateWith(updateTime, fullDateTimeFormat))
        }

        loadImage(binding.layoutAiChatSmall.smallIcon, NoteIcons.iconForNote(item.noteInfo))
        val preview = item.noteInfo.preview
        binding.layoutAiChatBigContentTv.text = preview
        // Posted so the check runs after layout, when lineCount reflects the wrapped text; a
        // 4-line preview shows the fade and a 3-line one hides it.
        binding.layoutAiChatBigContentTv.post {
            if (binding.layoutAiChatBigContentTv.lineCount > 3) {
                binding.fadeOverlay.showView()
            } else {
                binding.fadeOverlay.hideView()
            }
        }

    }


    fun setState(mState: ChatUploadState) {
        state = mState
        // Failed swaps the spinner for the error icon and offers the retry label. It leaves the
        // preview unselected while the title, subtitle and button are selected.
        if (mState is ChatUploadState.Failed) {
            stopStateAnimation()
            binding.layoutAiChatSmall.stateView.hideView()
            binding.layoutAiChatSmall.errorView.showView()
            binding.layoutAiChatSmall.titleText.isSelected = true
            binding.layoutAiChatSmall.subtitleText.isSelected = true
            binding.layoutAiChatBigContentTv.isSelected = false
            binding.layoutAiChatBigBtn.isSelected = true
            binding.layoutAiChatBigBtn.text = getStringRes(com.galtavo.string.R.string.upload_again_bc8851)
        }
        else if (mState == ChatUploadState.Waiting || mState is ChatUploadState.Uploading) {
            binding.layoutAiChatSmall.errorView.hideView()
            binding.layoutAiChatSmall.stateView.showView()
            binding.layoutAiChatSmall.titleText.isSelected = false
            binding.layoutAiChatSmall.subtitleText.isSelected = false
            binding.layoutAiChatBigContentTv.isSelected = false
            binding.layoutAiChatBigBtn.isSelected = false
            binding.layoutAiChatBigBtn.text = getStringRes(com.galtavo.string.R.string.uploading)
            startStateAnimation()
        } else if (mState == ChatUploadState.Success) {
            stopStateAnimation()
            binding.layoutAiChatSmall.errorView.hideView()
            binding.layoutAiChatSmall.stateView.hideView()
            binding.layoutAiChatSmall.titleText.isSelected = true
            binding.layoutAiChatSmall.subtitleText.isSelected = true
            binding.layoutAiChatBigContentTv.isSelected = true
            binding.layoutAiChatBigBtn.isSelected = true
            binding.layoutAiChatBigBtn.text = getStringRes(com.galtavo.string.R.string.view_notes_64230f)

        }
    }
}
