/*
 * Hosts the AI chat list: it feeds user input and fragment arguments to a ChatRequest shared with
 * the host activity, and renders each state that request emits. initView must run first, because
 * it sets the lateinit mChatRequest, attaches the refresh controller and registers the loading,
 * error and content pages. loadData then turns the fragment arguments into an InitEventRequest,
 * and the send methods do the same for picked pictures and files. setListener routes every emitted
 * state to onChatState. That method prepends history pages, appends new rows, patches upload slots
 * in place, and adds or updates streamed answers in the adapter's items.
 */
package com.galtavo.transaient.ui.chat.chat

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.galtavo.transaient.ui.main.chat.ChatActivityResultContractsGetContent
import com.galtavo.transaient.ext.Log
import app.chat.ChatFooterPresenter
import app.chat.ChatMainPresenter
import app.chat.ui.ChatVmBinder
import app.chat.ui.ChatVmEventUpdater
import app.loadstate.MivoViaEvent
import app.loadstate.ColorTemplateTag2
import app.viewstate.showError
import chat.note.AiChatUiState
import chat.note.ChatEventWrapper
import chat.note.ChatResponseAccumulator
import chat.note.VmResult
import chat.note.EmptyChatEvent
import chat.note.IdleChatEvent
import chat.note.LoadingChatEvent
import chat.note.MessageEvent
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.AudioSummaryItem
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryView
import com.galtavo.transaient.ui.chat.chat.view.AiChatBigNoteItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteView
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAnswerItemView
import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.NoNetworkLayoutState
import com.galtavo.transaient.databinding.FragmentAiChatBinding
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import com.zenderex.gamma.callback.SuccessCallback
import java.io.File
import kotlin.jvm.internal.Ref
import app.gamma.load.GammaLoader
import com.zenderex.gamma.core.LoadSir
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.ui.narration.NarrationItemFactory
import chat.note.InitEventRequest
import chat.note.PageStateConsumer

/**
 * The RefreshHandler callbacks only forward to refreshHelper, which acts on the layout attached in
 * initView.
 */
class AiChatFragment : BaseDataBindFragment<FragmentAiChatBinding>(FragmentAiChatBinding::inflate),
    RefreshHandler {

    /**
     * Fetched with the activity as scope, so this fragment and the activity use the same
     * ChatRequest. Any use before initView throws because the property is lateinit.
     */
    lateinit var mChatRequest: ChatRequest

    /**
     * Its refreshLayout is set in initView, and it receives the request's refresh states through
     * its observer.
     */
    private val refreshHelper = SmartRefreshController()

    companion object {
        // Used as the default skill type in loadData and as the argument of the reload page-state
        // consumer.
        const val INITIAL_STATE = 0
    }

    /**
     * Shows the content page, then hands the files to the request's image handler as an
     * InitEventRequest with the given conversation type and skill.
     */
    fun sendResult(
        aiConversationType: Int,
        skillType: Int,
        list: ArrayList<File>
    ) {
        showSuccess()
        mChatRequest.run {
            val intent = Intent()
            // The files travel as a Gson JSON array of paths under the "path" extra, as the
            // picture and file handlers read it.
            intent.putExtra(
                "path",
                GsonHelper.gson.toJson(list.map { it.absolutePath })
            )
            // Resolved on mChatRequest through run. The request carries only the intent with the
            // serialised paths, not the File objects.
            handleImageChat(InitEventRequest(aiConversationType, skillType, intent))
        }
    }

    /** A photo taken for the picture skills: its path, with the type and skill the camera was opened for. */
    fun sendPictures(aiConversationType: Int, skillType: Int, paths: ArrayList<String>) {
        // Paths are wrapped as Files only so that sendResult can turn them back into absolute
        // paths. A relative path therefore arrives as an absolute one.
        sendResult(aiConversationType, skillType, ArrayList(paths.map { File(it) }))
    }

    /** Pictures picked in the gallery, sent with the type and skill the picker was opened for. */
    fun sendPictureUris(uris: List<Uri>) {
        // Throws a ClassCastException unless the activity is an AiChatActivity whose photo
        // launcher uses ChatActivityResultContractsGetContent.
        val contract = (requireActivity() as AiChatActivity).selectPhotoLauncher.contract as ChatActivityResultContractsGetContent
        // The first argument is the contract's maxItems, or the request's pageSize when it is
        // null. The skill is the contract's requestCode, or 3 when it is null. URIs that uri2File
        // cannot resolve are dropped, so the list can end up shorter or empty.
        sendResult(contract.maxItems ?: mChatRequest.pageSize, contract.requestCode ?: 3, ArrayList(uris.mapNotNull { UriUtils.uri2File(it) }))
    }

    /** An audio file picked for the file-summary skill (1). */
    fun sendFile(uri: Uri) {
        // An unresolvable URI ends the call before the content page is shown, so nothing is sent.
        val file = UriUtils.uri2File(uri) ?: return
        showSuccess()
        val intent = Intent().putExtra("path", GsonHelper.gson.toJson(listOf(file.absolutePath)))
        // Unlike sendResult, this goes straight to input rather than handleImageChat. It passes
        // pageSize as the conversation type and skill 1.
        mChatRequest.input(InitEventRequest(mChatRequest.pageSize, 1, intent))
    }

    override fun finishLoadMore(success: Boolean) {
        refreshHelper.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshHelper.finishRefresh(success)
    }

    override fun initData() {

    }

    override fun initView() {
        // Must be assigned before the adapter link below and before any send, load or listener
        // method touches mChatRequest.
        mChatRequest = getScopeViewModel(requireActivity(), ChatRequest::class.java)
        (binding.recyclerview.adapter as ChatAdapter).let { adapter ->
            adapter.chatRequest = mChatRequest
        }
        // Pull-to-refresh reruns loadData, which sends the init request built from the arguments
        // again.
        binding.smartRefreshlayout.setOnRefreshListener { loadData() }
        // Filled in below, after the loader that reads it has been created
        val pageHandler = Ref.ObjectRef<(MivoViaEvent) -> Unit>()
        refreshHelper.refreshLayout = binding.smartRefreshlayout
        // Refresh states from the request drive the controller attached on the line above.
        mChatRequest.refreshState.outputRefresh(this, refreshHelper.observer)
        // Registers the loading, error, no-network and narration pages alongside the content page.
        val pool = LoadSir.beginBuilder().apply {
            addCallback(LoadingLayoutState())
            addCallback(ErrorLayoutState())
            addCallback(NoNetworkLayoutState())
            // The content page (the state library's SuccessCallback) is shown first.
            setDefaultCallback(SuccessCallback::class.java)
            addCallback(NarrationItemFactory())
        }
        val loader = GammaLoader()
        // A reload hands the event that the page's tag holds to the handler in the ref.
        loader.layout = pool.build().register(binding.activityAiChatContent) {
            // A missing current page, a missing tag, or a tag that is not a MivoViaEvent makes the
            // reload do nothing.
            val event = currentPageState?.layout?.getTag(com.talrefen.base.R.id.state_page_tag) as? MivoViaEvent
            if (event != null) pageHandler.element?.invoke(event)
        }.loadLayout
        // Assigned after register on purpose. The reload lambda reads the ref only when it runs,
        // so it sees this consumer. This one is built with INITIAL_STATE (0), while the first
        // consumer given to registerLoadSir is built with 1.
        pageHandler.element = PageStateConsumer(this, INITIAL_STATE)
        mChatRequest.pageState.output(this, observer)
        registerLoadSir(loader, PageStateConsumer(this, 1), pageHandler.element)
        // The loading page stays up until one of the handlers in onChatState calls showSuccess or
        // showError.
        showLoading(LoadingDefault.INSTANCE)
    }

    /**
     * Rebuilds an Intent from the fragment arguments and sends it to the request as the initial
     * event. With no arguments, nothing is sent after the base load.
     */
    override fun loadData() {
        super.loadData()
        val arg = arguments ?: return
        val intent = Intent()
        // Only String, Int and Boolean argument values are copied into the intent; values of any
        // other type are dropped.
        for (key in arg.keySet()) {
            val value = arg.get(key)
            if (value is String) {
                intent.putExtra(key, value)
                continue
            }
            if (value is Int) {
                intent.putExtra(key, value)
                continue
            }
            if (value is Boolean) {
                intent.putExtra(key, value)
                continue
            }
        }
        // "type" may be passed either as a string or as an int
        val aiConversationType = try {
            // For example, type "3" gives 3. A string like "abc", or no string at all, falls back
            // to the Int extra with default 1. The catch applies the same fallback.
            intent.getStringExtra("type")?.toIntOrNull() ?: intent.getIntExtra("type", 1)
        } catch (e: Exception) {
            intent.getIntExtra("type", 1)
        }
        // The skill defaults to INITIAL_STATE (0) when the argument is absent.
        val skillType = intent.getIntExtra("skill_type", INITIAL_STATE)
        mChatRequest.input(InitEventRequest(aiConversationType, skillType, intent))
    }

    override fun setListener() {
        super.setListener()
        // Every state the request emits goes through onChatState, so new state types need a branch
        // there or they fall into the empty else.
        mChatRequest.output(this) { onChatState(it) }
    }

    /**
     * The chat request's results, as the request's observer shows them: history pages, questions,
     * streamed answers, upload states and the interrupt.
     */
    fun onChatState(it: AiChatUiState) {
        when (it) {
            is IdleChatEvent -> {
                showExPage(ColorTemplateTag2.INSTANCE)
            }

            is MessageEvent -> if (it.done) {
                if (!it.attachments.isNullOrEmpty()) {
                    val recyclerview = binding.recyclerview
                    // fails fast while the chat request is not initialised
                    mChatRequest
                    val chatVms = it.attachments!!
                    // Only ChatVm answers are linked, and the search stays within this page. For
                    // [Q1, A1, Q2, A2], A2 scans [Q2, A1, Q1] and links Q2. An answer whose
                    // question sits in an earlier page stays unlinked.
                    chatVms.forEachIndexed { index, vm ->
                        if (vm is ChatVm && vm.message.isAnswer) {
                            // the nearest earlier question is the one this answer belongs to
                            val askChatVm = chatVms.subList(0, index).reversed().firstOrNull { candidate ->
                                when (candidate) {
                                    is ChatAudioSummaryFunVm -> candidate.message.isQuestion
                                    is ChatNoteFunVm -> candidate.message.isQuestion
                                    is ChatPictureFunVm -> candidate.message.isQuestion
                                    is ChatVm -> candidate.message.isQuestion
                                    else -> false
                                }
                            }
                            if (askChatVm != null) {
                                // The cast throws if any of the matched question types is not a
                                // BaseChatVm.
                                vm.askChatVm = askChatVm as BaseChatVm
                            }
                        }
                    }

                    // The page goes before the current items, so older history sits above. For
                    // example, page [Q1, A1] on top of [Q2, A2] gives [Q1, A1, Q2, A2].
                    val items = ArrayList<Any>()
                    items.addAll(0, chatVms as Collection<Any>)
                    items.addAll(recyclerview.chatAdapter.items)
                    recyclerview.chatAdapter.items = items
                    // The whole item list was replaced, so every row is rebound.
                    recyclerview.chatAdapter.notifyDataSetChanged()
                    showSuccess()
                    finishRefresh(true)
                    binding.recyclerview.scrollToBottomIfAllowed(true)
                } else {
                    // An empty page only finishes the refresh; the list and the page state stay as
                    // they are.
                    refreshHelper.refreshLayout?.finishRefresh()
                }
            } else {
                showError()
            }

            is EmptyChatEvent -> {
                val recyclerview = binding.recyclerview
                Log.i("ChatIntent", "handlerInterrupt")
                // Closes the stream in the list before the last answer is marked as terminated.
                recyclerview.sendEvent(ChatEvent.Close)
                val index = recyclerview.chatAdapter.items
                    .indexOfLast { it is ChatVm }
                Log.d("ChatIntent", "index=$index")
                // With no ChatVm in the list there is nothing to mark.
                if (index < 0) return
                val item = recyclerview.chatAdapter.items[index]
                val chatVm = item as ChatVm
                chatVm.currentEvent = ChatEvent.Termination
                // A visible answer view is updated in place, with the time shown only when it is
                // the last row. If the row is off-screen or a different view, the adapter rebinds
                // it instead.
                val holder = recyclerview.findViewHolderForAdapterPosition(index)
                (holder?.itemView as? ChatContentAnswerItemView)?.let {
                    val isTimeSet = index == recyclerview.chatAdapter.itemCount - 1
                    it.setData(isTimeSet, chatVm)
                } ?: recyclerview.chatAdapter.notifyItemChanged(index)
            }

            is InitEventRequest -> {
                // A null images list leaves the list untouched.
                val chatItems = it.images
                if (chatItems != null) {
                    // The current last row is rebound before the new rows are appended after it.
                    val last = binding.recyclerview.adapter?.itemCount ?: 0
                    if (last != 0) {
                        binding.recyclerview.adapter
                            ?.notifyItemChanged(last - 1)
                    }

                    val recyclerview = binding.recyclerview
                    // An empty list gets the new items as a fresh list. Otherwise they are
                    // appended in place, which needs the existing items to be a mutable list. For
                    // example, with 5 rows and 2 new ones, itemCount becomes 7 and the inserted
                    // range starts at 5 with a count of 2.
                    if (recyclerview.chatAdapter.itemCount == 0) {
                        recyclerview.chatAdapter.items = chatItems.toMutableList()
                        recyclerview.chatAdapter.notifyDataSetChanged()
                    } else {
                        val items = recyclerview.chatAdapter.items as MutableList<Any>
                        items.addAll(chatItems as Collection<Any>)
                        recyclerview.chatAdapter
                            .notifyItemRangeInserted(
                                recyclerview.chatAdapter.itemCount - chatItems.size,
                                chatItems.size
                            )
                    }
                    binding.recyclerview.scrollToBottomIfAllowed(true)
                }
            }

            is VmResult -> {
                val recyclerview = binding.recyclerview
                val event = it
                // Finds the row whose vm id matches vmId. An unknown id ends the call without
                // changes.
                val index = recyclerview.chatAdapter.items.indexOfFirst {
                    it is BaseChatVm && it.id == event.vmId
                }

                if (index < 0) return
                val vm = recyclerview.chatAdapter.items.getOrNull(index)
                // event.type is the slot within the row's data list, and payload is the
                // replacement item. A payload that doesn't match the row's kind makes the cast
                // throw. Rows of any other kind are ignored.
                when (vm) {
                    is ChatPictureFunVm -> {
                        val item = event.payload as PictureItem
                        // event.type must be a valid index into vm.data, or the
                        // assignment throws. The data is updated even when the row is
                        // off-screen, so a later bind shows the new state.
                        (vm.data as MutableList<Any>)[event.type] = item
                        (recyclerview.findViewHolderForAdapterPosition(index)?.itemView as? AiChatPictureView)
                            ?.let {
                                it.updateItemState(event.type, item)
                            }
                            ?: recyclerview.chatAdapter.notifyItemChanged(index)
                    }

                    is ChatNoteFunVm -> {
                        val item = event.payload as NoteInfoItem
                        (vm.data as MutableList<Any>)[event.type] = item
                        (recyclerview.findViewHolderForAdapterPosition(index)?.itemView as? AiChatNoteView)
                            ?.run {
                                // Child number event.type of the container is taken to match data
                                // slot event.type. A child of any other view type is left
                                // unchanged, although the data was already updated.
                                when (val v = binding.recyclerContainer.getChildAt(event.type)) {
                                    is AiChatBigNoteItemView -> {
                                        v.setState(item.mChatUploadState)
                                        v.tag = item
                                    }

                                    is AiChatNoteItemView -> {
                                        v.setState(item.mChatUploadState)
                                        v.tag = item
                                    }

                                    else -> {}
                                }
                            }
                            ?: recyclerview.chatAdapter.notifyItemChanged(index)
                    }

                    is ChatAudioSummaryFunVm -> {
                        val item = event.payload as AudioSummaryItem
                        (vm.data as MutableList<Any>)[event.type] = item
                        (recyclerview.findViewHolderForAdapterPosition(index)?.itemView as? AiChatAudioSummaryView)
                            ?.run {
                                (binding.layoutChatRecyclerviewAudioSummaryLl.getChildAt(event.type) as AiChatAudioSummaryItemView).apply {
                                    setData(item)
                                    setState(item.mChatUploadState)
                                }
                            }
                            ?: recyclerview.chatAdapter.notifyItemChanged(index)
                    }
                }
            }

            is ChatEventWrapper -> {
                // Forwards the wrapped event to the list unchanged.
                binding.recyclerview.sendEvent(it.event)
            }

            is LoadingChatEvent -> {
                // Shows the content page first, so a loading event also clears the loading or
                // error page.
                showSuccess()
                binding.recyclerview.sendEvent(it.event)
            }

            is ChatResponseAccumulator -> {
                // The branch is chosen by msgType: 1 appends the vm as a new row, 2 adds, updates
                // or removes the answer row according to its chat event, and any other type only
                // scrolls.
                showSuccess()
                val recyclerview = binding.recyclerview
                val accumulator = it
                when (accumulator.chatVm.message.msgType) {
                    1 -> {
                        val chatVm = accumulator.chatVm
                        if (recyclerview.chatAdapter.itemCount == 0) {
                            recyclerview.chatAdapter
                                .items = arrayListOf<Any>(chatVm)
                        } else {
                            val items =
                                recyclerview.chatAdapter.items as MutableList<Any>
                            items.add(chatVm)
                        }

                        recyclerview.chatAdapter.notifyDataSetChanged()
                        // After the row is added, Close is sent to the list, with the same call
                        // the interrupt branch uses.
                        recyclerview.sendEvent(ChatEvent.Close)
                        recyclerview.scrollToBottomIfAllowed(true)
                    }

                    2 -> {
                        // An answer without a question vm is only logged; it is still handled
                        // below.
                        if (accumulator.chatVm.askChatVm == null) {
                            Log.e("ChatIntent", "2  ${accumulator.chatEvent}")
                        }
                        when (accumulator.chatEvent) {
                            is ChatEvent.Close -> {
                                // Close, Error and Start/Prepare update an existing row through
                                // ChatVmEventUpdater with codes 0, 1 and 2 respectively.
                                recyclerview.updateVm(accumulator, ChatVmEventUpdater(accumulator, 0))
                            }

                            is ChatEvent.Receive -> {
                                recyclerview.updateVm(accumulator, ChatVmBinder(accumulator))
                                val content = accumulator.buildMessage()?.content
                                // The chunk is always bound to the row, but the event reaches the
                                // list only when the built message has content.
                                if (content.isNullOrEmpty().not()) recyclerview.sendEvent(accumulator.chatEvent!!)

                                val aiAutoPlay =
                                    ServiceHub.getCacheInterface().getAiAutoPlay()
                                // With auto-play on, the answer becomes the adapter's selection
                                // unless a ChatFooterPresenter holds it. Each chunk is then passed
                                // to StarrySky with its id and end flag.
                                if (aiAutoPlay) {
                                    val chatVm = accumulator.chatVm
                                    val chatContent = accumulator.content.orEmpty()
                                    val isEnd = accumulator.buildMessage()?.isEnd ?: false

                                    // Holding the view's lock keeps the selection change and the
                                    // send together against any other code that locks the same
                                    // view.
                                    synchronized(recyclerview) {
                                        (recyclerview.adapter as ChatAdapter).apply {
                                            if (getSelection() !is ChatFooterPresenter)
                                                setSelection(ChatMainPresenter(chatVm))
                                        }

                                        StarrySky.sendAiYyhcMessage(
                                            chatVm.id,
                                            chatContent,
                                            isEnd
                                        )
                                    }
                                }
                            }

                            is ChatEvent.Error -> {
                                // When the vm is not in the list yet, it is added as a new row
                                // with this event set and mAgentModel cleared. Otherwise the
                                // existing row is updated.
                                if (recyclerview.findVmPosition(accumulator) == -1) {
                                    accumulator.chatVm.currentEvent = accumulator.chatEvent
                                    accumulator.chatVm.mAgentModel = null
                                    recyclerview.addVm(accumulator.chatVm)
                                } else {
                                    recyclerview.updateVm(accumulator, ChatVmEventUpdater(accumulator, 1))
                                }
                            }

                            is ChatEvent.Prepare_Chat -> {
                                // Removes the vm's row when present; if it is absent, nothing
                                // happens.
                                val position = recyclerview.findVmPosition(accumulator)
                                if (position != -1) {
                                    recyclerview.chatAdapter.items.removeAt(position)
                                    recyclerview.chatAdapter.notifyItemRemoved(position)
                                }
                            }

                            is ChatEvent.Start,
                            is ChatEvent.Prepare -> {
                                // Same add-or-update rule as the Error branch, using updater code
                                // 2.
                                if (recyclerview.findVmPosition(accumulator) == -1) {
                                    accumulator.chatVm.currentEvent = accumulator.chatEvent
                                    accumulator.chatVm.mAgentModel = null
                                    recyclerview.addVm(accumulator.chatVm)
                                } else {
                                    recyclerview.updateVm(accumulator, ChatVmEventUpdater(accumulator, 2))
                                }
                            }

                            else -> {}
                        }
                    }
                }

                // Every accumulator state ends with this scroll, which passes false unlike the
                // calls above.
                binding.recyclerview.scrollToBottomIfAllowed(false)
            }

            else -> {}
        }
    }
}
