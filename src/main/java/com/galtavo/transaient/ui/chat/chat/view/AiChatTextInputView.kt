package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.h_2
import androidx.appcompat.widget.o2_2
import app.chat.ui.AiChatTextInputActionListener
import app.chat.ui.AiChatTextInputCallback
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextModel
import app.chat.ui.ChatLoadingCallback
import app.chat.ui.EditorActionHandler
import app.chat.ui.FocusChangeHandler
import app.chat.ui.VoiceInput
import app.chat.ui.VoiceInputNone
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import chat.note.ChatResponseAccumulator
import chat.note.EmptyChatEvent
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ViewAiChatInputViewBinding
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import com.galtavo.transaient.ui.view.DbConstraintLayout
import routing.Action

/**
 * Input bar that switches between typing and hold-to-talk. aiChatTextModel == VoiceInputNone means
 * text mode; any other value is treated as voice mode.
 */
class AiChatTextInputView(context: Context, attrs: AttributeSet?) : DbConstraintLayout(context, attrs) {

    private val binding = ViewAiChatInputViewBinding.inflate(LayoutInflater.from(context), this)

    private var aiChatTextModel: AiChatTextModel = VoiceInputNone

    var mSwitchModelCallback: Action? = null

    var chatEvent: ChatEvent? = null
        private set

    var mviDispatcher: ChatRequest? = null


    companion object {
        const val DEFAULT_VALUE = 0


        /**
         * 在文字输入与语音输入之间切换
         */
        @JvmStatic
        fun toggleAiChatTextModel(aichatTextInputView: AiChatTextInputView) {
            // Any mode other than VoiceInputNone goes back to text. From text it always enters
            // VoiceInput(false), which keeps the mic button visible.
            if (aichatTextInputView.aiChatTextModel == VoiceInputNone) {
                aichatTextInputView.setAiChatTextModel(VoiceInput(false))
            } else {
                aichatTextInputView.setAiChatTextModel(VoiceInputNone)
            }
        }
    }

    init {
        val b = binding
        clipChildren = false
        b.ivAiChatMic.setImageDrawable(DrawableBuilder().apply {
            val micDrawable = getDrawable(R.drawable.icon_mic, null)
            stateful = true
            normalIcon = micDrawable
            val keyboardDrawable = getDrawable(R.drawable.icon_keyboard, null)
            stateful = true
            activeIcon = keyboardDrawable
        }.build())
        b.etAiChatInputText.onFocusChangeListener = FocusChangeHandler(this, 0)
        b.etAiChatInputText.addTextChangedListener(o2_2(this, 1))
        b.ivAiChatInput.onSendChatClickListener = AiChatTextInputActionListener(this, 0)
        b.ivAiChatInput.onSendInputClickListener = AiChatTextInputActionListener(this, 1)
        b.etAiChatInputText.setOnEditorActionListener(EditorActionHandler(this, 0))
        b.ivAiChatMic.setThrottledClickListener(200L, androidx.mediarouter.app.c(this, 6))

        b.ivAiChatInput.onChangeStateListener = AiChatTextInputCallback(this, 1)
        b.aiChatInputView.mTouchEvent = AiChatTextInputCallback(this, 2)
        b.aiChatInputView.mOnRecordStartFinish = ChatLoadingCallback(this)
        b.aiChatInputView.mOnRecordEndFinish = AiChatTextInputCallback(this, 0)

        // Runs after all listeners are attached, so the views and padding match the starting
        // VoiceInputNone value.
        setAiChatTextModel(VoiceInputNone)
    }

    /**
     * Declared after init, so it is still unassigned while init runs and must not be used from
     * there. onDetachedFromWindow removes it.
     */
    private val pendingCallback = h_2(this, context, 17)


    fun updateLoadingState(chatEvent2: ChatEvent) {
        this.chatEvent = chatEvent2
        binding.apply {

            // In text mode, typed text takes priority: the button shows the sending state rather
            // than the event's state.
            if (aiChatTextModel is VoiceInputNone) {
                if (TextUtils.isEmpty(etAiChatInputText.text)) {
                    ivAiChatInput.onChatEvent(chatEvent2)
                } else {
                    ivAiChatInput.showSendingState()
                }
                return
            }
            // While a voice press is held, the send button stays hidden whatever the event is.
            if (aiChatInputView.hasTouchDown) {
                ivAiChatInput.hideView()
                return
            }

            ivAiChatInput.onChatEvent(chatEvent2)
        }
    }

    /**
     * Text mode uses 8pt top and bottom padding and a zero bottom margin. Voice mode moves that
     * 8pt to the button's bottom margin and drops the padding. A model that is neither
     * VoiceInputNone nor VoiceInput only updates the field, not the views.
     */
    private fun setAiChatTextModel(aiChatTextModel2: AiChatTextModel) {
        this.aiChatTextModel = aiChatTextModel2
        (aiChatTextModel2 == VoiceInputNone).apply {
            if (this) {
                binding.apply {
                    aiChatInputView.hideView()
                    ivAiChatMic.showView()
                    etAiChatInputText.showView()
                    ivAiChatInput.showView()
                    ivAiChatMic.isSelected = false
                    ivAiChatInput.resetState()
                    setPadding(0, AdaptScreenUtils.pt2Px(8f), 0, AdaptScreenUtils.pt2Px(8f))
                    (ivAiChatInput.layoutParams as  ViewGroup.MarginLayoutParams).bottomMargin = 0
                }
            } else {

                (aiChatTextModel2 as? VoiceInput)?.let {
                    val isInput = it.isInput
                    binding.apply {
                        aiChatInputView.showView()
                        ivAiChatMic.isSelected = true
                        // VoiceInput(true) hides the mic; VoiceInput(false) keeps it visible.
                        ivAiChatMic.setViewVisible(!isInput)

                        etAiChatInputText.hideView()
                        ivAiChatInput.hideView()
                        ivAiChatInput.imageVisibleOnIdle = false
                        // The soft keyboard is hidden together with the field, so it does not stay
                        // open over the record view.
                        KeyboardUtils.hideSoftInput(etAiChatInputText)

                        (ivAiChatInput.layoutParams as  ViewGroup.MarginLayoutParams).bottomMargin = AdaptScreenUtils.pt2Px(8f)

                        setPadding(0,0,0,0)
                    }
                }            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.apply {
            root.removeCallbacks(pendingCallback)
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()

    }

    /**
     * input 的发送消息
     */
    fun sendText(text1: String) {
        // The keyboard is hidden and the field cleared on every call. Empty text dispatches
        // nothing, and a null mviDispatcher drops the message silently.
        binding.apply {
            KeyboardUtils.hideSoftInput(etAiChatInputText)
            if (!TextUtils.isEmpty(text1)) {
                if (ivAiChatInput.state == 1) {
                    // Must be dispatched before the new message, never after it.
                    mviDispatcher?.input(EmptyChatEvent)
                }

                mviDispatcher?.input(ChatResponseAccumulator(MessageBean.create().apply {
                    msgType = 1
                    content = text1
                    end = true
                }.let {
                  val vm =  ChatVm(it)
                    // The message's fields are copied onto the ChatVm, with problem set to the
                    // same text as content.
                    vm.type = 1
                    vm.problem = text1
                    vm
                }))

            }
            etAiChatInputText.setText("")
        }

    }
}
