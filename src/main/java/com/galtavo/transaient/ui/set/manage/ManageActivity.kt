/*
 * Screen that lists the user's cloud notes, where notes can be selected in bulk and then deleted
 * or downloaded. initView wires the pull-to-refresh layout, a load-state page and the
 * NoteListRequest view model, and every result from that view model comes back through showNotes.
 * loadData asks for the cloud notes. setListener hooks up the toolbar and bottom-bar controls and
 * subscribes to note operation events on the app-wide event bus. Leaving the screen, whether by
 * back press or by finish, first leaves selection mode if it is on.
 */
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
import callbacks.LoadShowCallback
import app.errors.NoteListSection
import app.errors.NoteNameSection
import app.errors.NoteSection
import com.galtavo.entity.note.NoteInfo
import app.errors.NoteToggleSection
import app.insets.showToast
import app.lifecycle.LifecycleScopes
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.zenderex.loading.dialog.LoadingDialog
import com.galtavo.string.R as StringR
import app.drawable.DrawableBuilder

class ManageActivity : BaseDataBindActivity<ActivityManageBinding>(ActivityManageBindingInflater.INSTANCE),
    RefreshHandler {

    companion object {
        const val defaultFlag: Int = 0
    }

    /**
     * Gets the refresh layout in initView and is driven both by the view model's refreshState and
     * by finishLoadMore and finishRefresh.
     */
    val refreshController: SmartRefreshController = SmartRefreshController()


    /**
     * Every finish call, including calls from other code, goes through handleUserBackExit, so in
     * selection mode the activity stays open and only leaves that mode.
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
        // Without a NoteAdapter on the list there is no selection mode to leave, so the activity
        // finishes at once.
        val adapter=binding.nrvManageActivityList.adapter as? NoteAdapter ?: return super.finish()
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
        binding.nrvManageActivityList.mSelectCallback = SelectionCountObserver(this)

        // Both bottom actions start disabled because nothing is selected yet; later selection
        // counts reach SelectionCountObserver.
        binding.activityManagerBottomDeleteTv.isEnabled = false
        binding.activityManagerBottomDownTv.isEnabled = false
        // mutate() gives the tinted copy its own state, so the tint does not carry over to the
        // untinted drawable loaded from the same resource for the normal state.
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
        // Puts the refresh layout under a load-state page, with ManageEventHandler and a
        // ManageStateHandler in mode 0 as its handlers. A loading state is shown until results
        // arrive.
        registerLoadSirByView(
            binding.srlManageActivityRefresh,
            ManageEventHandler(this),
            ManageStateHandler(this, 0)
        )
        showLoading(LoadingDefault.INSTANCE)
        getCurrentPageState()?.loadLayout?.setIShowCallback(
            LoadShowCallback(1)
        )

        // Assigned before the observers below start, so refresh signals from refreshState have a
        // layout to act on.
        refreshController.refreshLayout = binding.srlManageActivityRefresh
        noteListRequest.run {
            refreshState.outputRefresh(this@ManageActivity, refreshController.observer)
            pageState.observe(this@ManageActivity, this@ManageActivity.getObserver())

            // All results from NoteListRequest end up in showNotes.
            output(this@ManageActivity) { showNotes(it) }
        }
        // Load-more stays off until showNotes receives a non-empty first list.
        binding.srlManageActivityRefresh.setEnableLoadMore(false)
        // Pull-to-refresh and load-more each get their own NoteListRefreshListener instance.
        binding.srlManageActivityRefresh.setOnRefreshListener(NoteListRefreshListener(this))
        binding.srlManageActivityRefresh.setOnLoadMoreListener(NoteListRefreshListener(this))
        // The enabled callback sends back presses to handleUserBackExit instead of finishing
        // straight away.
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
        // Asks for notes of type CloudAllType.
        noteListRequest.input(
            NoteTabSection(NoteTabType.CloudAllType, "cloudSpace")
        )
    }
    override fun setListener() {
        super.setListener()
        // Note operation events reach NoteOperateHandler on the main dispatcher, and only while
        // this activity is at least STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NoteOperateEventType::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                NoteOperateHandler(this)
            )
        // The index tells NoteManageClickListener which control was tapped: 0 edit icon, 1 toolbar
        // back, 2 edit text, 3 delete row, 4 download row.
        binding.noteImportEditIcon.setThrottledClickListener(200L, NoteManageClickListener(this,0))
        binding.textViewToolbarBackIv.setThrottledClickListener(200L, NoteManageClickListener(this,1))
        binding.noteImportEditTv.setThrottledClickListener(200L, NoteManageClickListener(this,2))
        (binding.nrvManageActivityList.adapter as NoteAdapter).run {
            // A ManageStateHandler in mode 1 becomes the adapter's selectionCallback. It is
            // invoked once right away with the current selectMode, so the screen matches that
            // state before any change happens.
            ManageStateHandler(this@ManageActivity, 1).also {
                selectionCallback = it
                it.invoke(selectMode)
            }
        }
        binding.activityManagerBottomDeleteLl.setThrottledClickListener(200L, NoteManageClickListener(this,3))
        binding.activityManagerBottomDownLl.setThrottledClickListener(200L, NoteManageClickListener(this,4))
    }

    /** The note list's results: the cloud notes listed, a sync started, notes deleted, a next page. */
    private fun showNotes(event: NoteSection) {
        when (event) {
            is NoteTabSection -> {
                // Null items count as empty, and only NoteInfo entries that are cloud notes are
                // kept. An empty result is handed to LifecycleScopes.handlerError instead of
                // showing an empty list.
                val list = (event.items ?: listOf<Any>()).filterIsInstance<NoteInfo>().filter { it.isCloudNote }
                if (list.isEmpty()) {
                    LifecycleScopes.handlerError(this)
                } else {
                    binding.nrvManageActivityList.setData(list)
                    // Load-more is turned on only once a first list has been shown.
                    binding.srlManageActivityRefresh.setEnableLoadMore(true)
                }
            }
            is NoteListSection -> LoadingDialog.dismiss()
            is NoteToggleSection -> {
                // The toast shows the success string when event.expanded is true and the failure
                // string otherwise.
                LoadingDialog.dismiss()
                //删除云端笔记
                showToast(CompatUtils.getStringRes(if (event.expanded) StringR.string.delete_successful_0007d1 else StringR.string.delete_failed_acf066))
                // Rows whose noteNetId appears in event.noteInfo are removed whatever expanded
                // was, and nothing is removed if items is not a MutableList.
                val noteAdapter = binding.nrvManageActivityList.noteAdapter
                (noteAdapter.items as? MutableList<Any>)?.let { items ->
                    val ids = event.noteInfo.map { it.noteNetId }
                    items.removeAll { it is NoteInfoVm && it.model.noteNetId in ids }
                    noteAdapter.notifyDataSetChanged()
                }
                // count is the number of rows still selected after the removal.
                val count = noteAdapter.items.count { it is NoteInfoVm && it.isSelect }
                // If the list is now empty, it is handed to handlerError. For example, with 3 rows
                // selected and 2 of them deleted, count is 1 and selection mode stays on. With
                // every selected row deleted, count is 0, so the select-all text, the title and
                // selection mode are all reset.
                if (noteAdapter.itemCount == 0) {
                    LifecycleScopes.handlerError(this)
                }
                // The selection callback hears the new count before the reset below.
                binding.nrvManageActivityList.mSelectCallback?.invoke(count)
                if (count == 0) {
                    binding.noteImportEditTv.isSelected = false
                    binding.noteImportEditTv.text = CompatUtils.getStringRes(StringR.string.select_all)
                    binding.textViewToolbarTitle.text = CompatUtils.getStringRes(StringR.string.notes_selected_78a86e)
                    if (noteAdapter.selectMode) {
                        noteAdapter.selectMode = false
                        // The header is added only when it holds no items, so leaving selection
                        // mode never adds a second one.
                        if (noteAdapter.getHeader().getItemSize() == 0) {
                            noteAdapter.addHeader("xxxxx")
                        }
                    }
                }
            }
            is NoteNameSection -> {
                // Only cloud notes are appended, each wrapped in a NoteInfoVm.
                val list = (event.items ?: listOf<Any>()).filterIsInstance<NoteInfo>().filter { it.isCloudNote }
                val noteAdapter = binding.nrvManageActivityList.noteAdapter
                (noteAdapter.items as MutableList<Any>).addAll(list.map { NoteInfoVm(it) })
                // Appended rows are new NoteInfoVm objects, and existing rows keep their
                // selection.
                noteAdapter.notifyDataSetChanged()
            }
            else -> {}
        }
    }
}
