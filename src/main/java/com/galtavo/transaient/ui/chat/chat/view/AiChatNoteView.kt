/*
 * Rebuilds a vertical stack of note views from a ChatNoteFunVm on every setData call. The
 * container is cleared first. Every note except the last becomes a compact AiChatNoteItemView on a
 * filled background whose corners depend on its place in the stack, and the last note becomes an
 * AiChatBigNoteItemView. Each view gets its note and upload state right after it is added. Only
 * the large view reports upload-state changes, and they are passed up through mUploadStateChange
 * with the whole ChatNoteFunVm rather than the single note.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutChatRecyclerviewNoteBinding
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R as SkinR
import app.drawable.DrawableBuilder

class AiChatNoteView(context: Context, attrs: AttributeSet? = null) : DbLinerLayout(context, attrs) {

    /**
     * This callback is read when the large item fires, not when setData runs, so assigning it
     * after setData still takes effect.
     */
    var mUploadStateChange: ((data: ChatNoteFunVm) -> Unit)? = null

    val binding = LayoutChatRecyclerviewNoteBinding.bind(
        View.inflate(context, R.layout.layout_chat_recyclerview_note, this)
    )

    fun setData(data: ChatNoteFunVm) {
        with(binding) {
            // Clearing first keeps repeated setData calls from stacking old notes on new ones; an
            // empty list leaves the container empty.
            recyclerContainer.removeAllViews()
            val items = ArrayList<NoteInfoItem>().apply { addAll(data.data) }
            items.forEachIndexed { index, noteInfoItem ->
                if (index == items.size - 1) {
                    // The last note is shown as the large item
                    val aiChatBigNoteItemView = AiChatBigNoteItemView(context, null)
                    aiChatBigNoteItemView.mUploadStateChange = {
                        mUploadStateChange?.invoke(data)
                    }
                    val layoutParamsDefault = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    // A lone note has nothing above it, so it gets no top gap; otherwise it sits
                    // 16 pt below the compact items.
                    if (items.size == 1) {
                        layoutParamsDefault.topMargin = 0
                    } else {
                        layoutParamsDefault.topMargin = AdaptScreenUtils.pt2Px(16f)
                    }
                    recyclerContainer.addView(aiChatBigNoteItemView, layoutParamsDefault)
                    aiChatBigNoteItemView.setData(noteInfoItem)
                    aiChatBigNoteItemView.setState(noteInfoItem.mChatUploadState)
                } else {
                    val aiChatNoteItemView = AiChatNoteItemView(context, null)
                    // Corner radii depend on where the item sits in the stack
                    val drawableBuilder = if (index == 0) {
                        if (index == items.size - 2) {
                            AdaptScreenUtils.pt2Px(16f).toFloat().let { DrawableBuilder().apply { cornerRadii(it, it, it, it) } }
                        } else {
                            AdaptScreenUtils.pt2Px(16f).toFloat().let { DrawableBuilder().apply { cornerRadii(0f, 0f, it, it) } }
                        }
                    } else {
                        if (index == items.size - 2) {
                            AdaptScreenUtils.pt2Px(16f).toFloat().let { DrawableBuilder().apply { cornerRadii(it, it, 0f, 0f) } }
                        } else {
                            DrawableBuilder().apply { cornerRadii(0f, 0f, 0f, 0f) }
                        }
                    }
                    drawableBuilder.solidColor = getColor(SkinR.color.colorbgcontainer, null)
                    aiChatNoteItemView.background = drawableBuilder.build()
                    recyclerContainer.addView(aiChatNoteItemView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                    aiChatNoteItemView.setData(noteInfoItem)
                    aiChatNoteItemView.setState(noteInfoItem.mChatUploadState)
                }
            }
        }
    }

}
