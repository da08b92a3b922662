package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutChatAskItemBinding
import com.galtavo.transaient.ui.view.DbLinerLayout

/**
 * Bubble for the user's question. It only shows the ask text.
 */
class ChatContentAskItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DbLinerLayout(context, attrs) {

    /**
     * Inflated with this view as the parent, so the layout becomes its child.
     */
    val binding: LayoutChatAskItemBinding =
        LayoutChatAskItemBinding.bind(
            View.inflate(
                context,
                R.layout.layout_chat_ask_item,
                this
            )
        )

    init {
        orientation = VERTICAL
    }

    /**
     * Only askContent is used. Other fields of the message are ignored.
     */
    fun setData(data: MessageBean) {
        binding.askTv.text = data.askContent
    }

    /**
     * In an AI scene the bubble lies over the scene's picture, so it gets a dark see-through
     * background that keeps the text readable.
     */
    fun setSceneBg() {
        binding.askTv.setBackgroundResource(R.drawable.bg_chat_ask_scene)
    }
}
