package com.galtavo.transaient.ui.search

import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.h_2
import androidx.appcompat.widget.o2_2
import androidx.appcompat.widget.q2_2
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchBindingInflater
import app.search.SearchClickListener
import app.search.SearchEventHandler
import app.search.SearchLoadStateHandler
import app.search.SearchRefreshListener
import app.chat.ui.EditorActionHandler
import app.order.ViewObserver
import app.loadstate.MivoViaEvent
import app.loadstate.RefreshHandler
import app.loadstate.SearchEmptyState
import app.loadstate.SmartRefreshController
import app.loadstate.UiTask
import app.popup.keyboard.KeyboardObserver
import app.elnezo.details.DetailsCallback
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.runWhenAttached
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.databinding.ActivitySearchBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

/**
 * Search screen. Typing updates the list's keyword at once and starts a search 800 ms after the
 * last change; results support refresh and load-more.
 */
class SearchActivity : BaseDataBindActivity<ActivitySearchBinding>(SearchBindingInflater),
    RefreshHandler {

    //================================ 视图 ================================
    private val refreshHelper = SmartRefreshController()

    //================================ 初始化 ================================
    lateinit var noteListRequest: NoteSearchViewModel

    override fun finishLoadMore(success: Boolean) {
        refreshHelper.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshHelper.finishRefresh(success)
    }

    override fun initView() {
        noteListRequest = getScopeViewModel(this, NoteSearchViewModel::class.java)
        binding.acSearchContentFl.runWhenAttached()
        //loading
        registerLoadSirByView(
            this@SearchActivity.binding.smartRefreshlayout,
            SearchLoadStateHandler(this, loadStateIndex = 0),
            SearchLoadStateHandler(this, loadStateIndex = 1)

        )
        getCurrentPageState()?.layout?.setIShowCallback(MivoViaEvent(6))
        //================================ refresh 设置 ================================
        refreshHelper.refreshLayout = this.binding.smartRefreshlayout
        // Refresh state from the ViewModel is delivered to refreshHelper's observer for this
        // lifecycle owner.
        noteListRequest.refreshState.outputRefresh(owner = this, refreshHelper.observer)

        //================================ live ================================
        noteListRequest.pageState.observe(this, getObserver())
        noteListRequest.output(this, ViewObserver(this, index = 4))

        //================================ 设置上拉加载和下拉刷新 ================================
        binding.smartRefreshlayout.q(true)
        with(binding.smartRefreshlayout) {
            W = SearchRefreshListener(this@SearchActivity)
            t(SearchRefreshListener(this@SearchActivity))
        }
        // The screen starts on the empty page before any keyword is entered.
        showEmptyPage(SearchEmptyState())
        // Posted so it runs after the input is attached and laid out, not during initView.
        binding.acSearchInput.post(UiTask(this@SearchActivity, event = 5))
    }


    override fun onDestroy() {
        super.onDestroy()
        // KeyboardObserver is reached statically, so a listener left registered would keep this
        // activity reachable after destroy. This pairs with addListener in setListener.
        KeyboardObserver.removeListener(keyboardListener)
    }

    private val handler = Handler(Looper.getMainLooper())
    fun onSearchTextChanged(keyword: String) {
        // Passing null clears every pending post on this handler, so only the last keyword within
        // 800 ms runs. For example, typing "a", "ab", "abc" 300 ms apart runs only "abc", 800 ms
        // after the last key.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            h_2(this, keyword, 20),
            800
        )
        // Not delayed: the list gets each keyword as it is typed.
        binding.acSearchList.setKeyWord(keyword)
        // The clear button shows only while the input has focus and holds text.
        if (binding.acSearchInput.hasFocus()) {
            binding.acSearchClear.setViewVisible(keyword.isNotEmpty())
        } else {
            binding.acSearchClear.hideView()
        }
    }


    //是否触发搜索状态
    private var shouldSearch = true
    override fun setListener() {
        KeyboardObserver.addListener(keyboardListener)
        binding.acSearchList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The keyboard is hidden when a scroll settles, and only if it is currently
                    // shown.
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
            acSearchInput.setOnEditorActionListener(EditorActionHandler(this@SearchActivity, event = 3))
            //输入框
            acSearchInput.addTextChangedListener(o2_2(this@SearchActivity, 11))
            acSearchInput.onFocusChangeListener = q2_2(this@SearchActivity, 1)
            //取消和清除点击
            setThrottledClickListener(acSearchCancel, 200L, clickLambda = SearchClickListener(this@SearchActivity, event = 0))

            setThrottledClickListener(
                acSearchClear,
                200L,
                clickLambda = SearchClickListener(this@SearchActivity, event = 1)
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
    private val keyboardListener =
        DetailsCallback(this, event = 2)

    //是否显示了键盘
    private var keyboardActive: Boolean = false

    companion object {
        const val INITIAL_STATE = 0
    }
}
