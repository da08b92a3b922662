/*
 * A chat input bar that switches between typed text and hold-to-speak voice input, and passes
 * typed messages to the attached ChatRequest. The current mode lives in aiChatTextModel, and
 * setMAiChatTextModel is the one place that swaps visible widgets, padding and margins to match
 * it. Focus changes, the mic button, toggleVoiceInputMode, applyInputModel and resetVoiceInput all
 * change the mode through that method. Touch and recording callbacks from the voice view and text
 * edits feed updateForEvent or the send button's onChatEvent. The host assigns chatRequest; while
 * it is null, sendTextMessage delivers nothing and only clears the field.
 */
package com.galtavo.transaient.ui.chat.scene.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import chat.note.ChatResponseAccumulator
import chat.note.EmptyChatEvent
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextModel as PolicyLogger
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextModel.VoiceInput
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextModel.TextInput as VoiceInputNone
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ViewAiChatInputSceneViewBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.zenderex.atmosphere.skin.R as SkinR
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.resetRotation
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView

class AiChatSceneTextInputView(context: Context, attrs: AttributeSet?) :
    DbConstraintLayout(context, attrs) {

    /**
     * Inflated into this layout in init; every child view is reached through it.
     */
    val binding: ViewAiChatInputSceneViewBinding
    /**
     * Invoked after each throttled mic click, once the mode has already been toggled.
     */
    var mSwitchModelCallback: (() -> Any?)? = null
    /**
     * While its isRequestActive is true, typing and sending push extra events before the new
     * message. If null, nothing is delivered.
     */
    var chatRequest: ChatRequest? = null
    /**
     * Invoked from mOnRecordStartFinish, right after updateForEvent(ChatEvent.Start).
     */
    var onHoldToSpeakRecordConfirmed: (() -> Any?)? = null
    /**
     * Invoked on touch down in the voice view, after updateForEvent(ChatEvent.Start).
     */
    var onHoldToSpeakPress: (() -> Any?)? = null
    /**
     * Assigned at the end of init because a val must be set there; onDetachedFromWindow removes
     * any pending post of it from binding.root.
     */
    private val hideLoadingRunnable: Runnable

    /**
     * VoiceInputNone marks text mode. A VoiceInput marks voice mode, and its isInput flag controls
     * the mic button. Assigned at once in init.
     */
    private lateinit var aiChatTextModel: PolicyLogger

    init {

        binding =
            ViewAiChatInputSceneViewBinding.bind(
                View.inflate(context, R.layout.view_ai_chat_input_scene_view, this)
            )
        aiChatTextModel = VoiceInputNone
        // Lets child views draw outside this layout's bounds.
        clipChildren = false

        var micIcon =
            getDrawable(
                R.drawable.icon_mic,
                null
            )
        micIcon?.setTint(getColor(SkinR.color.colorgraywhite, null))

        var keyboardIcon =
            getDrawable(
                R.drawable.icon_keyboard,
                null
            )
        keyboardIcon?.setTint(getColor(SkinR.color.colorgraywhite, null))
        // Mic icon when unselected and keyboard icon when selected, matching the isSelected values
        // that setMAiChatTextModel writes for text and voice mode.
        val selector = DrawableBuilder().apply {
            unSelectedDrawable = micIcon
            hasSelectDrawable = true
            selectedDrawable = keyboardIcon
        }.build()
        binding.ivAiSceneChatMic.setImageDrawable(selector)

        binding.etAiChatSceneInputText.apply {
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Focusing the field while in voice mode returns to text mode. The check skips
                    // re-applying text mode, which would reset the send button again.
                    if (!(aiChatTextModel is VoiceInputNone)) {
                        setMAiChatTextModel(VoiceInputNone)
                    }
                }
            }
            // Empty text hides the button's idle image. Non-empty text shows it, and if a request
            // is active and the button state is not 2, it pushes ChatEvent.Close into the button.
            addTextChangedListener {
                binding.ivAiChatSceneInput.apply {
                    if (it.isNullOrEmpty()) {
                        binding.ivAiChatSceneInput.imageVisibleOnIdle = false
                    } else {
                        binding.ivAiChatSceneInput.imageVisibleOnIdle = true
                        if (chatRequest != null && chatRequest?.isRequestActive == true) {
                            if (state != 2) {
                                onChatEvent(ChatEvent.Close)
                            }
                        }
                    }
                }
            }
        }
        with(binding.ivAiChatSceneInput) {
            //发送按钮
            onSendChatClickListener = {
                onChatEvent(ChatEvent.Close)
            }
            // Tapping the button in its input role sends the field's current text.
            onSendInputClickListener = {
                sendTextMessage(binding.etAiChatSceneInputText.text.toString())
            }
        }
        // Any editor action sends the text; returning true consumes the action.
        binding.etAiChatSceneInputText.setOnEditorActionListener { _, _, _ ->
            sendTextMessage(binding.etAiChatSceneInputText.text.toString())
            true
        }

        // Gives the send button's image separate backgrounds and icons for its selected and
        // unselected states.
        with(binding.ivAiChatSceneInput.mImageView) {
            background = DrawableBuilder().apply {
                hasSelectDrawable = true
                selectedDrawable = DrawableBuilder().apply {
                    solidColor = getColor(SkinR.color.colorprimary, context)
                    shape = 2
                }.build()
                hasSelectDrawable = true
                unSelectedDrawable = DrawableBuilder().apply {
                    solidColor = getColor(
                        SkinR.color.colorfilltertiary,
                        context
                    )
                    shape = 2
                }.build()
            }.build()

            binding.ivAiChatSceneInput.mImageView.setImageDrawable(
                DrawableBuilder().apply {
                    hasSelectDrawable = true
                    selectedDrawable = getDrawable(R.drawable.icon_selec_ai_chat_send, null)
                    hasSelectDrawable = true
                    unSelectedDrawable = getDrawable(R.drawable.icon_scene_input_v, null)
                }.build()
            )
        }

        val loadingIcon = getDrawable(
            R.drawable.icon_synchronous_loader,
            null
        )
        loadingIcon?.setTint(getColor(SkinR.color.colortextsolidprimary, null))

        binding.ivAiSceneVoiceLoading.setImageDrawable(loadingIcon)

        with(binding.viewAiChatSceneInputView) {
            mTextView.setTextColor(getColor(SkinR.color.colortextsolidprimary, context))
            mTipTextView.setTextColor(getColor(SkinR.color.colortextsolidprimary, context))
        }

        // Clicks closer together than 200 ms are dropped; the mode flips before the host callback
        // runs.
        binding.ivAiSceneChatMic.setThrottledClickListener(200L) {
            toggleVoiceInputMode(this@AiChatSceneTextInputView)
            mSwitchModelCallback?.invoke()
        }

        with(binding.ivAiChatSceneInput) {
            // States 0 and 2 make the mic visible; any other state leaves its visibility as it is.
            onChangeStateListener = {
                when (it) {
                    0 -> {
                        binding.ivAiSceneChatMic.setViewVisible(true)
                    }

                    2 -> {
                        binding.ivAiSceneChatMic.setViewVisible(true)
                    }
                }
            }
        }


        binding.viewAiChatSceneInputView.apply {
            // On press, the button gets Start and the host is told. On release, Close is sent only
            // if a request is active.
            mTouchEvent = {
                if (it) {
                    updateForEvent(ChatEvent.Start)
                    onHoldToSpeakPress?.invoke()
                } else {
                    chatRequest?.let { request ->
                        if (request.isRequestActive) {
                            updateForEvent(ChatEvent.Close)
                        }
                    }
                }
            }

            mOnVoiceProcessingState = { state ->
                when (state) {

                    // Only a false processing state pushes Start; true is ignored.
                    false -> {
                        updateForEvent(ChatEvent.Start)
                    }

                    else -> {}
                }
            }
            mOnRecordStartFinish = {
                updateForEvent(ChatEvent.Start)
                onHoldToSpeakRecordConfirmed?.invoke()
            }

            mOnRecordEndFinish = {

                updateForEvent(ChatEvent.Close)
            }
        }

        // Applies the initial text mode: padding, margins and visibility.
        setMAiChatTextModel(aiChatTextModel)

        hideLoadingRunnable = Runnable {
            binding.ivAiSceneVoiceLoading.resetRotation()
            binding.ivAiSceneVoiceLoading.hideView()
        }
    }

    /**
     * Removes the pending hide runnable and stops the loader's rotation, so nothing updates these
     * views after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.root.removeCallbacks(hideLoadingRunnable)
        binding.ivAiSceneVoiceLoading.resetRotation()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Text mode hides the loader and voice view, shows the mic, field and send button, and
     * unselects the mic. It also resets the button and uses 8pt vertical padding with no bottom
     * margin. Voice mode hides the field, send button and soft keyboard, and selects the mic. It
     * shows the mic only when isInput is false and moves the 8pt spacing from padding onto the
     * send button's bottom margin.
     */
    private fun setMAiChatTextModel(mAiChatTextModel: PolicyLogger) {
        this.aiChatTextModel = mAiChatTextModel
        val isNone = mAiChatTextModel == VoiceInputNone
        if (isNone){
            //文字
            binding.ivAiSceneVoiceLoading.resetRotation()
            binding.ivAiSceneVoiceLoading.hideView()
            binding.viewAiChatSceneInputView.hideView()
            binding.ivAiSceneChatMic.showView()
            binding.etAiChatSceneInputText.showView()
            binding.ivAiChatSceneInput.showView()
            binding.ivAiSceneChatMic.isSelected = false
            binding.ivAiChatSceneInput.resetState()
            setPadding(0, AdaptScreenUtils.pt2Px(8f), 0, AdaptScreenUtils.pt2Px(8f))
            val params = binding.ivAiChatSceneInput.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = 0
        }else if (mAiChatTextModel is VoiceInput){
            val input = mAiChatTextModel.isInput
            Log.i("showVoice","input:$input")
            //语音
            binding.ivAiSceneVoiceLoading.resetRotation()
            binding.ivAiSceneVoiceLoading.hideView()
            binding.etAiChatSceneInputText.hideView()
            binding.viewAiChatSceneInputView.showView()
            binding.ivAiSceneChatMic.isSelected = true
            binding.ivAiSceneChatMic.setViewVisible(!input)
            binding.ivAiChatSceneInput.hideView()
            binding.ivAiChatSceneInput.imageVisibleOnIdle = false
            KeyboardUtils.hideSoftInput(binding.etAiChatSceneInputText)

            setPadding(0, 0, 0, 0)
            val params = binding.ivAiChatSceneInput.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = AdaptScreenUtils.pt2Px(8f)
        }
    }

    /**
     * Always stops and hides the loader. In voice mode it re-applies VoiceInput(false), so a mic
     * hidden by isInput = true reappears. Text mode is otherwise left unchanged.
     */
    fun resetVoiceInput(){
        binding.ivAiSceneVoiceLoading.resetRotation()
        binding.ivAiSceneVoiceLoading.hideView()
        if (aiChatTextModel is VoiceInput){
            setMAiChatTextModel(VoiceInput(false))
        }
    }

    /**
     * In text mode, a non-empty field shows the sending state instead of forwarding the event. In
     * voice mode, a held touch hides the send button; otherwise the event is forwarded so the icon
     * updates.
     */
    fun updateForEvent(currentEvent: ChatEvent) {
        /*布局注解
        文本状态
        是:文本时候出现 binding.ivAiSceneChatMic.isSelected = false
        否:语音时候出现 binding.ivAiSceneChatMic.isSelected = true
        */
        when {
            aiChatTextModel is VoiceInputNone -> {//文本状态返回
                if (!TextUtils.isEmpty(binding.etAiChatSceneInputText.text)){
                    binding.ivAiChatSceneInput.showSendingState()
                }else{
                    binding.ivAiChatSceneInput.onChatEvent(currentEvent)
                }
            }
            else ->{//语音状态 【这里已经确定一定是语音】
               if (binding.viewAiChatSceneInputView.hasTouchDown){//按下状态,隐藏输入控件
                   binding.ivAiChatSceneInput.hideView()
               }else{//不是按下状态,只要更新输入控件状态(图标)
                   binding.ivAiChatSceneInput.onChatEvent(currentEvent)
               }
            }
        }
    }


    /**
     * Example: "hi" with an idle request and button state 0 skips both pre-steps. It sends
     * MessageBean(msgType 1, content "hi", isEnd true), wrapped in a ChatVm with type 2 and
     * problem "hi", then clears the field. Empty text only hides the keyboard and clears the
     * field.
     */
    fun sendTextMessage(text: String) {

        KeyboardUtils.hideSoftInput(binding.etAiChatSceneInputText)
        if (!TextUtils.isEmpty(text)) {
            // An active request first gets EmptyChatEvent.INSTANCE. Otherwise, button state 1 gets
            // a Close, before the new message goes out.
            if (null != this.chatRequest && this.chatRequest?.isRequestActive == true) {
                this.chatRequest?.input(EmptyChatEvent.INSTANCE)
            } else if (binding.ivAiChatSceneInput.state == 1){
                binding.ivAiChatSceneInput.onChatEvent(ChatEvent.Close)
            }
            val request = MessageBean.create().apply {
                msgType = 1
                content = text
                isEnd = true
            }
            val request1 = ChatVm(request).apply {
                this.type = 2
                this.problem = text
            }
            chatRequest?.input(ChatResponseAccumulator(request1))
        }
        // Runs in every case, and the text watcher then sets imageVisibleOnIdle to false.
        binding.etAiChatSceneInputText.setText("")
    }


    companion object {
        @JvmStatic
        fun toggleVoiceInputMode(view: AiChatSceneTextInputView) {
            when {

                //文本状态到语音状态 停止生成
                view.aiChatTextModel == VoiceInputNone -> {
                    if (view.chatRequest == null || !view.chatRequest?.isRequestActive!!) {
                        view.binding.ivAiChatSceneInput.onChatEvent(ChatEvent.Close)
                    }
                    view.setMAiChatTextModel(VoiceInput(false))
                }

                else -> {
                    view.setMAiChatTextModel(VoiceInputNone)
                }

            }
        }

        @JvmStatic
        fun applyInputModel(view: AiChatSceneTextInputView, text: VoiceInput) {
            view.setMAiChatTextModel(text)
        }
    }

}
