/*
 * Shows the quick note list: a RecyclerView of cards inside a pull-to-refresh layout, with a
 * background list that scrolls along with it. In initView the fragment gets an ElneZoRequest. Each
 * load sends that request a TabChangeAction. In setListener the fragment observes the request's
 * page state, refresh state and output actions, and showAction turns the actions into list
 * changes. Refresh and load-more gestures come back through RefreshLoadMoreListener, and operate
 * events from the app-wide event bus are handled while the fragment is at least started. initView
 * has to run before setListener and loadData, since both read the lateinit noteListRequest.
 */
package com.galtavo.transaient.ui.flash_record.home

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.callback2.VoidCallback
import app.elnezo.home.EmptyStateCallback
import app.elnezo.home.ElneZoBindingInflater
import app.elnezo.home.ElneZoOperateHandler
import app.elnezo.home.NoteOperateEventHandler
import app.elnezo.home.RefreshLoadMoreListener
import app.elnezo.home.TabChangeAction
import app.insets.WindowInsetsUtils
import androidx.lifecycle.Observer
import app.elnezo.home.ElneZoAction
import app.elnezo.home.ElneZoItemViewModel
import app.elnezo.home.RefreshAction
import app.viewstate.showEmpty
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.databinding.FragmentHomeElneZoBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main.note.inter.FilterInterface
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

/**
 * 笔记列表
 */

class ElneZoHomeFragment:BaseDataBindFragment<FragmentHomeElneZoBinding>(ElneZoBindingInflater), RefreshHandler , VoidCallback, FilterInterface {

    /**
     * Holds the refresh layout once initView assigns it. finishRefresh, finishLoadMore and the
     * request's refresh observer all reach the layout through it.
     */
    private val refreshDelegate = SmartRefreshController()

    override fun finishLoadMore(success: Boolean) {
        refreshDelegate.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshDelegate.finishRefresh(success)
    }

    override fun initData() {
        arguments?.getInt("funType", 1)

        (binding.recyclerview.adapter as ElneZoAdapter).apply {
            // The bottom window inset becomes the list's bottom padding and the footer's start
            // inset, so the last cards and the load-more footer sit above that inset.
            val keyboardHeight=WindowInsetsUtils.getBottomInsetHeight(activity as FragmentActivity)
            binding.recyclerview.setPadding(0,0,0,keyboardHeight)
            binding.smartRefreshlayout.setFooterInsetStartPx(keyboardHeight)
        }

    }

    override fun initView() {
        // The request is fetched with the hosting activity rather than this fragment. It must be
        // set here before setListener and loadData read it.
        noteListRequest=getScopeViewModel(requireActivity(), ElneZoRequest::class.java)
        // The retry action on the load state page sends the same tab change that loadData sends.
        registerLoadSirByView(binding.smartRefreshlayout,null){
            noteListRequest.input(TabChangeAction(NoteTabType.QuickNoteTabType, "3"))
        }
        binding.smartRefreshlayout.run {
            refreshDelegate.refreshLayout=this
        }
        getCurrentPageState()?.layout?.setIShowCallback(EmptyStateCallback())
        binding.smartRefreshlayout.setEnableLoadMore(true)
        // The loading page stays up until the page state observer set in setListener reports
        // another state.
        showLoading(LoadingDefault.INSTANCE)

    }

    lateinit var noteListRequest:ElneZoRequest

    override fun loadData() {
        super.loadData()
        noteListRequest.input(TabChangeAction(NoteTabType.QuickNoteTabType, "3"))
    }


    override fun setListener() {
        super.setListener()
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The background stub scrolls by the same dx and dy, so its rows stay lined up
                // with the cards.
                binding.backgroundStub.scrollBy(dx, dy)
            }
        })
        binding.smartRefreshlayout.setOnRefreshListener(RefreshLoadMoreListener(this))
        (binding.recyclerview.adapter as ElneZoAdapter).apply {
            this.request=noteListRequest
        }
        binding.smartRefreshlayout.setOnLoadMoreListener(RefreshLoadMoreListener(this))
        // Refresh results go to the refresh layout, page states go to the state page, and list
        // actions go to showAction.
        noteListRequest.refreshModel.outputRefresh(this,refreshDelegate.observer)
        noteListRequest.pageStateModel.output(this, getObserver())
        noteListRequest.output(this, Observer { showAction(it) })
        // Both bus subscriptions are keyed by an event class name. They deliver on the main thread
        // only while the fragment is at least STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, ElneZoOperateEvent::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, ElneZoOperateHandler(this)
        )
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, NoteOperateEventType::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, NoteOperateEventHandler(this)
        )
    }



    /** Loads the list again (a VoidCallback). */
    override fun run() {
        loadData()
    }

    /** The note list filter changed: the list loads again under it. */
    override fun refreshData() {
        loadData()
    }

    /**
     * The request's results: a tab change replaces the cards (none shows the empty page) and
     * refills the background with 30 blank rows; a refresh adds its page and 30 more blank rows.
     */
    fun showAction(action: ElneZoAction) {
        val recyclerView = binding.recyclerview
        val background = binding.backgroundStub
        when (action) {
            is TabChangeAction -> {
                if (action.items.isEmpty()) {
                    // An empty tab clears only the cards; the background rows stay as they were.
                    recyclerView.items.clear()
                    recyclerView.adapter?.notifyDataSetChanged()
                    showEmpty()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    recyclerView.setData(action.items as List<ElneZoItemViewModel>)
                    background.items.clear()
                    background.items.addAll(List(30) { "" })
                    background.adapter?.notifyDataSetChanged()
                }
            }

            is RefreshAction -> {
                @Suppress("UNCHECKED_CAST")
                val items = (action.items ?: emptyList<Any>()) as List<ElneZoItemViewModel>
                recyclerView.items.addAll(items)
                // positionStart is the old size. With 20 cards and a page of 10, the list grows to
                // 30 and rows 20 to 29 are announced. A null page inserts nothing.
                recyclerView.adapter?.notifyItemRangeInserted(recyclerView.items.size - items.size, items.size)
                recyclerView.invalidateItemDecorations()
                background.items.addAll(List(30) { "" })
                background.adapter?.notifyDataSetChanged()
            }

            else -> {}
        }
    }

    companion object {
        const val defaultFunType=0
        }

    /** The note tab's type, handed in by NoteFragment; the event handlers read it. */
    var resultHolder: (() -> NoteTabType?)? = null

}
