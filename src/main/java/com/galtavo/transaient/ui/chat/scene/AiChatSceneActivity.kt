/*
 * Runs a full-screen AI chat scene: it loads one conversation into a list, shows replies as they
 * stream in, and can send each finished answer to StarrySky for speech. initView creates the
 * ChatRequest view model and the audio player. setListener subscribes handleOutput to the
 * request's output. loadData then pushes an InitEventRequest into the same request and reads the
 * scene JSON for the background and title. handleOutput edits the adapter's shared item list and
 * the recycler's pendingMessageId and fallbackMessageId, so those items must stay a mutable list
 * and initView must run before the other two.
 */
package com.galtavo.transaient.ui.chat.scene

import app.aichat.scene.AiChatSceneActionHandler
import app.aichat.scene.AiChatSceneBindingInflater
import aichat.AiChatSceneEventReceiver
import aichat.AiChatScenePlayer
import app.aichat.scene.AiChatSceneRecoverCallback
import aichat.AiChatSceneStarrySkyListener
import app.aichat.scene.ConstantResultLambda
import app.aichat.scene.EventIgnoreLambda
import app.aichat.scene.UserRightsEventHandler
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.audio2.AudioPlayer
import chat.note.AiChatUiState
import chat.note.ChatEventWrapper
import chat.note.ChatResponseAccumulator
import chat.note.EmptyChatEvent
import chat.note.InitEventRequest
import chat.note.MessageEvent
import chat.note.VmResult
import com.talrefen.base.R as BaseR
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.event.UserRightsEvent
import aichat.AiChatSceneErrorHandler as CoroutineErrorHandler
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityAiChatSceneBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.player.Player2
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.ChatRequest
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallAiStopHost
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.skin.R as SkinR
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import app.error.launchWithContext
import app.image.ImageUtilsKt.loadImage
import app.popup.keyboard.KeyboardObserver
import kotlinx.coroutines.Dispatchers
import app.viewstate.showError as reportError
import app.loadstate.LoadingDefault
import app.loadstate.MivoViaEvent as PageStateTag
import app.loadstate.StatePresenter
import app.permission.DialogResultListener as PermissionHost
import app.permission.PermissionRequester
import com.galtavo.transaient.ui.main_simultaneous_interpretation.speedSetting
import app.aichat.scene.AiChatSceneStartCoroutine
import app.ui.item.DefaultItem
import app.ui.narration.NarrationItemFactory
import pagestate.PageStateManager
import app.ui.click.ErrorDialogState
import app.recording2.ForegroundServiceLauncher
import com.galtavo.transaient.funs.report.EquityActivationCheck as UserRightDialogHelper
import com.galtavo.transaient.funs.report.IEquityActivationCheck as UserRightHost
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener

/**
 * Permission dialogs and user-rights checks are delegated with `by` to one PermissionRequester and
 * one EquityActivationCheck, created with the activity. The recording, system-window and
 * phone-call interfaces are implemented here directly.
 */
class AiChatSceneActivity :
    BaseDataBindActivity<ActivityAiChatSceneBinding>(AiChatSceneBindingInflater),
    IRecordInterface,
    PermissionHost by PermissionRequester(),
    UserRightHost by UserRightDialogHelper(),
    ISetSystemWindow,
    IRecordingPhoneCallAiStopHost {
    /**
     * Shows loading, success or error state for the chat content area; showSuccess is called on it
     * whenever a reply event arrives.
     */
    private val mPageStateView = StatePresenter()

    /**
     * One Runnable instance, so the same object can be posted and later removed from a view's
     * message queue.
     */
    val mScrollToBottomTask = Runnable {
        binding.recyclerview.scrollToBottomIfAllowed(true)
    }
    private var hasItBeenReported = false
    /**
     * lateinit and assigned only in initView, so setListener, loadData, onNewIntent and
     * openAiHistoryPage throw UninitializedPropertyAccessException if they run before it.
     */
    lateinit var mChatRequest: ChatRequest
    /**
     * Set at the end of initView and handed to the recycler so list items can play audio through
     * it.
     */
    lateinit var mPlayer1: AiChatScenePlayer

    private val mEventReceiver = AiChatSceneEventReceiver(this)

    /**
     * Removed from StarrySky in onDestroy under the tag "AiChatSceneActivity".
     */
    val mStarrySkyListener: StarrySkyListener = AiChatSceneStarrySkyListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MIUI and Flyme: switch the status bar icons to light
        val windowClass = window.javaClass
        // The MIUI class and field are looked up by reflection, so on other devices the lookup
        // throws and the empty catch leaves the window unchanged. setExtraFlags gets 0 as the
        // value and the dark-mode flag as the second argument, which turns that flag off.
        try {
            val layoutParamsClass = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass)
            windowClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                .invoke(window, 0, darkModeFlag)
        } catch (e: Exception) {
        }
        // The Meizu fields exist only on that vendor's builds; elsewhere getDeclaredField throws
        // and the catch skips the step.
        try {
            val attributes = window.attributes
            val darkIconField = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlagsField = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkIconField.isAccessible = true
            meizuFlagsField.isAccessible = true
            // Clears only the dark-icon bit and keeps the other Meizu flags, for example flags
            // 0b110 with dark bit 0b010 become 0b100. The attributes must be assigned back to the
            // window for the change to apply.
            meizuFlagsField.setInt(attributes, darkIconField.getInt(null).inv() and meizuFlagsField.getInt(attributes))
            window.attributes = attributes
        } catch (e: Exception) {
        }
        // 1024 is View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, so content is laid out under the status
        // bar; this assignment replaces any visibility flags set earlier.
        window.decorView.systemUiVisibility = 1024
    }

    override fun setListener() {
        super.setListener()
        // Taps closer than 200 ms apart are dropped, so a double tap opens the history page once.
        binding.activityAiChatSceneIv.setThrottledClickListener(200L) {
            openAiHistoryPage()
        }
        // The UserRightsEvent subscription is tied to this activity's lifecycle and delivers only
        // while it is at least STARTED, on the main thread without an extra dispatch.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            UserRightsEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            UserRightsEventHandler(this)
        )
        // Every UI state emitted by the chat request goes through handleOutput; this needs
        // mChatRequest, which initView assigns.
        mChatRequest.output(this) { handleOutput(it) }
        binding.aichatinputview.mSwitchModelCallback = ConstantResultLambda.EMPTY
        binding.aichatinputview.onHoldToSpeakPress = AiChatSceneRecoverCallback(this, 1)
        binding.aichatinputview.onHoldToSpeakRecordConfirmed = AiChatSceneRecoverCallback(this, 2)
        // Paired with KeyboardObserver.unregister in onDestroy.
        KeyboardObserver.register(mEventReceiver)
        binding.recyclerview.onScrollFinished = AiChatSceneActionHandler(this, 3)
        binding.activityAiChatSceneBackIv.setThrottledClickListener(200L) {
            binding.recyclerview.scrollToBottom(true)
        }
    }

    override fun loadData() {
        super.loadData()

        try {
            // Keeps an id already set by onNewIntent, so a reload does not overwrite it with the
            // extra.
            if (TextUtils.isEmpty(mChatRequest.aiConversationId)) {
                mChatRequest.aiConversationId = intent.getStringExtra("conversationId") ?: ""
            }
            // The scene type falls back to 2 when the intent has no "type" extra.
            val type = intent.getIntExtra("type", 2)
            intent.also {
                mChatRequest.input(InitEventRequest(type, 5, it))
            }

            // The scene JSON has its own try, so a missing or malformed "data" extra only skips
            // the background and title. Gson returns null for a null string, and the resulting NPE
            // on bean lands in this catch.
            try {
                val data = intent.getStringExtra("data")
                val bean = GsonHelper.gson.fromJson(data, AiTeacherAgentSceneBean::class.java)
                bean.bgUrl?.let { loadSceneBackground(it) }
                mChatRequest.lastProblem = bean.agentType
                binding.titleTextview.text = bean.title
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            reportError()
        }
        // Runs even when the setup above failed; exceptions in the coroutine go to the scene error
        // handler rather than the lifecycle scope.
        lifecycleScope.launchWithContext(CoroutineErrorHandler(this@AiChatSceneActivity)) {
            AiChatSceneStartCoroutine(this@AiChatSceneActivity).start()
        }
    }

    private fun loadSceneBackground(bgUrl: String) {
        // Posting defers the work until the view is in a layout pass, and the check stops an image
        // load into an activity that is finishing or already destroyed.
        binding.activityAiChatSceneBg.post {
            if (isFinishing || isDestroyed) return@post
            val bgView = binding.activityAiChatSceneBg
            val width = when {
                bgView.width > 0 -> bgView.width
                else -> resources.displayMetrics.widthPixels
            }
            val height = when {
                bgView.height > 0 -> bgView.height
                else -> resources.displayMetrics.heightPixels
            }
            loadImage(bgView, bgUrl)
        }
    }

    override fun initView() {
        // Pads the shadow layout by the system insets, since onCreate lets content draw under the
        // status bar.
        applyInsetPadding(binding.shadowlayout)
        ForegroundServiceLauncher.startForScene(SceneType.AiDH)
        binding.toolbar.backIcon.setImageDrawable(
            getDrawable(
                R.drawable.icon_arrow_left,
                binding.toolbar.context
            )?.apply {
                // -1 as an ARGB int is 0xFFFFFFFF, which tints the back arrow opaque white.
                this.setTint(-1)
            })
        com.bumptech.glide.c.E(binding.root, this)
        registerLoadSirByView(binding.staticLayout, null, AiChatSceneActionHandler(this, 0))

        // The same retry handler serves both the state-page click and mPageStateView, so both
        // retry paths run the same code.
        val onTryLoadData = AiChatSceneActionHandler(this, 1)
        val builder = PageStateManager.newBuilder()
        builder.defaultCallback = DefaultItem::class.java
        builder.addCallback(ErrorDialogState())
        builder.addCallback(NarrationItemFactory())
        // On retry, the state object is read from the tag on the layout of the current state page;
        // if the tag is missing or of another type, nothing is retried.
        val typeWrapper = PageStateManager(builder).register(binding.activityAiChatContent) { _ ->
            // Retry with the state stored on the current state page
            val tag = currentPageState?.layout?.getTag(BaseR.id.state_page_tag)
            (tag as? PageStateTag)?.let { onTryLoadData.invoke(it) }
        }

        mPageStateView.registerLoadSir(
            typeWrapper,
            EventIgnoreLambda,
            onTryLoadData
        )

        val mIcon = getDrawable(R.drawable.icon_speaker_slash, null)?.apply {
            setTint(getColor(SkinR.color.colorgraywhite, null))
        }

        // Loading is shown and then success in the same call, before any chat data arrives; later
        // errors come through reportError.
        showLoading(LoadingDefault.INSTANCE)

        // Scoped through getScopeViewModel, so the input view and the adapter below get this same
        // request instance.
        mChatRequest = getScopeViewModel(this, ChatRequest::class.java)
        binding.aichatinputview.chatRequest = mChatRequest
        (binding.recyclerview.adapter as ChatAdapter).chatRequest = mChatRequest

        showSuccess()

        val player1 = AiChatScenePlayer()
        val audioPlayer = AudioPlayer(true)
        audioPlayer.init()
        audioPlayer.setVolume(ServiceHub.cacheInterface.speedSetting.size)
        // The scene player receives the AudioPlayer's callbacks, and Player2 ties that player to
        // the activity lifecycle.
        audioPlayer.setListener(player1)

        player1.audioPlayer = audioPlayer

        lifecycle.addObserver(Player2(player1))
        //初始化 语音翻译声音模型
        audioPlayer.setVolume(ServiceHub.cacheInterface.speedSetting.size)
        mPlayer1 = player1
        binding.recyclerview.setPlayer(mPlayer1)
    }

    /**
     * Read in onResume.
     */
    var mIsShowSoftKeyboard = false
    /**
     * Cleared whenever a msgType 1 message arrives in handleOutput.
     */
    var sceneTtsPlaybackSuppressed: Boolean = false

    private fun openAiHistoryPage() {
        val jumpConfig = JumpConfig("transaient://com.dalsaria.earphone/ai_history")
        // Passes the current conversation id so the history page opens on this conversation.
        jumpConfig.addParameter("ai_conversationId", mChatRequest.aiConversationId)
        ServiceHub.router.startLauncher(LinkBuilder.builder(this).setJumpConfig(jumpConfig))
    }

    override fun isFullBleedImageBackground(): Boolean = true

    override fun shouldApplyBottomSystemInset(): Boolean = false

    override fun onResume() {
        super.onResume()
        if (mIsShowSoftKeyboard) {
            Handler(Looper.getMainLooper()).postDelayed({

            }, 500L)
        }

    }

    /**
     * setIntent makes loadData read the new extras. The same conversation id returns early and
     * keeps the current list; a different id clears the list and reloads it. Because the id is set
     * before loadData, loadData keeps it instead of reading the extra again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("SceneInterfaceImpl","onNewIntent 1111")
        intent?.let {
            setIntent(intent)
            val conversationId = intent.getStringExtra("conversationId") ?: ""
            if (TextUtils.equals(mChatRequest.aiConversationId, conversationId)) return
            mChatRequest.aiConversationId = conversationId
            binding.recyclerview.mAdapter.items = arrayListOf<Any>()
            binding.recyclerview.mAdapter.notifyDataSetChanged()
            loadData()
        }
    }

    /**
     * The flag is set before the cancels so the input view can tell this cancel came from a call.
     * StarrySky recording stops, and its note state resets, only if a recording is running.
     */
    override fun onPhoneCallConnectedStopRecordingOnly() {
        val languageInputView = binding.aichatinputview.binding.viewAiChatSceneInputView
        languageInputView.suspendedByPhoneCall = true
        languageInputView.recordCancel()
        languageInputView.cancelTouch()
        if (StarrySky.isRecording()) {
            StarrySky.stopRecording()
            StarrySky.resetNoteInfoVm()
        }
    }

    /**
     * Releases what the screen registered: the StarrySky listener and the keyboard observer. It
     * also calls ForegroundServiceLauncher.startSecondary.
     */
    override fun onDestroy() {
        super.onDestroy()
        ForegroundServiceLauncher.startSecondary()
        StarrySky.reRemove("AiChatSceneActivity", mStarrySkyListener)
        KeyboardObserver.unregister(mEventReceiver)
    }

    /**
     * Applies each state from the chat request to the list and the input view. It looks up items
     * with indexOfVm and relies on adapter.items being a mutable list.
     */
    private fun handleOutput(uiState: AiChatUiState) {
        when (uiState) {
            is ChatResponseAccumulator -> {
                Log.e("SceneInterfaceImpl", "handleChat 2 ${uiState.chatEvent}")
                mPageStateView.showSuccess()
                val chatVm = uiState.chatVm
                // A msgType 1 message re-enables scene TTS, clears both message-id markers and is
                // appended to the end of the list.
                if (chatVm.message.msgType == 1) {
                    sceneTtsPlaybackSuppressed = false
                }
                val recyclerView = binding.recyclerview
                val adapter = recyclerView.mAdapter
                if (chatVm.message.msgType == 1) {
                    recyclerView.pendingMessageId = null
                    recyclerView.fallbackMessageId = null
                    if (adapter.itemCount == 0) {
                        // An empty adapter gets a fresh ArrayList, so the MutableList cast in the
                        // else branch succeeds on later appends.
                        adapter.items = arrayListOf<Any>(chatVm)
                    } else {
                        (adapter.items as MutableList<Any>).add(chatVm)
                    }
                    adapter.notifyDataSetChanged()
                } else if (chatVm.message.msgType == 2) {
                    // The id of the latest msgType 2 reply is stored as the recycler's fallback
                    // id.
                    recyclerView.fallbackMessageId = chatVm.id
                    when (uiState.chatEvent) {
                        is ChatEvent.Receive -> {
                            // The streamed text replaces the message of the matching item, and the
                            // list scrolls down only if the recycler allows it.
                            val index = recyclerView.indexOfVm(uiState)
                            if (index != -1) {
                                val item = adapter.items.getOrNull(index) as? ChatVm
                                if (item != null && uiState.message != null) {
                                    item.message = uiState.buildMessage()!!
                                    item.mAgentModel = null
                                    item.currentEvent = uiState.chatEvent
                                    recyclerView.updateItem(index, item)
                                    recyclerView.scrollToBottomIfAllowed(false)
                                }
                            }
                            // Any Receive with non-empty content is passed to the recycler, even
                            // when no item matched.
                            if (!TextUtils.isEmpty(uiState.message?.content)) {
                                recyclerView.onChatEvent(uiState.chatEvent!!)
                            }
                        }

                        is ChatEvent.Close -> {
                            // If no item matches, the close falls back to the last msgType 2
                            // ChatVm in the list, so the latest reply still gets isEnd set.
                            var index = recyclerView.indexOfVm(uiState)
                            if (index == -1) {
                                index = adapter.items.indexOfLast { it is ChatVm && it.message.msgType == 2 }
                            }
                            if (index != -1) {
                                val item = adapter.items.getOrNull(index) as? ChatVm
                                if (item != null) {
                                    uiState.buildMessage()?.let { item.message = it }
                                    item.message.isEnd = true
                                    item.currentEvent = uiState.chatEvent
                                    recyclerView.updateItem(index, item)
                                }
                            }
                            // The spoken text is sideContent when present, otherwise content,
                            // trimmed; for example sideContent " Hi " sends "Hi". Empty text sends
                            // nothing.
                            if (ServiceHub.cacheInterface.getAiSceneAutoPlay()) {
                                val messageId = chatVm.id
                                val bean = uiState.message
                                var text = ""
                                if (bean != null) {
                                    text = if (!TextUtils.isEmpty(bean.sideContent)) {
                                        bean.sideContent!!.trim()
                                    } else {
                                        bean.content?.trim() ?: ""
                                    }
                                }
                                // Read the finished answer aloud once per message
                                if (!TextUtils.isEmpty(text) && !TextUtils.equals(recyclerView.pendingMessageId, messageId)) {
                                    recyclerView.pendingMessageId = messageId
                                    StarrySky.setTtsType(true)
                                    StarrySky.sendAiWjYyhcMessage(messageId, text)
                                }
                            }
                        }

                        is ChatEvent.Error -> {
                            val index = recyclerView.indexOfVm(uiState)
                            Log.e("AiChatActivity", "handlerEvent=>${uiState.chatEvent}  index=$index")
                            // An error updates the matching item, or, when no item matches, is
                            // appended as a new item carrying the error event.
                            if (index != -1) {
                                val item = adapter.items.getOrNull(index) as? ChatVm
                                if (item != null) {
                                    item.currentEvent = uiState.chatEvent
                                    recyclerView.updateItem(index, item)
                                }
                            } else {
                                chatVm.currentEvent = uiState.chatEvent
                                chatVm.mAgentModel = null
                                recyclerView.appendItem(chatVm)
                            }
                        }

                        is ChatEvent.Prepare_Chat -> {
                            // Prepare_Chat removes the matching placeholder item with a
                            // single-item removal notification.
                            val index = recyclerView.indexOfVm(uiState)
                            if (index != -1) {
                                adapter.items.removeAt(index)
                                adapter.notifyItemRemoved(index)
                            }
                        }

                        is ChatEvent.Start, is ChatEvent.Prepare -> {
                            // Start and Prepare append a new item on the first event for a reply
                            // and update that item on later ones. Both clear mAgentModel.
                            val index = recyclerView.indexOfVm(uiState)
                            if (index == -1) {
                                chatVm.currentEvent = uiState.chatEvent
                                chatVm.mAgentModel = null
                                recyclerView.appendItem(chatVm)
                            } else {
                                val item = adapter.items.getOrNull(index) as? ChatVm
                                if (item != null) {
                                    item.currentEvent = uiState.chatEvent
                                    item.mAgentModel = null
                                    recyclerView.updateItem(index, item)
                                }
                            }
                        }

                        else -> {}
                    }
                }
                // Only msgType 2 events update the input view's state.
                if (chatVm.message.msgType == 2) {
                    uiState.chatEvent?.let { binding.aichatinputview.updateForEvent(it) }
                }
            }

            is InitEventRequest -> {
                // Images are set as the list when it is empty. Otherwise they are appended and
                // only the new range is announced; for example 3 items plus 2 images give
                // itemCount 5, so the range starts at 3 with count 2.
                uiState.images?.let {
                    val adapter = binding.recyclerview.mAdapter
                    if (adapter.itemCount == 0) {
                        adapter.items = it.toMutableList()
                        adapter.notifyDataSetChanged()
                    } else {
                        val items = adapter.items as MutableList<Any>
                        items.addAll(it as List<Any>)
                        adapter.notifyItemRangeInserted(adapter.itemCount - it.size, it.size)
                    }
                }
            }

            is EmptyChatEvent -> {
                // While a request is active, both id markers are reset, a Close goes to the
                // recycler, and the last msgType 2 item is marked terminated.
                binding.recyclerview.sendLastAiMessage()
                if (mChatRequest.isRequestActive) {
                    // Mark the unfinished AI answer as terminated
                    val recyclerView = binding.recyclerview
                    recyclerView.pendingMessageId = null
                    recyclerView.fallbackMessageId = null
                    recyclerView.onChatEvent(ChatEvent.Close)
                    val adapter = recyclerView.mAdapter
                    val index = adapter.items.indexOfLast { it is ChatVm && it.message.msgType == 2 }
                    if (index >= 0) {
                        val chatVm = adapter.items[index] as ChatVm
                        val currentEvent = chatVm.currentEvent
                        // Only a reply still in progress becomes Termination: a Receive whose
                        // message is not ended, or a Prepare or Start. Items already closed,
                        // failed or terminated are left as they are.
                        if (currentEvent !is ChatEvent.Close &&
                            currentEvent != ChatEvent.Error &&
                            currentEvent != ChatEvent.Termination &&
                            (if (currentEvent is ChatEvent.Receive) !chatVm.message.isEnd
                            else currentEvent is ChatEvent.Prepare || currentEvent is ChatEvent.Start)
                        ) {
                            chatVm.currentEvent = ChatEvent.Termination
                            recyclerView.updateItem(index, chatVm)
                        }
                    }
                }
                // The input view is moved to Termination whether or not a request was active.
                binding.aichatinputview.updateForEvent(ChatEvent.Termination)
            }

            is ChatEventWrapper -> {
                // Wrapped events reach the list and the input view without any item lookup.
                binding.recyclerview.onChatEvent(uiState.event)
                binding.aichatinputview.updateForEvent(uiState.event)
            }

            is VmResult -> {
                binding.aichatinputview.updateForEvent(ChatEvent.WaitFileState)
            }

            is MessageEvent -> {
                // A finished history load shows success even with no attachments; an unfinished
                // one shows the error state.
                if (uiState.done) {
                    val messages = uiState.attachments
                    if (messages != null && messages.isNotEmpty()) {
                        val recyclerView = binding.recyclerview
                        val list = ArrayList<Any>()
                        // Link each answer to the closest question before it
                        messages.forEachIndexed { index, vm ->
                            if (vm is ChatVm && vm.message.isAnswer) {
                                val askVm = messages.subList(0, index).reversed().firstOrNull { item ->
                                    when (item) {
                                        is ChatAudioSummaryFunVm -> item.message.isQuestion
                                        is ChatNoteFunVm -> item.message.isQuestion
                                        is ChatPictureFunVm -> item.message.isQuestion
                                        is ChatVm -> item.message.isQuestion
                                        else -> false
                                    }
                                }
                                if (askVm != null) {
                                    vm.askChatVm = askVm as BaseChatVm
                                }
                            }
                        }
                        // Loaded messages are placed before the current items, so older history
                        // sits above what is already shown, and the combined list replaces the
                        // adapter's items.
                        list.addAll(0, messages as List<Any>)
                        val adapter = recyclerView.mAdapter
                        list.addAll(adapter.items as List<Any>)
                        adapter.items = list
                        adapter.notifyDataSetChanged()
                    }
                    showSuccess()
                } else {
                    reportError()
                }
            }

            else -> {}
        }
    }

}
