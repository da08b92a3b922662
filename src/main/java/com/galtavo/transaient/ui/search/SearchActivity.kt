/*
 * Note search screen. initView gets the view model, registers load-state pages, connects the
 * refresh layout and the LiveData outputs, then focuses the input and opens the keyboard.
 * setListener adds text, editor-action, focus, click, scroll and keyboard listeners and subscribes
 * to note-operation events. Each text change restarts an 800 ms delay on a main-thread handler.
 * When the delay ends, SearchKeywordEmitter runs with the view model and the keyword in
 * lifecycleScope, and the results come back through showSection. keyboardListener keeps
 * keyboardActive current, so a scroll that comes to rest can close the keyboard.
 */
package com.galtavo.transaient.ui.search

import android.os.Handler
import android.os.Looper
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchBindingInflater
import app.search.SearchClickListener
import app.search.SearchEventHandler
import app.search.SearchLoadStateHandler
import app.search.SearchRefreshListener
import app.search.SearchKeywordEmitter
import app.errors.NoteNameSection
import app.errors.NoteTabSection
import callbacks.LoadShowCallback
import app.loadstate.RefreshHandler
import app.loadstate.SearchEmptyState
import app.loadstate.SmartRefreshController
import app.popup.keyboard.KeyboardListener
import app.popup.keyboard.KeyboardObserver
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.databinding.ActivitySearchBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchActivity : BaseDataBindActivity<ActivitySearchBinding>(SearchBindingInflater),
    RefreshHandler {

    //================================ 视图 ================================
    private val refreshHelper = SmartRefreshController()

    //================================ 初始化 ================================
    lateinit var noteListRequest: NoteSearchViewModel

    /**
     * Both finish calls only forward to refreshHelper, which stops the loading indicator on the
     * refresh layout.
     */
    override fun finishLoadMore(success: Boolean) {
        refreshHelper.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshHelper.finishRefresh(success)
    }

    override fun initView() {
        // Has to run before any other use of noteListRequest, since reading the lateinit property
        // earlier throws.
        noteListRequest = getScopeViewModel(this, NoteSearchViewModel::class.java)
        applyInsetPadding(binding.acSearchContentFl)
        //loading
        registerLoadSirByView(
            this@SearchActivity.binding.smartRefreshlayout,
            SearchLoadStateHandler(this, kind = 0),
            SearchLoadStateHandler(this, kind = 1)

        )
        getCurrentPageState()?.layout?.setIShowCallback(LoadShowCallback(6))
        //================================ refresh 设置 ================================
        refreshHelper.refreshLayout = this.binding.smartRefreshlayout
        // refreshLayout is assigned on the line above first, so the observer has a layout to act
        // on when refresh state arrives.
        noteListRequest.refreshState.outputRefresh(this, refreshHelper.observer)

        //================================ live ================================
        noteListRequest.pageState.output(this, getObserver())
        // Every section the view model outputs goes to showSection, which decides between
        // replacing and appending rows.
        noteListRequest.output(this, Observer { showSection(it) })

        //================================ 设置上拉加载和下拉刷新 ================================
        binding.smartRefreshlayout.setEnableLoadMore(true)
        with(binding.smartRefreshlayout) {
            // Refresh and load-more each get their own SearchRefreshListener instance built on
            // this activity.
            setOnRefreshListener(SearchRefreshListener(this@SearchActivity))
            setOnLoadMoreListener(SearchRefreshListener(this@SearchActivity))
        }
        // An empty-state page is shown before any search has run.
        showEmptyPage(SearchEmptyState())
        // post defers focusing until the input has been laid out and attached, so requesting focus
        // and showing the soft keyboard can take effect.
        binding.acSearchInput.post {
            // The field takes focus first, so the soft keyboard opens for it.
            binding.acSearchInput.requestFocus()
            KeyboardUtils.showSoftInput(this)
        }
    }

    /**
     * The search's results: a first page replaces the rows (an empty one leaves the previous
     * results on screen), a further page is added behind them.
     */
    fun showSection(section: Any?) {
        when (section) {
            is NoteTabSection -> {
                if (section.items.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    binding.acSearchList.setData(section.items as List<NoteInfo>)
                }
            }
            is NoteNameSection -> {
                val adapter = binding.acSearchList.searchResultAdapter
                // The old size is read before addAll so the inserted range can be reported. For
                // example, 20 rows plus a page of 10 notifies an insertion at position 20 with
                // count 10.
                val size = adapter.items.size
                @Suppress("UNCHECKED_CAST")
                (adapter.items as MutableList<NoteInfo>).addAll(section.items as List<NoteInfo>)
                adapter.notifyItemRangeInserted(size, adapter.items.size - size)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that setListener added, so the shared KeyboardObserver stops
        // holding this activity.
        KeyboardObserver.removeListener(keyboardListener)
    }

    private val handler = Handler(Looper.getMainLooper())
    fun onSearchTextChanged(keyword: String) {
        // With a null token, every pending runnable on this handler is cleared, so only the last
        // change within 800 ms searches. For example, typing "a" at 0 ms and "ab" at 300 ms emits
        // only "ab", at about 1100 ms.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            { lifecycleScope.launch { SearchKeywordEmitter(noteListRequest, keyword).run() } },
            800
        )
        // The list receives the keyword immediately, without waiting for the delayed search.
        binding.acSearchList.setKeyWord(keyword)
        // The clear button shows only while the input is focused and the keyword is non-empty.
        if (binding.acSearchInput.hasFocus()) {
            binding.acSearchClear.setViewVisible(keyword.isNotEmpty())
        } else {
            binding.acSearchClear.hideView()
        }
    }


    //是否触发搜索状态
    var shouldSearch = true
    override fun setListener() {
        KeyboardObserver.addListener(keyboardListener)
        binding.acSearchList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Once a scroll comes to rest, the keyboard is hidden if it is open.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (keyboardActive) {
                            KeyboardUtils.hideSoftInput(binding.acSearchInput)
                        }
                    }
                }
            }
        )
//输入监听
        with(binding) {
            // Action 3 searches the trimmed text. Text changes pass the untrimmed text, so the two
            // paths can send different keywords.
            acSearchInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == 3) onSearchTextChanged(acSearchInput.text.toString().trim())
                // Returning true consumes action 3; every other action is left to the default
                // handling.
                actionId == 3
            }
            //输入框
            acSearchInput.doAfterTextChanged { onSearchTextChanged(it?.toString() ?: "") }
            // Keeps the clear button consistent with the rule in onSearchTextChanged when focus
            // moves without any text change.
            acSearchInput.setOnFocusChangeListener { _, hasFocus ->
                acSearchClear.setViewVisible(hasFocus && !acSearchInput.text.isNullOrEmpty())
            }
            //取消和清除点击
            setThrottledClickListener(acSearchCancel, 200L, SearchClickListener(this@SearchActivity, 0))

            // Cancel and clear share SearchClickListener and are told apart by the index, 0 for
            // cancel and 1 for clear.
            setThrottledClickListener(
                acSearchClear,
                200L,
                SearchClickListener(this@SearchActivity, 1)
            )
        }
        // 在STARTED状态下于主线程接收笔记操作事件
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NoteOperateEventType::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                SearchEventHandler(this)
            )
    }

    //键盘状态监听
    private val keyboardListener = object : KeyboardListener {
        // keyboardActive is set here and cleared in onClose; the scroll listener reads it to
        // decide whether to hide the keyboard.
        override fun onOpen(keyboardHeight: Int) {
            keyboardActive = true
        }

        override fun onClose() {
            keyboardActive = false
        }
    }

    //是否显示了键盘
    var keyboardActive: Boolean = false

    companion object {
        const val INITIAL_STATE = 0
    }
}
