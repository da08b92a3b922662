/*
 * Receives chat intents as an MVI dispatcher and routes each one, by intent type and then by skill
 * type, to one of several handler objects that are each built with this dispatcher. Most routes
 * launch a coroutine in the view-model scope taken from a handler's chatRequest, and many store
 * the resulting Job on that handler so a clear event can cancel it later. Results travel back to
 * observers through postResult, which carries questions, init requests, wrapped ChatEvents and
 * EmptyResult. Page-state and refresh calls are forwarded to two holder objects. Only one chat
 * send runs at a time, because sendChat cancels the previous requestJob before starting a new one.
 */
package com.galtavo.transaient.ui.chat.chat

import kotlinx.coroutines.Job

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import chat.note.ChatEventHandler
import chat.note.AiTeacherSceneHandler
import chat.note.AudioSummaryCoroutine
import chat.note.AudioSummaryPoster
import chat.note.AudioSummarySendJob
import chat.note.ChatEventWrapper
import chat.note.ChatFileUploader
import chat.note.ChatNoteSkillDispatcher
import chat.note.ChatResendRequest
import chat.note.ChatResponseAccumulator
import chat.note.ConversationHistoryLoader
import chat.note.ConversationLoadCoroutine
import chat.note.EmptyChatEvent
import chat.note.InitEventRequest
import chat.note.LoadPicturesCoroutine
import chat.note.LoadingChatEvent
import chat.note.MessageEvent
import chat.note.RetryUploadCoroutine
import chat.note.RetryRequest
import chat.note.AiChatUiState
import chat.note.chatSendCoroutine
import chat.note.setupChat
import chat.note.sendMessageCoroutine
import chat.note.finishRefreshCoroutine
import chat.note.NoteChatLoader
import chat.note.startNoteChat
import chat.note.NoteUploadChatRequest
import chat.note.PictureConvertCoroutine
import chat.note.PictureUploadCoroutine
import chat.note.RequestAgainEvent
import chat.note.TextChatRequest
import com.galtavo.entity.chat.MessageBean
import com.galtavo.string.R
import com.galtavo.transaient.proider.ProviderApplicationInfo
import app.loadstate.ErrorInfo
import app.loadstate.ExceptionPage
import chat.note.ChatRequestProcessor
import chat.note.EmptyResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.galtavo.transaient.ui.page.RefreshViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.reflect.CompatUtils
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.RefreshHandler
import app.loadstate.StatefulView
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import app.insets.showToast

class ChatRequest : MviDispatcher<AiChatUiState>(), StatefulView, RefreshHandler {

    /**
     * Read by the skill type 5 route; when it is still null there, an empty string is passed on
     * instead.
     */
    var aiConversationId: String? = null

    /**
     * Volatile, so a value written from an IO coroutine can be seen by threads that read it later.
     */
    @Volatile
    @JvmField
    var lastUpdateTime: Long = 0
    var conversationIndex: Int? = null
    /**
     * The single chat send in flight. sendChat replaces it, EmptyChatEvent cancels it, and
     * isRequestActive reads it.
     */
    private var requestJob: Job? = null
    @JvmField
    var pendingJob: Job? = null

    /****   页面状态相关变量和方法 **/
    val pageState = PageStateViewModel()

    /**
     * Each StatefulView call forwards to pageState, so the page-state changes live in that holder
     * rather than here.
     */
    override fun showSuccess() = pageState.showSuccess()

    override fun showEmptyPage(state: EmptyPageState) = pageState.showEmptyPage(state)

    override fun showError(state: ErrorPageState) = pageState.showError(state)

    override fun showLoading(state: LoadingPageState) = pageState.showLoading(state)

    override fun cancelLoading() = pageState.cancelLoading()

    override fun showExPage(exceptionPage: ExceptionPage) = pageState.showExPage(exceptionPage)

    override fun showFinish() = pageState.showFinish()

    override fun showIdle() = pageState.showIdle()

    override fun showNetError() = pageState.showNetError()


    /**** 刷新相关变量和方法 **/
    val refreshState = RefreshViewModel()

    /**
     * Both refresh-end calls forward to refreshState and pass hasMore through unchanged.
     */
    override fun finishLoadMore(hasMore: Boolean) = refreshState.finishLoadMore(hasMore)

    override fun finishRefresh(hasMore: Boolean) = refreshState.finishRefresh(hasMore)


    /******网络请求**/
    var lastProblem = ""

    /**
     * JvmField exposes this as a plain field to Java callers.
     */
    @JvmField
    var pageIndex = 1
    /**
     * The plain chat's conversation type (AiConversationType.normal_chat), not a page size: each
     * load-more hands it to MessageSendCoroutine as the type of the older messages, and the file
     * and picture pickers send it as the conversation type.
     */
    val pageSize = 1
    /**
     * Every handler is constructed with this dispatcher, and the routes below take their coroutine
     * scope from the handler's chatRequest. The audio-summary and file-summary handlers are
     * separate ChatFileUploader instances.
     */
    private val pictureHandler = PictureUploadCoroutine(this)
    val noteHandler = ChatResendRequest(this)
    private val audioSummaryHandler = ChatFileUploader(this)
    private val historyHandler = TextChatRequest(this)
    private val askHandler = AiTeacherSceneHandler(this)
    private val fileSummaryHandler = ChatFileUploader(this)
    val noteSkillHandler = NoteUploadChatRequest(this)


    /**
     * False when no send was ever started, and false once the last send has completed or been
     * cancelled.
     */
    val isRequestActive: Boolean
        get() = requestJob?.isActive == true


    /**
     * The handlers are copied into locals first; the routes then reach them only through those
     * locals or through askHandler and historyHandler.
     */
    override fun onHandle(intent: AiChatUiState) {
        val pictureHandler = pictureHandler //图片
        val fileSummaryHandler = fileSummaryHandler  //音频总结
        val noteSkillHandler = noteSkillHandler
        val noteHandler = noteHandler

        when (intent) {
            //释放内存
            is EmptyChatEvent -> {
                // Each handler's running job is cancelled before that handler is released, then
                // the chat send is cancelled. The event is posted last, so observers hear of the
                // clear only after all of this work has been stopped.
                pictureHandler.scope?.cancel(null)
                pictureHandler.release()
                noteHandler.job?.cancel(null)
                noteHandler.release()
                noteSkillHandler.uploadJob?.cancel(null)
                noteSkillHandler.release()
                fileSummaryHandler.uploadJob?.cancel(null)
                fileSummaryHandler.release()
                requestJob?.cancel(null)
                postResult(intent)
            }

            is RetryRequest ->
                RequestHelper.launchDefault(CompatUtils.getViewModelScope(this)) { ChatNoteSkillDispatcher(intent, this@ChatRequest)(this) }

            is InitEventRequest -> {
                // Skill types route as follows: 1 is a file summary, 2 is a note chat, 3 and 4 are
                // pictures, 5 is a scene, 6 is a note skill, and any other value loads the
                // conversation history.
                val skillType = intent.skillType
                Log.e("SceneInterfaceImpl", "handleChat 0 $skillType")
                when (skillType) {
                    //文件总结
                    1 -> {
                        // Runs on Dispatchers.IO. The Job is kept in uploadJob so that
                        // EmptyChatEvent can cancel it.
                        fileSummaryHandler.uploadJob = RequestHelper.launchWithContext(
                            CompatUtils.getViewModelScope(fileSummaryHandler.chatRequest),
                            Dispatchers.IO,
                            { AudioSummaryCoroutine(intent, fileSummaryHandler, skillType).run(this) }
                        )
                    }
                    //笔记
                    2 -> {
                        val aiConversationType = intent.aiConversationType
                        val chatRequest = noteHandler.chatRequest
                        CompatUtils.getViewModelScope(chatRequest)
                        // Failures go to chatErrorHandler, which shows the error page and ends the
                        // upload state. The literal 2 passed to NoteChatLoader is this branch's
                        // skill type.
                        noteHandler.job = RequestHelper.launchWithContext(
                            CompatUtils.getViewModelScope(chatRequest),
                            chatErrorHandler(noteHandler)
                        ) {
                            NoteChatLoader(
                                intent,
                                noteHandler,
                                aiConversationType,
                                2
                            ).load()
                        }
                    }
                    //图片相关
                    3, 4 -> handleImageChat(intent)
                    // Launched without keeping a Job, so a later EmptyChatEvent has nothing from
                    // this route to cancel.
                    5 -> {
                        val askHandler = askHandler
                        val chatRequest = askHandler.chatRequest
                        // May still be null here if no conversation id has been set; it is passed
                        // to ConversationLoadCoroutine as empty then, which runs the scene.
                        val conversationId = chatRequest.aiConversationId
                        Log.e("SceneInterfaceImpl", "handleChat 1  aiConversationid=$conversationId $intent")
                        RequestHelper.launchDefault(
                            CompatUtils.getViewModelScope(chatRequest),
                            { ConversationLoadCoroutine(conversationId.orEmpty(), askHandler, intent).run() }
                        )
                    }
                    //笔记
                    6 -> {
                        val aiConversationType = intent.aiConversationType
                        val chatRequest = noteSkillHandler.chatRequest
                        CompatUtils.getViewModelScope(chatRequest)
                        // Works like skill type 2, except that it goes through startNoteChat with
                        // the incoming skillType and stores the Job in noteSkillHandler.uploadJob.
                        noteSkillHandler.uploadJob = RequestHelper.launchWithContext(
                            CompatUtils.getViewModelScope(chatRequest),
                            chatErrorHandler(noteSkillHandler)
                        ) {
                            startNoteChat(
                                intent,
                                noteSkillHandler,
                                aiConversationType,
                                skillType
                            )
                        }
                    }
                    else ->
                        RequestHelper.launchDefault(
                            CompatUtils.getViewModelScope(historyHandler.chatRequest),
                            { ConversationHistoryLoader(historyHandler, intent)(this) }
                        )
                }
            }
            //再次请求
            is RequestAgainEvent -> {
                // A null baseChatVm makes the event a no-op. Otherwise the retry is chosen by the
                // event's skill type.
                when (val baseChatVm = intent.baseChatVm) {
                    null -> Unit
                    else -> when (intent.skillType) {
                        //普通信息再次发送
                        0 -> {
                            // Rebuilds the question from the original ask's problem. A null or
                            // empty problem sends nothing.
                            val problem = (baseChatVm as ChatVm).askChatVm?.problem
                            if (!TextUtils.isEmpty(problem)) {
                                // The rebuilt message is a finished question (msgType 1, isEnd
                                // true). It re-enters onHandle as a ChatResponseAccumulator, which
                                // posts the question and then starts the reply.
                                val messageBean = MessageBean.create()
                                messageBean.msgType = 1
                                messageBean.content = if (problem == null) "" else problem
                                messageBean.isEnd = true
                                val chatVm = ChatVm(messageBean)
                                chatVm.type = intent.aiConversationType
                                chatVm.skillType = intent.skillType
                                chatVm.problem = problem
                                Log.e("onRequestAgain", "onRequestAgain: $problem")
                                onHandle(ChatResponseAccumulator(chatVm))
                            }
                        }
                        //文件总结
                        1 -> {
                            // Anything that is not a ChatVm yields null here, which falls through
                            // to the log line below.
                            val vm = if (baseChatVm is ChatVm) {
                                baseChatVm.askChatVm
                            } else {
                                null
                            }
                            if (vm is ChatAudioSummaryFunVm) {
                                val fileUrls = vm.fileUrls
                                // A toast is shown only when both the URL list and data are empty.
                                // For example, 2 URLs with 0 data items skips the toast and takes
                                // the upload path below.
                                if (fileUrls.isEmpty() && vm.data.size == 0) {
                                    showToast(CompatUtils.getStringRes(R.string.texts_please_try_again_later_check_files_95c286))
                                } else {
                                    // When data holds items, AudioSummaryPoster runs them with
                                    // launchDefault and no Job is kept. When data is empty, the
                                    // file URLs go to AudioSummarySendJob on IO, and that Job is
                                    // stored so it can be cancelled.
                                    val fileIds = vm.data.size
                                    val audioSummaryRequest = fileSummaryHandler.chatRequest
                                    if (fileIds != 0) {
                                        RequestHelper.launchDefault(
                                            CompatUtils.getViewModelScope(audioSummaryRequest),
                                            { AudioSummaryPoster(vm, intent, fileSummaryHandler)(this) }
                                        )
                                    } else {
                                        fileSummaryHandler.uploadJob = RequestHelper.launchWithContext(
                                            CompatUtils.getViewModelScope(audioSummaryRequest),
                                            Dispatchers.IO,
                                            AudioSummarySendJob(
                                                vm,
                                                intent,
                                                fileSummaryHandler,
                                                fileUrls,
                                                null
                                            ) as suspend CoroutineScope.() -> Unit
                                        )
                                    }
                                }
                            } else {
                                Log.e("ssssssssss", "4")
                            }
                        }
                        //笔记相关重新加载
                        2 -> {
                            val vm = if (baseChatVm is ChatVm) {
                                baseChatVm.askChatVm
                            } else {
                                null
                            }
                            when (vm) {
                                is ChatNoteFunVm -> {
                                    // A fresh ChatNoteFunVm gets the same data and problem, with
                                    // dataIds taken from each note's noteNetId. For example, two
                                    // notes give two ids, in the same order as the data.
                                    val chatVm = ChatNoteFunVm(MessageBean.create(), vm.data)
                                    chatVm.problem = vm.problem
                                    val dataIds = vm.data.map { it.noteInfo.noteNetId }
                                    chatVm.dataIds = dataIds
                                    val initRequest =
                                        InitEventRequest(intent.aiConversationType, intent.skillType, Intent())
                                    initRequest.images = arrayListOf(chatVm)
                                    val chatRequest = noteHandler.chatRequest
                                    // The init request carrying the rebuilt ask is posted before
                                    // the upload starts, so observers receive it before any result
                                    // from RetryUploadCoroutine.
                                    chatRequest.postResult(initRequest)
                                    noteHandler.job = RequestHelper.launchWithContext(
                                        CompatUtils.getViewModelScope(chatRequest),
                                        Dispatchers.IO,
                                        {
                                            RetryUploadCoroutine(
                                                noteHandler,
                                                intent.aiConversationType,
                                                intent.skillType,
                                                chatVm
                                            ).run(this)
                                        }
                                    )
                                }

                                else -> {
                                    Log.e("ssssssssss", "2  vm=$vm  intent.baseChatVm=$baseChatVm")
                                }
                            }
                        }
                        //图片相关重新发送
                        3, 4 -> {
                            val vm = if (baseChatVm is ChatVm) {
                                baseChatVm.askChatVm
                            } else {
                                null
                            }
                            // A safe cast, so any other ask type, or a null ask, ends in the first
                            // toast instead of an exception.
                            val pictureVm = vm as? ChatPictureFunVm
                            if (pictureVm == null) {
                                showToast(CompatUtils.getStringRes(R.string.texts_please_try_again_later_please_try_again_later_please_95c286))
                            } else if (pictureVm.images.isEmpty() && pictureVm.data.isEmpty()) {
                                showToast(CompatUtils.getStringRes(R.string.texts_please_try_again_later_please_select_an_image_95c286))
                            } else {
                                val chatRequest = pictureHandler.chatRequest
                                // When data holds items, PictureConvertCoroutine resends them.
                                // Otherwise data is empty but images is not, and the ask is
                                // rebuilt and sent directly below.
                                if (pictureVm.data.isNotEmpty()) {
                                    RequestHelper.launchDefault(
                                        CompatUtils.getViewModelScope(chatRequest),
                                        PictureConvertCoroutine(pictureVm, intent, pictureHandler, null) as suspend CoroutineScope.() -> Unit
                                    )
                                } else {
                                    val pictureChatVm = ChatPictureFunVm(MessageBean.create(), pictureVm.data)
                                    pictureChatVm.problem = pictureVm.problem
                                    val initRequest =
                                        InitEventRequest(intent.aiConversationType, intent.skillType, Intent())
                                    initRequest.images = arrayListOf(pictureChatVm)
                                    chatRequest.postResult(initRequest)
                                    // The order is: post the rebuilt ask, then the Prepare_Chat
                                    // event, then start the reply. The reply placeholder (msgType
                                    // 2) starts in the Prepare state and links back to the ask
                                    // through askChatVm.
                                    chatRequest.postChatEvent(ChatEvent.Prepare_Chat)
                                    val messageBean = MessageBean.create()
                                    messageBean.msgType = 2
                                    val chatVm = ChatVm(messageBean)
                                    chatVm.currentEvent = ChatEvent.Prepare
                                    chatVm.type = intent.aiConversationType
                                    chatVm.skillType = intent.skillType
                                    chatVm.askChatVm = pictureChatVm
                                    // sendChat cancels any send still running. Reply events go to
                                    // a ChatEventHandler built on the picture handler with 2.
                                    chatRequest.sendChat(
                                        ChatResponseAccumulator(chatVm),
                                        ChatEventHandler(pictureHandler, 2)
                                    )
                                }
                            }
                        }
                        //笔记相关重新加载
                        6 -> {
                            val vm = if (baseChatVm is ChatVm) {
                                baseChatVm.askChatVm
                            } else {
                                null
                            }
                            when (vm) {
                                is ChatNoteFunVm -> {
                                    // Same rebuild as skill type 2, but the work is started
                                    // through setupChat on noteSkillHandler, and its Job is kept
                                    // in uploadJob.
                                    val chatVm = ChatNoteFunVm(MessageBean.create(), vm.data)
                                    chatVm.problem = vm.problem
                                    val dataIds = vm.data.map { it.noteInfo.noteNetId }
                                    chatVm.dataIds = dataIds
                                    val initRequest =
                                        InitEventRequest(intent.aiConversationType, intent.skillType, Intent())
                                    initRequest.images = arrayListOf(chatVm)
                                    val chatRequest = noteSkillHandler.chatRequest
                                    chatRequest.postResult(initRequest)
                                    noteSkillHandler.uploadJob = RequestHelper.launchWithContext(
                                        CompatUtils.getViewModelScope(chatRequest),
                                        Dispatchers.IO,
                                        {
                                            noteSkillHandler.setupChat(
                                                intent.aiConversationType,
                                                intent.skillType,
                                                chatVm,
                                                this
                                            )
                                        }
                                    )
                                }

                                else -> {
                                    Log.e("ssssssssss", "2  vm=$vm  intent.baseChatVm=$baseChatVm")
                                }
                            }
                        }
                    }
                }
            }
            is ChatResponseAccumulator -> {
                // The question is posted first. A reply placeholder is then built as msgType 2,
                // copying the question's type and recommendStream and pointing askChatVm back at
                // the question.
                postResult(intent)
                val messageBean = MessageBean.create()
                messageBean.msgType = 2
                val chatVm = ChatVm(messageBean)
                chatVm.type = intent.chatVm.type
                chatVm.askChatVm = intent.chatVm
                chatVm.recommendStream = intent.chatVm.recommendStream
                // The handler is null here, so a failed send is only logged and sends no Error
                // event.
                sendChat(ChatResponseAccumulator(chatVm), null)
            }
            is LoadingChatEvent ->
                postResult(intent)
            is MessageEvent -> {
                // Load-more is taken only when history exists and reports hasMore. A null history
                // or hasMore false goes to finishRefreshCoroutine, which ends the refresh.
                val history = historyHandler.history
                val chatRequest = historyHandler.chatRequest
                when {
                    history?.hasMore == true ->
                        RequestHelper.launchDefault(
                            CompatUtils.getViewModelScope(chatRequest),
                            { historyHandler.sendMessageCoroutine(pageSize, intent) }
                        )
                    else ->
                        RequestHelper.launchDefault(
                            CompatUtils.getViewModelScope(chatRequest),
                            { finishRefreshCoroutine(historyHandler) }
                        )
                }

            }
            else -> Unit
        }
    }

    /**
     * Serves skill types 3 and 4. The IO Job is stored in pictureHandler.scope, which is what
     * EmptyChatEvent cancels.
     */
    fun handleImageChat(intent: InitEventRequest) {
        val pictureUploadHandler = pictureHandler
        pictureUploadHandler.scope = RequestHelper.launchWithContext(
            CompatUtils.getViewModelScope(pictureUploadHandler.chatRequest),
            Dispatchers.IO,
            LoadPicturesCoroutine(
                pictureUploadHandler,
                intent,
                intent.skillType
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * A second send that starts while the first is still streaming cancels the first, then takes
     * its place in requestJob. isRequestActive always reflects the newest send.
     */
    fun sendChat(intent: ChatResponseAccumulator, handler: ((ChatEvent) -> Unit)?) {
        requestJob?.cancel(null)
        requestJob = RequestHelper.launchWithContext(
            CompatUtils.getViewModelScope(this),
            // A failed send is logged and ends the reply through the handler with Error, as
            // chatSendCoroutine's own failure exits do; a cancelled send reports nothing.
            CoroutineExceptionHandler { _, th ->
                if (th !is CancellationException && th.cause !is CancellationException) {
                    // The source text comes from toAppException, and an empty string is used when
                    // it has none.
                    Log.e("ErrorCoroutineExceptionHandler", "runTry error:$th  from=" + RequestHelper.toAppException(th).source.orEmpty())
                    handler?.invoke(ChatEvent.Error)
                }
            }
        ) { chatSendCoroutine(this@ChatRequest, intent, handler) }
    }

    /**
     * A failed note load or upload shows the error page (the raw message only with output logging
     * on) and then ends the upload state with EmptyResult.
     */
    private fun chatErrorHandler(processor: ChatRequestProcessor) = CoroutineExceptionHandler { _, th ->
        val message = if (ProviderApplicationInfo.isOutLog()) {
            // With output logging on, a throwable that has no message falls back to the
            // unknown-error string.
            th.message ?: CompatUtils.getStringRes(R.string.unknown_error_974e74)
        } else {
            CompatUtils.getStringRes(R.string.error_occurred_1fd995)
        }
        // The error page is shown before EmptyResult is posted, so observers ending the upload
        // state see the error page already set.
        processor.chatRequest.showError(ErrorInfo(message, null, null))
        processor.chatRequest.postResult(EmptyResult.INSTANCE)
    }

    /**
     * Wrapping the event lets it travel through the same postResult stream as every other result.
     */
    fun postChatEvent(mChatEvent2: ChatEvent) {
        postResult(ChatEventWrapper(mChatEvent2))
    }


    /**
     * Releases the handlers listed here, then lets the parent dispatcher finish its own destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        noteHandler.release()
        audioSummaryHandler.release()
        historyHandler.release()
        fileSummaryHandler.release()
        pictureHandler.release()
        noteSkillHandler.release()
        super.onDestroy(owner)
    }
}
