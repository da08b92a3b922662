/*
 * Inflates the audio-summary layout into itself and shows one ChatAudioSummaryFunVm: its problem
 * text as the title and one AiChatAudioSummaryItemView per entry of data.data. setData empties the
 * item row first, so a repeated call replaces the items instead of appending to them.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutChatRecyclerviewAudioSummaryBinding
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.view.DbLinerLayout

class AiChatAudioSummaryView : DbLinerLayout {

    val binding: LayoutChatRecyclerviewAudioSummaryBinding

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val viewGroup = View.inflate(context, R.layout.layout_chat_recyclerview_audio_summary, this)
        binding = LayoutChatRecyclerviewAudioSummaryBinding.bind(viewGroup)
    }

    fun setData(data: ChatAudioSummaryFunVm) {
        binding.layoutChatRecyclerviewAudioSummaryTitleTv.text = data.problem
        binding.layoutChatRecyclerviewAudioSummaryLl.removeAllViews()
        data.data.forEachIndexed { index, audioSummaryItem ->
            val stateView = AiChatAudioSummaryItemView(context, null)
            // Each card is 200 pt wide and wraps its height.
            val layoutParams = FrameLayout.LayoutParams(
                AdaptScreenUtils.pt2Px(200f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Every item except the last gets an 8 pt right gap; with 3 items, indexes 0 and 1
                // get it and index 2 does not.
                if (data.data.size - 1 > index) {
                    this.rightMargin = AdaptScreenUtils.pt2Px(8f)
                }
            }
            binding.layoutChatRecyclerviewAudioSummaryLl.addView(stateView, layoutParams)
            // The card is added first, then given its data, then styled by its upload state.
            stateView.setData(audioSummaryItem)
            stateView.setState(audioSummaryItem.mChatUploadState)
        }
    }

}
