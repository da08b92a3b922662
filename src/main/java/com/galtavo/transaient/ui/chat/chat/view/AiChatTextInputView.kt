/*
 * A chat input bar that switches between a typed text field and a hold-to-talk recorder, and turns
 * typed or recognised text into a question for the ChatRequest dispatcher. Typed text leaves
 * through the send button or the keyboard action, and spoken text through the recorder's
 * callbacks. Both go through sendText, which wraps the text in a ChatVm inside a
 * ChatResponseAccumulator. setAiChatTextModel lays out the views for the current mode, and
 * updateLoadingState sets the send button from the last ChatEvent, the mode, the field's text and
 * whether the recorder is held. Nothing is sent until mviDispatcher is set.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextModel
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

class AiChatTextInputView(context: Context, attrs: AttributeSet?) : DbConstraintLayout(context, attrs) {

    val binding = ViewAiChatInputViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The current mode. Inside this class only setAiChatTextModel assigns it, so the views stay in
     * step with it.
     */
    private var aiChatTextModel: AiChatTextModel = AiChatTextModel.TextInput

    var mSwitchModelCallback: (() -> Any?)? = null

    /**
     * The last event passed to updateLoadingState, kept so it can be applied again when a voice
     * press ends. It is null until the first event.
     */
    var chatEvent: ChatEvent? = null
        private set

    /**
     * Receives every outgoing question and stop event. While it is null, sends and stop clicks are
     * dropped, though sendText still clears the field.
     */
    var mviDispatcher: ChatRequest? = null


    companion object {
        const val DEFAULT_VALUE = 0


        /**
         * 在文字输入与语音输入之间切换
         */
        @JvmStatic
        fun toggleAiChatTextModel(aichatTextInputView: AiChatTextInputView) {
            // TextInput goes to VoiceInput(false), which keeps the mic switch visible. Any other
            // mode, whatever its flag, goes back to TextInput.
            if (aichatTextInputView.aiChatTextModel == AiChatTextModel.TextInput) {
                aichatTextInputView.setAiChatTextModel(AiChatTextModel.VoiceInput(false))
            } else {
                aichatTextInputView.setAiChatTextModel(AiChatTextModel.TextInput)
            }
        }
    }

    init {
        val b = binding
        clipChildren = false
        // One drawable holds both the mic icon as the normal state and the keyboard icon as the
        // active state. setAiChatTextModel flips ivAiChatMic.isSelected between modes.
        b.ivAiChatMic.setImageDrawable(DrawableBuilder().apply {
            val micDrawable = getDrawable(R.drawable.icon_mic, null)
            stateful = true
            normalIcon = micDrawable
            val keyboardDrawable = getDrawable(R.drawable.icon_keyboard, null)
            stateful = true
            activeIcon = keyboardDrawable
        }.build())
        // The send button shows while the field has focus, ready to send when it holds text.
        b.etAiChatInputText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            b.ivAiChatInput.updateVisibility(hasFocus, !TextUtils.isEmpty(b.etAiChatInputText.text))
        }
        // Mirrors the focus listener so the send button also updates as text is typed or cleared,
        // including when sendText empties the field.
        b.etAiChatInputText.doAfterTextChanged {
            b.ivAiChatInput.updateVisibility(b.etAiChatInputText.hasFocus(), !it.isNullOrEmpty())
        }
        // The send button sends the typed text; the spinner while an answer streams stops it.
        b.ivAiChatInput.onSendInputClickListener = { sendText(b.etAiChatInputText.text.toString().trim()) }
        b.ivAiChatInput.onSendChatClickListener = { mviDispatcher?.input(EmptyChatEvent.INSTANCE) }
        // Only editor action ids 4 and 6 send. Returning true consumes them, and returning false
        // for any other id leaves it to the field's default handling.
        b.etAiChatInputText.setOnEditorActionListener { _: TextView, actionId: Int, _ ->
            if (actionId != 4 && actionId != 6) {
                false
            } else {
                sendText(b.etAiChatInputText.text.toString().trim())
                true
            }
        }
        b.ivAiChatMic.setThrottledClickListener(200L) { toggleAiChatTextModel(this) }

        // The mic switch waits while an answer streams.
        b.ivAiChatInput.onChangeStateListener = { state -> b.ivAiChatMic.isEnabled = state != 1 }
        // A held voice press hides the send button; letting go shows it for the last event again.
        b.aiChatInputView.mTouchEvent = { down: Boolean ->
            if (down) b.ivAiChatInput.hideView() else chatEvent?.let { updateLoadingState(it) }
        }
        // The recognised text is being sent (true) or there was none to send (false).
        b.aiChatInputView.mOnRecordStartFinish = { sending: Boolean ->
            updateLoadingState(if (sending) ChatEvent.Prepare else ChatEvent.Close)
        }
        // The recognised text is sent as a typed question would be.
        b.aiChatInputView.mOnRecordEndFinish = { text: String -> sendText(text) }

        // The field already starts as TextInput, but the views only take the text-mode layout,
        // padding and margins once this runs.
        setAiChatTextModel(AiChatTextModel.TextInput)
    }

    private val pendingCallback = Runnable { KeyboardUtils.showSoftInput(binding.etAiChatInputText) }


    /**
     * Stores the event, then picks the send button's state. In text mode with an empty field, the
     * button follows the event; with text in the field it stays a send button whatever the event.
     * In voice mode the button stays hidden while the recorder is held and follows the event
     * otherwise. For example, an event that arrives mid-press in voice mode only hides the button;
     * on release, mTouchEvent(false) calls back here with the stored event and the button shows
     * it.
     */
    fun updateLoadingState(chatEvent2: ChatEvent) {
        this.chatEvent = chatEvent2
        binding.apply {

            if (aiChatTextModel is AiChatTextModel.TextInput) {
                if (TextUtils.isEmpty(etAiChatInputText.text)) {
                    ivAiChatInput.onChatEvent(chatEvent2)
                } else {
                    ivAiChatInput.showSendingState()
                }
                return
            }
            if (aiChatInputView.hasTouchDown) {
                ivAiChatInput.hideView()
                return
            }

            ivAiChatInput.onChatEvent(chatEvent2)
        }
    }

    /**
     * Stores the mode, then shows or hides views for it. Text mode shows the field, mic switch and
     * send button, resets the button, and moves the spacing into 8 pt of vertical padding. Voice
     * mode shows the recorder and hides the field, the send button and the soft keyboard. It also
     * moves the spacing into an 8 pt bottom margin on the button and sets the padding to zero.
     */
    private fun setAiChatTextModel(aiChatTextModel2: AiChatTextModel) {
        this.aiChatTextModel = aiChatTextModel2
        (aiChatTextModel2 == AiChatTextModel.TextInput).apply {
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

                (aiChatTextModel2 as? AiChatTextModel.VoiceInput)?.let {
                    val isInput = it.isInput
                    binding.apply {
                        aiChatInputView.showView()
                        ivAiChatMic.isSelected = true
                        // The mic switch stays visible only when isInput is false, which is the
                        // value toggleAiChatTextModel passes.
                        ivAiChatMic.setViewVisible(!isInput)

                        etAiChatInputText.hideView()
                        ivAiChatInput.hideView()
                        ivAiChatInput.imageVisibleOnIdle = false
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
        binding.apply {
            KeyboardUtils.hideSoftInput(etAiChatInputText)
            if (!TextUtils.isEmpty(text1)) {
                if (ivAiChatInput.state == 1) {
                    mviDispatcher?.input(EmptyChatEvent.INSTANCE)
                }

                // The question goes out as a finished message with msgType 1, wrapped in a ChatVm
                // of type 1 whose problem holds the same text.
                mviDispatcher?.input(ChatResponseAccumulator(MessageBean.create().apply {
                    msgType = 1
                    content = text1
                    isEnd = true
                }.let {
                  val vm =  ChatVm(it)
                    vm.type = 1
                    vm.problem = text1
                    vm
                }))

            }
            // Clearing the field fires the text watcher set in init, which updates the send
            // button.
            etAiChatInputText.setText("")
        }

    }
}
