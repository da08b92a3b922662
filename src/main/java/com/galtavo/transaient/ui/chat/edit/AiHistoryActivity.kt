/*
 * Shows a paged, grouped chat history list and lets the user select and delete entries. initView
 * connects the request view model's output to the list. A HistoryHolder event replaces the list,
 * an ItemListEvent appends a page, and an IdListEvent removes deleted ids and tidies up group
 * titles. exposedState works as the editing mode: the edit button's click handler moves it between
 * three values, and its observer updates the button text, bottom bar and list footer. Key, touch
 * and focus events keep the bottom blur running, and both loadData and refreshHistory request the
 * full history with HistoryHolder.INSTANCE.
 */
package com.galtavo.transaient.ui.chat.edit

import aihistory.ActivityAiHistoryInflater
import aihistory.AiHistoryClearSelectionAction
import aihistory.AiHistoryItemClickHandler
import aihistory.AiHistoryRefreshListener
import aihistory.DeleteSelectedAction
import aihistory.ErrorEvent
import aihistory.HistoryHolder
import aihistory.IdListEvent
import aihistory.ItemListEvent
import aihistory.LoadingEvent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.galtavo.transaient.funs.blur.MainBlurManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.entity.chat.HistoryListItem
import com.galtavo.entity.event.AiHistoryDeleteEvent
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityAiHistoryBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryAdapter
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.loading.dialog.LoadingDialog
import app.insets.WindowInsetsUtils
import callbacks.LoadShowCallback
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.loadstate.EmptyState
import app.aihistory.GroupTitlePredicate
import app.reflect.getStringRes
import app.insets.setThrottledClickListener
import app.insets.setViewVisible

/**
 * RefreshHandler calls are delegated to refreshController, which only gets its refresh layout once
 * initView assigns binding.smartRefreshlayout.
 */
class AiHistoryActivity(private val refreshController: SmartRefreshController = SmartRefreshController()) : BaseDataBindActivity<ActivityAiHistoryBinding>(ActivityAiHistoryInflater),
    RefreshHandler by refreshController,
    ISetSystemWindow {
    /**
     * Bottom window inset in pixels, measured in initView; the observer uses it as the refresh
     * footer's start inset in every state except ErrorEvent.
     */
    private var mHeight: Int = 0
    /**
     * lateinit, so loadData, setListener, refreshHistory and loadMoreHistory depend on initView
     * having assigned it first.
     */
    lateinit var mAiHistoryRequest: AiHistoryRequest
    private val mMainBlurManager = MainBlurManager()

    override fun shouldApplySystemBarInsets(): Boolean {
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The super call runs first, so the blur hook never changes whether the key was consumed.
        val result = super.dispatchKeyEvent(event)
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                mMainBlurManager.onKeyDown()
            }
        }
        return result
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        when (ev.action) {
            // Both a press and a drag count as activity for the blur manager, the same as a key
            // press.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                mMainBlurManager.onKeyDown()
            }
        }
        return result
    }

    override fun initView() {
        mHeight = WindowInsetsUtils.getBottomInsetHeight(this)
        binding.activityAiHistoryRv.mHeight = mHeight
        mAiHistoryRequest = getScopeViewModel(this, AiHistoryRequest::class.java)
        registerLoadSirByView(binding.root, null, AiHistoryItemClickHandler(this, 0))
        getCurrentPageState()?.layout?.setIShowCallback(LoadShowCallback(0))
        refreshController.refreshLayout = binding.smartRefreshlayout
        mAiHistoryRequest.refreshOutput.outputRefresh(this, refreshController.observer)
        mAiHistoryRequest.stateLiveData.output(this, getObserver())
        // One collector handles the three event types the request emits; any other event is
        // ignored.
        mAiHistoryRequest.output(this) { event ->
            if (event is ItemListEvent) {
                // append the next page to the items already shown
                val recyclerView = binding.activityAiHistoryRv
                val list = event.items
                val adapter = recyclerView.mAdapter
                val items = ArrayList<Any>()
                // The current items are copied into a new list before the page is added, so the
                // adapter receives old plus new, for example 20 shown plus 10 loaded gives 30.
                items.addAll(adapter.items as List<Any>)
                items.addAll(list as List<Any>)
                adapter.setItems(items)
                adapter.notifyDataSetChanged()
            } else if (event is HistoryHolder) {
                binding.activityAiHistoryRv.setData(HistoryHolder.items as List<HistoryListItem>)
            } else if (event is IdListEvent) {
                // The loading dialog closes on every IdListEvent, even when enabled is false and
                // nothing is removed.
                LoadingDialog.dismiss()
                if (event.enabled) {
                    // The conversation id stays empty if the extra is absent or reading it throws,
                    // and then no delete event is posted.
                    var conversationId = ""
                    try {
                        val stringExtra = intent.getStringExtra("ai_conversationId")
                        if (stringExtra != null) {
                            conversationId = stringExtra
                        }
                    } catch (e: Exception) {
                    }
                    val ids = event.ids
                    // If the conversation this screen was opened from is among the deleted ids, an
                    // AiHistoryDeleteEvent is posted on the application-scope bus under its class
                    // name.
                    if (!TextUtils.isEmpty(conversationId) && ids.contains(conversationId)) {
                        val deleteEvent = AiHistoryDeleteEvent(conversationId)
                        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                            .postEvent(0L, AiHistoryDeleteEvent::class.java.name, deleteEvent)
                    }
                    val recyclerView = binding.activityAiHistoryRv
                    val adapter = recyclerView.mAdapter
                    // The removed items are collected before removeIf runs, because their group
                    // types are needed afterwards to find emptied groups.
                    val removed = adapter.items.filter { it is HistoryItem && ids.contains(it.bean.conversationId) }
                    adapter.items.removeIf { it is HistoryItem && ids.contains(it.bean.conversationId) }
                    // drop the title of every group that has no items left
                    val groupTypes = removed.filterIsInstance<HistoryItem>().map { it.bean.groupType }
                    // Each group is checked once. For example, deleting three items from group A
                    // and one from group B removes only A's title if B still has items.
                    for (groupType in groupTypes.toSet()) {
                        if (adapter.items.any { it is HistoryItem && it.bean.groupType == groupType }) {
                            continue
                        }
                        adapter.items.removeIf(GroupTitlePredicate(groupType))
                    }
                    // A title left as the final row has no items under it, so it is dropped.
                    if (adapter.items.lastOrNull() is GroupTitleItem) {
                        adapter.items.removeAt(adapter.items.lastIndex)
                    }
                    adapter.notifyDataSetChanged()
                    // The bottom bar count is recomputed from the selection that remains, because
                    // deleted items may have been selected.
                    val selected = adapter.items.filterIsInstance<HistoryItem>().filter { it.isSelect }
                    if (selected.size == 0) {
                        recyclerView.mBottomView?.reset()
                    } else {
                        recyclerView.mBottomView?.setSelectDelete(selected.size)
                    }
                    val historyItems = (binding.activityAiHistoryRv.adapter as? MultiStateAdapter)?.items
                        ?.filterIsInstance<HistoryItem>()
                    // A null result, meaning the adapter is not a MultiStateAdapter, skips this
                    // block. An empty result shows the empty page and switches the mode to
                    // ErrorEvent, which hides the bottom bar.
                    if (historyItems != null && historyItems.size == 0) {
                        showEmptyPage(EmptyState(getStringRes(R.string.no_content_found_4112f5), null, 4))
                        mAiHistoryRequest.exposedState.value = ErrorEvent.INSTANCE
                    }
                }
            }
        }
        binding.smartRefreshlayout.setEnableLoadMore(true)
        // 初始化适配器时传递 mAiHistoryRequest 实例
        (binding.activityAiHistoryRv.adapter as? AiHistoryAdapter)?.request = mAiHistoryRequest
        binding.activityAiHistoryRv.setItemViewCacheSize(20) // 适当增大缓存数量
        mMainBlurManager.bind(this, binding.bottomBlue)
        // The bottom blur view is offset by the bottom inset plus 64pt converted to pixels, and
        // bottomFl2 is adjusted with it.
        WindowInsetsUtils.applyBottomInsetToViews(binding.bottomBlue, AdaptScreenUtils.pt2Px(64f), arrayOf<View>(binding.bottomFl2), true)
    }

    override fun loadData() {
        super.loadData()
        // A load resets the edit button's selected flag and the bottom navigation, then asks for
        // the whole history from the start.
        showLoading(LoadingDefault.INSTANCE)
        binding.activityAiHistoryEditTv.isSelected = false
        mAiHistoryRequest.input(HistoryHolder.INSTANCE)
        binding.bottomNavigation.reset()
    }

    override fun setListener() {
        super.setListener()
        binding.activityAiHistoryRv.onClickListener = AiHistoryItemClickHandler(this, 1)
        // Clicks within 200 ms of the previous one are throttled. Each branch sets every
        // HistoryItem's flag and then rebinds all rows with a payload string instead of a full
        // refresh.
        binding.activityAiHistoryEditTv.setThrottledClickListener(200L) {
            val value = mAiHistoryRequest.exposedState.value
            // In DEFAULT mode the click selects everything, for example 5 history items makes the
            // bottom navigation show 5.
            if (value == LoadingEvent.DEFAULT) {
                val adapter = binding.activityAiHistoryRv.adapter as AiHistoryAdapter
                for (item in adapter.items.filterIsInstance<HistoryItem>()) {
                    item.isSelect = true
                }
                mAiHistoryRequest.exposedState.value = LoadingEvent.EMPTY
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "selectAll")
                binding.bottomNavigation.setSelectDelete(adapter.items.filterIsInstance<HistoryItem>().size)
            } else if (value == ErrorEvent.INSTANCE) {
                mAiHistoryRequest.exposedState.value = LoadingEvent.DEFAULT
                val adapter = binding.activityAiHistoryRv.adapter as AiHistoryAdapter
                for (item in adapter.items.filterIsInstance<HistoryItem>()) {
                    item.isSelect = false
                }
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "unSelectAll")
            } else if (value == LoadingEvent.EMPTY) {
                val adapter = binding.activityAiHistoryRv.adapter as AiHistoryAdapter
                for (item in adapter.items.filterIsInstance<HistoryItem>()) {
                    item.isSelect = false
                }
                mAiHistoryRequest.exposedState.value = LoadingEvent.DEFAULT
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "unSelectAll")
                binding.bottomNavigation.reset()
            }
        }
        // The observer only updates the UI. The mode itself changes only through the click
        // branches, the IdListEvent handler and other code holding the request.
        mAiHistoryRequest.exposedState.observe(this) {
            if (it == LoadingEvent.DEFAULT) {
                binding.activityAiHistoryEditTv.text = getStringRes(R.string.select_all)
                binding.bottomBlue.setViewVisible(true)
                binding.activityAiHistoryRv.mAdapter.apply {
                    // The footer is added only when none exists, so repeated switches into DEFAULT
                    // or EMPTY never stack footers.
                    if (footer == null || footer.itemSize <= 0) {
                        addFooter("")
                    }
                }
            } else if (it == ErrorEvent.INSTANCE) {
                binding.activityAiHistoryEditTv.text = getStringRes(R.string.edit)
                binding.bottomBlue.setViewVisible(false)
                binding.bottomNavigation.reset()
                // Leaving the selection modes removes the footer that DEFAULT and EMPTY add.
                binding.activityAiHistoryRv.mAdapter.removeFooter("")
            } else if (it == LoadingEvent.EMPTY) {
                binding.activityAiHistoryEditTv.text = getStringRes(R.string.deselect_all_a04144)
                binding.bottomBlue.setViewVisible(true)
                binding.activityAiHistoryRv.mAdapter.apply {
                    if (footer == null || footer.itemSize <= 0) {
                        addFooter("")
                    }
                }
            }
            // The footer inset is 0 only in ErrorEvent mode, when the bottom bar is hidden; any
            // other value uses mHeight.
            if (it is ErrorEvent) {
                binding.smartRefreshlayout.setFooterInsetStartPx(0)
            } else {
                binding.smartRefreshlayout.setFooterInsetStartPx(mHeight)
            }
        }
        // With no item animator, the full and ranged rebinds above redraw rows without change
        // animations.
        binding.activityAiHistoryRv.itemAnimator = null
        binding.smartRefreshlayout.setOnRefreshListener(AiHistoryRefreshListener(this))
        // One listener class serves both pull-to-refresh and load-more.
        binding.smartRefreshlayout.setOnLoadMoreListener(AiHistoryRefreshListener(this))
        binding.bottomNavigation.mCancelCallback = AiHistoryClearSelectionAction(this)
        binding.bottomNavigation.mDeleteCallback = DeleteSelectedAction(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Gaining focus calls the same hook as a key press, while losing focus pauses the bottom
        // blur directly.
        if (hasFocus) {
            mMainBlurManager.onKeyDown()
        } else {
            binding.bottomBlue.pauseBlur()
        }
    }

    // Pull to refresh: reload the history from the start.
    fun refreshHistory() {
        // Uses the same request as loadData but skips its loading page and its resets of the edit
        // button and bottom navigation.
        mAiHistoryRequest.input(HistoryHolder.INSTANCE)
    }

    // Load more: request the next page of history.
    fun loadMoreHistory() {
        val event = ItemListEvent()
        // The page request carries an empty item list. The loaded page arrives later as an
        // ItemListEvent, which the collector in initView appends.
        event.items = emptyList<Any>()
        mAiHistoryRequest.input(event)
    }

}
