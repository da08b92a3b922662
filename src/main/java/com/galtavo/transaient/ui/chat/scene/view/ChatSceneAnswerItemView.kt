/*
 * Renders one answer bubble in a chat scene from a ChatVm, based on its currentEvent: an error
 * box, an aborted notice, or the answer text. bindEvent first picks between the content container
 * and the error box, then sets text, visibility and height for the event. lastAnswerContent holds
 * the last markdown answer drawn, so repeated Receive or History binds with unchanged
 * answerContent skip re-rendering. Prepare, Start, Termination and side content clear that cache,
 * so the next answer always renders.
 */
package com.galtavo.transaient.ui.chat.scene.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutChatAnswerItemSceneBinding
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R as SkinR
import app.reflect.CompatUtils
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.showView

class ChatSceneAnswerItemView(context: Context, attrs: AttributeSet? = null) :
    DbFrameLayout(context, attrs) {

    /**
     * The answerContent last rendered as markdown, compared untrimmed; "" means nothing is cached.
     */
    private var lastAnswerContent = ""

    val binding: LayoutChatAnswerItemSceneBinding

    init {
        binding = LayoutChatAnswerItemSceneBinding.bind(
            View.inflate(context, R.layout.layout_chat_answer_item_scene, this)
        )
        // The answer bubble and error box share the same 16pt radius and fill colour.
        binding.layoutChatAnswerSceneAnswerTv.background =
            DrawableBuilder().apply {
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
                solidColor = getColor(
                    SkinR.color.colortextsolidquaternary,
                    null
                )
            }.build()
        binding.layoutChatAnswerItemSceneError.background =
            DrawableBuilder().apply {
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
                solidColor = getColor(
                    SkinR.color.colortextsolidquaternary,
                    null
                )
            }.build()
    }


    /**
     * Example: a Start bind clears the cache and hides the bubble. A following Receive with
     * answerContent "Hi" differs from "" and renders. A second Receive with "Hi" changes nothing
     * visible.
     */
    fun bindEvent(animate: Boolean, data: ChatVm) {
        if (data.currentEvent == ChatEvent.Error) {
            binding.layoutChatAnswerItemSceneContentLl.hideView()
            binding.layoutChatAnswerItemSceneError.showView()
        } else {
            binding.layoutChatAnswerItemSceneContentLl.showView()
            binding.layoutChatAnswerItemSceneError.hideView()
        }
        when (data.currentEvent) {

            // The bubble stays hidden until a Receive or History bind puts text in it.
            ChatEvent.Prepare, ChatEvent.Start -> {
                lastAnswerContent = ""
                binding.layoutChatAnswerSceneAnswerTv.hideView()
                binding.layoutChatAnswerSceneAnswerTv.layoutParams.let {
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.layoutChatAnswerSceneAnswerTv.layoutParams = it
                }
            }

            ChatEvent.Error -> {
                //出现错误
                binding.layoutChatAnswerItemSceneContentLl.hideView()
                binding.layoutChatAnswerItemSceneError.showView()
                // Error always shows the fixed loading-failed string, not any message content.
                binding.layoutChatAnswerItemSceneError.text =
                    context.getString(StringR.string.loading_failed_please_try_again_later)
            }


            // The aborted notice gets a fixed 42pt height; Prepare, Start, Receive and History
            // restore WRAP_CONTENT.
            ChatEvent.Termination -> {
                //终止
                lastAnswerContent = ""
                binding.layoutChatAnswerSceneAnswerTv.showView()
                binding.layoutChatAnswerSceneAnswerTv.text =
                    CompatUtils.getStringRes(StringR.string.response_aborted_9f249b)
                binding.layoutChatAnswerSceneAnswerTv.layoutParams.let {
                    it.height =  AdaptScreenUtils.pt2Px(42f)
                    binding.layoutChatAnswerSceneAnswerTv.layoutParams = it
                }
            }

            is ChatEvent.Close -> {
                //关闭
            }

            is ChatEvent.Receive -> {
                //接收
                bindMessage(data)
                binding.layoutChatAnswerSceneAnswerTv.layoutParams.let {
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.layoutChatAnswerSceneAnswerTv.layoutParams = it
                }
            }

            is ChatEvent.History -> {
                // History binds text and restores WRAP_CONTENT like Receive.
                bindMessage(data)
                binding.layoutChatAnswerSceneAnswerTv.layoutParams.let {
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.layoutChatAnswerSceneAnswerTv.layoutParams = it
                }
            }

            else -> {}
        }
    }

    /**
     * The equality check uses the untrimmed answerContent, while the rendered text is trimmed.
     */
    fun bindMessage(vm: ChatVm) {
        // A non-empty sideContent takes priority over answerContent and clears
        // lastAnswerContent.
        if (!TextUtils.isEmpty(vm.message.sideContent)) {
            lastAnswerContent = ""
            binding.layoutChatAnswerSceneAnswerTv.text = vm.message.sideContent
            binding.layoutChatAnswerSceneAnswerTv.showView()
        } else {
            val answerContent = vm.message.answerContent
            // An empty answerContent equals a cleared cache, so after Start the bubble stays
            // hidden until real content arrives.
            if (!TextUtils.equals(lastAnswerContent, answerContent)) {
                binding.layoutChatAnswerSceneAnswerTv.setMarkdownText(answerContent.trim())
                binding.layoutChatAnswerSceneAnswerTv.showView()
            }
            // Updated even when nothing was rendered, so the cache always tracks the latest
            // answerContent.
            lastAnswerContent = answerContent
        }
    }
}
