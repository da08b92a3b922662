package com.galtavo.transaient.ui.chat.chat

import android.content.Intent
import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.NoNetworkLayoutState
import com.galtavo.transaient.StateChangeObserver
import com.galtavo.transaient.databinding.FragmentAiChatBinding
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import app.ui.item.DefaultItem
import java.io.File
import kotlin.jvm.internal.Ref
import app.gamma.load.MultiTypeWrapper
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.ui.narration.NarrationItemFactory
import chat.note.InitEventRequest
import chat.note.PageStateClickListener
import chat.note.PageStateConsumer

class AiChatFragment : BaseDataBindFragment<FragmentAiChatBinding>(FragmentAiChatBinding::inflate),
    RefreshHandler {

    lateinit var mChatRequest: ChatRequest

    private val refreshHelper = SmartRefreshController()

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Requires initView to have run first, since mChatRequest is lateinit.
     */
    fun sendResult(
        aiConversationType: Int,
        skillType: Int,
        list: ArrayList<File>
    ) {
        showSuccess()
        mChatRequest.run {
            val intent = Intent()
            // The files travel as a Gson JSON array under the "path" extra.
            intent.putExtra(
                "path",
                GsonHelper.gson.toJson(ArrayList<File>().apply { addAll(list) })
            )
            handleImageChat(InitEventRequest(aiConversationType, skillType, intent))
        }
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
        mChatRequest = getScopeViewModel(requireActivity(), ChatRequest::class.java)
        (binding.recyclerView.adapter as ChatAdapter).let { adapter ->
            adapter.chatRequest = mChatRequest
        }
        binding.smartRefreshlayout.refreshListener = { loadData() }
        // Filled in below, after the loader that reads it has been created
        val pageHandler = Ref.ObjectRef<(Any?) -> Unit>()
        // Set before the observer is attached, so refresh updates have a layout to act on.
        refreshHelper.refreshLayout = binding.smartRefreshlayout
        mChatRequest.refreshState.outputRefresh(this, refreshHelper.observer)
        val pool = MultiTypeWrapper.createPool().apply {
            addState(LoadingLayoutState())
            addState(ErrorLayoutState())
            addState(NoNetworkLayoutState())
            defaultItemClass = DefaultItem::class.java
            addState(NarrationItemFactory())
        }
        val loader = MultiTypeWrapper(pool).register(
            binding.contentLayout,
            PageStateClickListener(INITIAL_STATE, this, pageHandler)
        )
        // Must be set before the handler is read; the click listener holds only the reference.
        pageHandler.element = PageStateConsumer(this, INITIAL_STATE)
        mChatRequest.pageState.output(this, observer)
        registerLoadSir(loader, PageStateConsumer(this, 1), pageHandler.element)
        showLoading(LoadingDefault.instance)
    }

    override fun loadData() {
        super.loadData()
        // Without arguments no init request is sent.
        val arg = arguments ?: return
        val intent = Intent()
        // Only String, Int and Boolean arguments are copied; other types are dropped.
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
            (intent.getStringExtra("type") ?: "1").toIntOrNull() ?: 1
        } catch (e: Exception) {
            intent.getIntExtra("type", 1)
        }
        // A missing skill type means INITIAL_STATE, which is 0.
        val skillType = intent.getIntExtra("skill_type", INITIAL_STATE)
        mChatRequest.input(InitEventRequest(aiConversationType, skillType, intent))
    }

    override fun setListener() {
        super.setListener()
        mChatRequest.output(this, StateChangeObserver(this, 2))
    }
}
