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
import app.insets.getBottomInsetHeight
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.StateChangeObserver
import com.galtavo.transaient.databinding.FragmentHomeElneZoBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

/**
 * 笔记列表
 */

class ElneZoHomeFragment:BaseDataBindFragment<FragmentHomeElneZoBinding>(ElneZoBindingInflater), RefreshHandler , VoidCallback {

    /**
     * Gets its refresh layout in initView, and the finish calls below are forwarded to it.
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

        (binding.rvList.adapter as ElneZoAdapter).apply {
            // The bottom inset is used as bottom padding on the list so its last rows can scroll
            // clear of it.
            val keyboardHeight=(activity as FragmentActivity).getBottomInsetHeight()
            binding.rvList.setPadding(0,0,0,keyboardHeight)
            binding.smartRefreshlayout.r(keyboardHeight)
        }

    }

    override fun initView() {
        // Scoped to the activity, so fragments of the same activity share this request and its
        // state.
        noteListRequest=getScopeViewModel(requireActivity(), ElneZoRequest::class.java)
        // Retry from the load-state page sends the same tab change again, which shows loading and
        // reloads the list.
        registerLoadSirByView(binding.smartRefreshlayout,null){
            noteListRequest.input(TabChangeAction(NoteTabType.QuickNoteTabType,tabId = "3"))
        }
        binding.smartRefreshlayout.run {
            refreshDelegate.refreshLayout=this
        }
        getCurrentPageState()?.layout?.setIShowCallback(EmptyStateCallback())
        binding.smartRefreshlayout.q(true)
        // Loading stays visible until the page state model reports a result to the observer
        // registered in setListener.
        showLoading(LoadingDefault)

    }

    /**
     * Assigned in initView; loadData and setListener use it, so initView must run before them.
     */
    private lateinit var noteListRequest:ElneZoRequest

    override fun loadData() {
        super.loadData()
        noteListRequest.input(TabChangeAction(NoteTabType.QuickNoteTabType, "3"))
    }


    override fun setListener() {
        super.setListener()
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Applies the list's scroll to rvTitle by the same amount so the two stay aligned.
                binding.rvTitle.scrollBy(dx, dy)
            }
        })
        binding.smartRefreshlayout.W = RefreshLoadMoreListener(this)
        (binding.rvList.adapter as ElneZoAdapter).apply {
            // Gives the adapter the same request this fragment observes.
            this.request=noteListRequest
        }
        binding.smartRefreshlayout.t(RefreshLoadMoreListener(this))
        noteListRequest.refreshModel.outputRefresh(this,refreshDelegate.observer)
        noteListRequest.pageStateModel.output(this, getObserver())
        noteListRequest.output(this, StateChangeObserver(this, 9))
        // Handlers run only while this fragment is at least STARTED, on the main thread, without a
        // second dispatch when already there.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, ElneZoOperateEvent::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, ElneZoOperateHandler(this)
        )
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this, NoteOperateEventType::class.java.name, Lifecycle.State.STARTED,
            Dispatchers.Main.immediate, NoteOperateEventHandler(this)
        )
    }



    companion object {
        const val defaultFunType=0
        }

    private var resultHolder: (() -> Unit)? = null

}
