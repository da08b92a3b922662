package com.galtavo.transaient.ui.set.manage

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityManageBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main.note.NoteListRequest
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.zenderex.atmosphere.skin.R as SkinR
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.gone
import app.insets.setThrottledClickListener
import kotlinx.coroutines.Dispatchers
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.note.manage.ActivityManageBindingInflater
import app.note.manage.ManageEventHandler
import app.note.manage.ManageStateHandler
import app.note.manage.NoteListRefreshListener
import app.note.manage.NoteManageClickListener
import app.note.manage.NoteOperateHandler
import app.note.manage.SelectionCountObserver
import app.errors.NoteTabSection
import app.translation2.PageStateCallback2
import app.drawable.DrawableBuilder
import app.order.ViewObserver

class ManageActivity : BaseDataBindActivity<ActivityManageBinding>(ActivityManageBindingInflater),
    RefreshHandler {

    companion object {
        const val defaultFlag: Int = 0
    }

    val refreshController: SmartRefreshController = SmartRefreshController()


    /**
     * Every finish(), including the toolbar back button, goes through the select-mode check. Only
     * super.finish() really closes the screen.
     */
    override fun finish() {
        handleUserBackExit()
    }

    override fun finishLoadMore(success: Boolean) {
        refreshController.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshController.finishRefresh(success)
    }

    fun handleUserBackExit() {
        // Without a NoteAdapter there is no select mode, so the screen closes at once.
        val adapter=binding.rvManageActivityNote.adapter as? NoteAdapter ?: return super.finish()
        // The first back press in select mode only leaves select mode; the second one closes.
        if (adapter.selectMode){
            adapter.selectMode = false
        }else {
            super.finish()
        }
    }


    override fun initView() {
        com.bumptech.glide.c.E(binding.root, this)
        noteListRequest = getScopeViewModel(this, NoteListRequest::class.java)
        binding.mtvManageActivityTab.gone()
        binding.rvManageActivityNote.mSelectCallback = SelectionCountObserver(this)

        // Both bottom actions start disabled before any note is selected.
        binding.activityManagerBottomDeleteTv.isEnabled = false
        binding.activityManagerBottomDownTv.isEnabled = false
        // mutate() gives this copy its own state, so the tint changes only the disabled image and
        // not the normal one loaded from the same resource.
        val deleteDrawable = getDrawable(R.drawable.icon_delete_bin_line, null)?.mutate()
        deleteDrawable?.setTint(getColor(SkinR.color.colortextquaternary, null))
        binding.activityManagerBottomDeleteIv.setImageDrawable(
            DrawableBuilder().apply {
                normalDrawable = getDrawable(R.drawable.icon_delete_bin_line, null)
                hasDisabledDrawable = true
                disabledDrawable = deleteDrawable
            }.build()
        )
        val downloadDrawable = getDrawable(R.drawable.icon_cloud_download, null)?.mutate()
        downloadDrawable?.setTint(getColor(SkinR.color.colortextquaternary, null))
        binding.activityManagerBottomDownIv.setImageDrawable(
            DrawableBuilder().apply {
                normalDrawable = getDrawable(R.drawable.icon_cloud_download, null)
                hasDisabledDrawable = true
                disabledDrawable = downloadDrawable
            }.build()
        )
        // Page states must be registered before showLoading can switch the refresh layout to the
        // loading view.
        registerLoadSirByView(
            binding.srlManageActivityRefresh,
            ManageEventHandler(this),
            ManageStateHandler(this, 0)
        )
        showLoading(LoadingDefault)
        getCurrentPageState()?.loadLayout?.setIShowCallback(
            PageStateCallback2(this, 1)
        )

        // Set before the observers below, so that refresh results can end the pull or load-more on
        // this layout.
        refreshController.refreshLayout = binding.srlManageActivityRefresh
        noteListRequest.run {
            refreshState.outputRefresh(this@ManageActivity, refreshController.observer)
            pageState.observe(this@ManageActivity, this@ManageActivity.getObserver())

            output(this@ManageActivity, ViewObserver(this@ManageActivity, 5))
        }
        binding.srlManageActivityRefresh.q(false)
        binding.srlManageActivityRefresh.W = NoteListRefreshListener(this)
        binding.srlManageActivityRefresh.t(NoteListRefreshListener(this))
        // Back presses take the same path as finish(), so they also leave select mode first.
        onBackPressedDispatcher.addCallback(this,
            object: OnBackPressedCallback(
                true
            ){
            override fun handleOnBackPressed() {
                handleUserBackExit()
            }
        }
        )
    }

    lateinit var noteListRequest: NoteListRequest

    override fun loadData() {
        super.loadData()
        // This screen always lists the cloud notes of every type.
        noteListRequest.input(
            NoteTabSection(NoteTabType.CloudAllType, "cloudSpace")
        )
    }
    override fun setListener() {
        super.setListener()
        // Note operation events are only handled while the screen is at least STARTED, and they
        // run on the main thread without an extra dispatch when already on it.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NoteOperateEventType::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                NoteOperateHandler(this)
            )
        binding.noteImportEditIcon.setThrottledClickListener(200L, action = NoteManageClickListener(this,0))
        binding.textViewToolbarBackIv.setThrottledClickListener(200L, action =NoteManageClickListener(this,1))
        binding.noteImportEditTv.setThrottledClickListener(200L, action =NoteManageClickListener(this,2))
        (binding.rvManageActivityNote.adapter as NoteAdapter).run {
            // The handler is invoked at once with the current selectMode, so the bottom bar
            // matches the adapter's state before the first toggle.
            ManageStateHandler(this@ManageActivity, 1).also {
                selectionCallback = it
                it.invoke(selectMode)
            }
        }
        // Clicks within 200 ms of the last one are ignored, so a double tap cannot delete or
        // download twice.
        binding.activityManagerBottomDeleteLl.setThrottledClickListener(200L, action = NoteManageClickListener(this,3))
        binding.activityManagerBottomDownLl.setThrottledClickListener(200L, action = NoteManageClickListener(this,4))
    }
}
