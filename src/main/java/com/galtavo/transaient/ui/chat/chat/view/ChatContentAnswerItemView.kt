/*
 * Renders one assistant answer bubble in the chat, driven by setData with a ChatVm whose current
 * stream event picks one branch of a when block, each of which sets the visibility of content,
 * error, suggestions and the operation row and writes plain or markdown text. Across repeated
 * Receive calls the view keeps the last answer and reasoning text, so it only re-renders markdown
 * that changed and can tell when the first answer chunk arrives, at which point the deep-thinking
 * label switches to the elapsed thinking time. The collapsible deep-thinking section uses the
 * arrow icon's selected state as its expanded flag, which setData, expandDepthContent and
 * toggleDepthContent all read and write. setRecommend rebuilds the suggestion row from scratch on
 * every Close and Receive event.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.Space

import app.chat.ui.AnswerItemLayoutBuilder
import app.chat.ui.ChatAnswerClickHandler

import app.insets.addHorizontalLinearLayout
import app.insets.TimeSizeFormatKt.formatSecondsClock
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView

import app.reflect.CompatUtils

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutChatAnswerItemBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.view.DbLinerLayout

class ChatContentAnswerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : DbLinerLayout(context, attrs) {

    companion object {
        const val defaultFlag = 0
    }

    // 回调接口，定义推荐点击事件
    var onClickRecommendListener: ((String) -> Unit)? = null

    var mTTsListener: (() -> Unit)? = null
    /**
     * Answer text from the last render; Termination, Start and Prepare reset it to "", so the next
     * non-empty Receive answer counts as the first chunk.
     */
    var lastAnswerContent: String? = ""
    /**
     * Reasoning text last rendered, compared on each Receive so unchanged reasoning is not parsed
     * as markdown again.
     */
    var lastReasoningContent: String? = ""

    /**
     * Inflates the layout with this view as its parent, so the bound views are children of this
     * LinearLayout.
     */
    val binding: LayoutChatAnswerItemBinding =
        LayoutChatAnswerItemBinding.bind(View.inflate(context, R.layout.layout_chat_answer_item, this))

    init {
        orientation = VERTICAL
        // The arrow's selected state is the expanded flag of the deep-thinking section; it starts
        // collapsed.
        binding.layoutChatAnswerItemDepthIv.isSelected = false
        // Each of the three targets gets a ChatAnswerClickHandler with this view and its own
        // index, and rapid taps inside 200 ms are throttled.
        binding.layoutChatAnswerItemDepthLl.setThrottledClickListener(200L, ChatAnswerClickHandler(this, 0))
        binding.layoutChatAnswerItemDepthIv.setThrottledClickListener(200L, ChatAnswerClickHandler(this, 1))
        binding.layoutChatAnswerItemCopyV.setThrottledClickListener(200L, ChatAnswerClickHandler(this, 2))
    }

    fun setData(isLast: Boolean, data: ChatVm) {
        val isInterrupt = data.currentEvent == ChatEvent.Error
        // Termination fixes answerTv's height at 30 pt, so every other event puts the height back
        // to wrap content when a previous Termination bind left it fixed.
        if (data.currentEvent != ChatEvent.Termination && binding.answerTv.layoutParams.height != WRAP_CONTENT) {
            binding.answerTv.layoutParams = binding.answerTv.layoutParams.apply { height = WRAP_CONTENT }
        }
        // Only Error hides the content and shows the error frame; later branches such as Close and
        // Receive may hide the error frame again, so this must run before the when block.
        if (!isInterrupt) {
            binding.layoutChatAnswerItemContentLl.showView()
            binding.layoutChatAnswerItemErrorFl.hideView()
        } else {
            binding.layoutChatAnswerItemContentLl.hideView()
            binding.layoutChatAnswerItemErrorFl.showView()
        }
        when {

            data.currentEvent == ChatEvent.Termination -> {
                lastAnswerContent = ""
                binding.answerTv.showView()

                val string = CompatUtils.getStringRes(StringR.string.response_aborted_9f249b)
                binding.answerTv.text = string
                // New LayoutParams replace the old ones, dropping any margins, and pin the height
                // so the aborted message takes one short row.
                binding.answerTv.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, AdaptScreenUtils.pt2Px(30f))
                val string2 = CompatUtils.getStringRes(StringR.string.deep_thinking_6df621)
                binding.layoutChatAnswerItemDepthContentTv.text = string2
                // The operation row appears only on the last item and only when the answer has a
                // matching ask.
                binding.answerItemOperateContentLl.setViewVisible(isLast && data.askChatVm != null)
            }

            data.currentEvent == ChatEvent.Start || data.currentEvent == ChatEvent.Prepare -> {
                lastAnswerContent = ""
                // A missing agent model counts as depth switch off.
                val isDepthSwitch = data.mAgentModel?.isDepthSwitch ?: false
                binding.layoutChatAnswerItemDepthContent.setViewVisible(isDepthSwitch)
                if (isDepthSwitch) {
                    val string2 = CompatUtils.getStringRes(StringR.string.deep_thinking_in_progress_in_deep_thinking_in_deep_thinking_25ca03)
                    binding.layoutChatAnswerItemDepthTv.text = string2
                    binding.layoutChatAnswerItemDepthContentTv.text = ""
                    // Must run before isSelected becomes true below, since expandDepthContent
                    // returns at once when the arrow is already selected.
                    expandDepthContent()
                    binding.layoutChatAnswerItemDepthIv.isSelected = true
                } else {
                    binding.answerTv.showView()
                    binding.answerTv.text = ""
                }
            }

            data.currentEvent is ChatEvent.Close -> {
                binding.answerTv.setMarkdownText(data.message.content)
                binding.layoutChatAnswerItemRecommendFl.setViewVisible(!data.message.suggestions.isNullOrEmpty())
                binding.layoutChatAnswerItemErrorFl.hideView()
                binding.answerItemOperateContentLl.setViewVisible(isLast)
                // A null suggestion list is treated as empty, which hides the suggestion row.
                setRecommend(data.message.suggestions ?: emptyList())
                // 设置复制按钮可见
                binding.layoutChatAnswerItemCopyV.showView()
            }

            data.currentEvent is ChatEvent.Receive -> {
                binding.layoutChatAnswerItemErrorFl.hideView()
                var answerContent = data.message.answerContent
                // 获取推理内容
                val reasoningContent = data.message.reasoningContext

                // The operation row appears only once the message is marked ended and this is the
                // last item.
                binding.answerItemOperateContentLl.setViewVisible(data.message.isEnd && isLast)
                if (answerContent.isNullOrEmpty() && reasoningContent.isNullOrEmpty()) {
                    binding.answerTv.text = ""
                } else {
                    binding.answerTv.showView()
                    // Streaming resends the full text, so markdown is parsed again only when the
                    // answer actually changed.
                    if (!TextUtils.equals(lastAnswerContent, answerContent)) {
                        binding.answerTv.setMarkdownText(answerContent)
                    }
                    // 更新思考时间显示
                    if (
                        lastAnswerContent.isNullOrEmpty()
                        && answerContent.isNullOrEmpty()
                        && !TextUtils.equals(binding.layoutChatAnswerItemDepthTv.text?.toString(), CompatUtils.getStringRes(StringR.string.considered_deeply_25ca03))
                    ) {
                        binding.layoutChatAnswerItemDepthTv.text = CompatUtils.getStringRes(StringR.string.considered_deeply_time_taken_25ca03)
                    }

                    // True only on the first Receive that carries answer text after a reset.
                    if (lastAnswerContent.isNullOrEmpty() && !answerContent.isNullOrEmpty()) {
                        // 更新思考时间显示
                        if (data.message.reasoningStartTime == 0L) {
                            binding.layoutChatAnswerItemDepthTv.text =
                                CompatUtils.getStringRes(StringR.string.considered_deeply_6df621)
                        } else {
                            // Integer division truncates: a start 12,500 ms before now gives 12 s,
                            // shown by formatSecondsClock(12) inside the format string; anything
                            // under 1,000 ms gives 0 and the else label.
                            val seconds =
                                (System.currentTimeMillis() - data.message.reasoningStartTime) / 1000
                            if (seconds > 0) {
                                val timeText = String.format(
                                    CompatUtils.getStringRes(StringR.string.deeply_thought_time_taken_a),
                                    formatSecondsClock(seconds.toInt())
                                )
                                binding.layoutChatAnswerItemDepthTv.text = timeText
                            } else {
                                binding.layoutChatAnswerItemDepthTv.text =
                                    CompatUtils.getStringRes(StringR.string.deep_thinking_6df621)
                            }
                        }
                    }
                    // Updated only when some answer or reasoning text is present, so an all-empty
                    // Receive leaves the first-chunk detection pending.
                    lastAnswerContent = answerContent
                    // 处理推理内容
                    if (binding.layoutChatAnswerItemDepthIv.isSelected) {
                        // Reasoning text is shown only while the section is expanded.
                        binding.layoutChatAnswerItemDepthContentTv.showView()
                    }
                    // Empty reasoning never overwrites what is already shown.
                    if (!TextUtils.equals(lastReasoningContent, reasoningContent) && !reasoningContent.isNullOrEmpty()) {
                        binding.layoutChatAnswerItemDepthContentTv.setMarkdownText(reasoningContent)
                    }
                    lastReasoningContent = reasoningContent
                }

                Log.e("ChatIntent", "setData:${data.currentEvent} data=${data.message.suggestions} ")
                // Suggestions are rebuilt on every Receive, so they may appear before the stream
                // ends.
                setRecommend(data.message.suggestions ?: emptyList())
            }

            // The copy button stays hidden for a failed answer, while the operation row is still
            // shown.
            data.currentEvent == ChatEvent.Error -> {
                binding.layoutChatAnswerItemContentLl.hideView()
                binding.layoutChatAnswerItemRecommendFl.hideView()
                binding.answerItemOperateContentLl.showView()
                binding.layoutChatAnswerItemErrorFl.showView()
                binding.layoutChatAnswerItemErrorFl.text =
                    context.getString(StringR.string.loading_failed_please_try_again_later)
                binding.layoutChatAnswerItemCopyV.hideView()
            }

            data.currentEvent == ChatEvent.History -> {
                binding.answerTv.showView()
                binding.answerTv.setMarkdownText(data.message.content)
                binding.answerItemOperateContentLl.setViewVisible(isLast)
            }
        }

    }

    /**
     * Opens the deep-thinking section without touching isSelected; callers set the flag
     * themselves, and an already selected arrow makes this a no-op.
     */
    fun expandDepthContent() {
        if (binding.layoutChatAnswerItemDepthIv.isSelected) {
            return
        }
        // 将箭头旋转180度
        binding.layoutChatAnswerItemDepthIv.rotation = 180f
        // 显示内容视图
        if (binding.layoutChatAnswerItemDepthContentTv.text?.isNotEmpty() == true) {
            binding.layoutChatAnswerItemDepthContentTv.showView()
        }
        // 深度思考区域宽度铺满
        binding.layoutChatAnswerItemDepthContent.layoutParams =
            LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = AdaptScreenUtils.pt2Px(16f)
            }
    }

    /**
     * Collapses when selected and expands otherwise, then flips the flag; expansion must happen
     * before the flip or expandDepthContent would return early.
     */
    fun toggleDepthContent() {
        if (binding.layoutChatAnswerItemDepthIv.isSelected) {
            // 将箭头恢复到原始位置
            binding.layoutChatAnswerItemDepthIv.rotation = 0f
            // 隐藏内容视图
            binding.layoutChatAnswerItemDepthContentTv.hideView()
            // 恢复深度思考区域的布局参数为自适应
            binding.layoutChatAnswerItemDepthContent.layoutParams = LinearLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT
            ).apply {
                bottomMargin = AdaptScreenUtils.pt2Px(16f)
            }
        } else {
            expandDepthContent()
        }
        binding.layoutChatAnswerItemDepthIv.isSelected = !binding.layoutChatAnswerItemDepthIv.isSelected
    }

    /**
     * Removes every child first, so repeated calls never stack duplicate suggestions.
     */
    private fun setRecommend(dataList: List<String>) {
        binding.layoutChatAnswerItemRecommendFl.removeAllViews()
        if (dataList.isNotEmpty()) {
            binding.layoutChatAnswerItemErrorFl.hideView()
            binding.layoutChatAnswerItemRecommendFl.showView()
            // 为第一个布局子项添加左侧间距
            binding.layoutChatAnswerItemRecommendFl.addView(
                Space(context),
                0,
                LinearLayout.LayoutParams(
                    AdaptScreenUtils.pt2Px(1f),
                    AdaptScreenUtils.pt2Px(16f)
                )
            )
        } else {
            binding.layoutChatAnswerItemRecommendFl.hideView()
        }
        dataList.forEachIndexed { index, item ->
            // 使用封装的方法添加线性布局子项
            binding.layoutChatAnswerItemRecommendFl.addHorizontalLinearLayout(
                WRAP_CONTENT,
                AnswerItemLayoutBuilder(item, this@ChatContentAnswerItemView),
            )
            // 不是最后一个子项则添加右侧间距
            if (index < dataList.size - 1) {
                // This overload takes width and height in pixels, giving the same 1×16 pt gap as
                // the leading spacer.
                binding.layoutChatAnswerItemRecommendFl.addView(
                    Space(context),
                    AdaptScreenUtils.pt2Px(1f),
                    AdaptScreenUtils.pt2Px(16f)
                )
            }
        }
    }
}
