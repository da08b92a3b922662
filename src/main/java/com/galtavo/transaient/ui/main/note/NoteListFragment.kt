/*
 * Shows one tab's notes in a pull-to-refresh list whose rows and page states come from a
 * NoteListRequest obtained with the activity as scope. initView has to run first: it reads
 * funType, fetches the request and subscribes to its refresh state, page state and result
 * sections, which showSection applies to the list. loadData, refreshData and run ask for the
 * current tab's notes only when the fragment's tag matches the tab type. Upload status changes
 * from UploadManager and note-operation events from the event bus, both registered in setListener,
 * update rows in place. The upload callback is removed again in onDestroy.
 */
package com.galtavo.transaient.ui.main.note

import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.insets.WindowInsetsUtils
import app.callback2.VoidCallback
import app.errors.NoteBindingInflater
import app.errors.NoteEventHandler2
import app.errors.NoteListEmptyCallback
import app.errors.NoteListListener
import app.errors.NoteNameSection
import app.errors.NoteSection
import app.errors.NoteTabSection
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.note.upload.UploadListener
import app.note.upload.UploadManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.databinding.FragmentNoteListBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main.note.inter.FilterInterface
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import androidx.lifecycle.Observer
import app.viewstate.showEmpty
import kotlinx.coroutines.Dispatchers

class NoteListFragment : BaseDataBindFragment<FragmentNoteListBinding>(NoteBindingInflater.NOTE_LIST_BINDING_INFLATER), RefreshHandler , UploadListener ,
    VoidCallback, FilterInterface {

    /**
     * Assigned in initView, so any use before that throws, since it is lateinit.
     */
    lateinit var noteListRequest: NoteListRequest
    /**
     * When unset, or when it returns null, loadData requests nothing and onStatusChanged ignores
     * every upload event.
     */
    var tabTypeProvider: (() -> NoteTabType?)? = null
    val refreshHelper = SmartRefreshController()
    /**
     * Given to the NoteAdapter as its click callback in setListener, so it must be set before that
     * runs.
     */
    var itemListener: Function1<Any?, Unit?>? = null
    /**
     * Read from the "funType" argument in initView and passed to the adapter as its mode; any
     * value other than 1 also changes the list's side margins.
     */
    var funType = 1
    companion object {
        const val defaultFunType = 0
    }
    /**
     * UploadManager calls this for each status change. Only FAILED and SUCCESS touch the list: the
     * matching row gets the new status and NoteInfo, and only that row is redrawn.
     */
    override fun onStatusChanged(noteInfo: NoteInfo, uploadStatus: UploadStatus) {
        val id = noteInfo.getNoteId()
        Log.e("NoteListRequest", "uploadStatus: $uploadStatus  id:$id ")
        val tabType = tabTypeProvider?.invoke()?.type ?: -1

        // -1 stands for a missing tab type. In the check below, on a tab of type 2, a note of type
        // 2 or of the sample type passes, while a note of type 4 returns.
        if (tabType == -1) return
        //1.判断当前标签页是否显示该笔记
        if (tabType != NoteTabType.ALLNoteTabType.type && noteInfo.noteType != NoteTabType.SampleTabType.type && noteInfo.noteType != tabType) {
            Log.e("NoteListRequest", "当前页面显示的类型不支持显示该笔记")
            return
        }
        // The all-notes tab takes every type but still leaves out notes whose scene is
        // ElneZo.
        if(tabType == NoteTabType.ALLNoteTabType.type && noteInfo.noteScene == SceneType.ElneZo) {
            Log.e("NoteListRequest", "当前页面显示的类型不支持显示该笔记")
            return
        }
        //2.刷新页面
        val mNoteRecyclerView = binding.recyclerview
        when (uploadStatus) {
            is UploadStatus.FAILED, is UploadStatus.SUCCESS-> {
                // findPosition gives -1 when the note is not among the rows, and then nothing
                // changes.
                val index = mNoteRecyclerView.findPosition(noteInfo)
                if (index != -1) {
                    (mNoteRecyclerView.items[index] as? NoteInfoVm)?.updateState = uploadStatus
                    (mNoteRecyclerView.items[index] as? NoteInfoVm)?.model = noteInfo
                    mNoteRecyclerView.noteAdapter.notifyItemChanged(index)
                }
            }
            else -> {}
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
        // Falls back to 1 when there are no arguments or the key is absent.
        funType = arguments?.getInt("funType", 1) ?: 1
        (binding.recyclerview.adapter as NoteAdapter).mode = funType
        noteListRequest = getScopeViewModel(requireActivity(), NoteListRequest::class.java)
        registerLoadSirByView(binding.smartRefreshlayout, null) {
            // The load-state page's retry shows loading, then asks for the tab's notes again; with
            // no tab type it only shows loading.
            showLoading(LoadingDefault.INSTANCE)
            tabTypeProvider?.invoke()?.let {
                noteListRequest.input(NoteTabSection(it, "2", ""))
            }
        }
        getCurrentPageState()?.let {
            it.layout?.setIShowCallback(NoteListEmptyCallback(this))
        }
        refreshHelper.refreshLayout = binding.smartRefreshlayout
        // All three subscriptions use this fragment as lifecycle owner; result sections go to
        // showSection.
        noteListRequest.refreshState.outputRefresh(this, refreshHelper.observer)
        noteListRequest.pageState.output(this,getObserver())
        noteListRequest.output(this, Observer { showSection(it) })
        binding.smartRefreshlayout.setEnableLoadMore(true)
        binding.smartRefreshlayout.setOnRefreshListener(NoteListListener(this))
        binding.smartRefreshlayout.setOnLoadMoreListener(NoteListListener(this))
        // Only for a funType other than 1 are both side margins set from pt2Px(0f).
        if(funType != 1) {
            val params = binding.recyclerview.layoutParams as? ViewGroup.MarginLayoutParams
            params?.let {
                it.leftMargin = AdaptScreenUtils.pt2Px(0f)
                it.rightMargin = AdaptScreenUtils.pt2Px(0f)
            }
            binding.recyclerview.layoutParams = params
        }
        //底部导航距离
        val bottomInsets = WindowInsetsUtils.getBottomInsetHeight(activity as FragmentActivity)
        // The footer starts above the bottom inset, so load-more stays clear of the navigation
        // bar.
        binding.smartRefreshlayout.setFooterInsetStartPx(bottomInsets)

        // The page opens on loading until the request's page state is observed.
        showLoading(LoadingDefault.INSTANCE)
    }

    override fun loadData() {
        // Nothing loads while no tab type is available.
        val type = tabTypeProvider?.invoke() ?: return
        // Loads directly only when the fragment tag equals the tab type number as text, e.g. type
        // 2 with tag "2".
        if (TextUtils.equals(type.type.toString(), tag)) {
            // The request treats a NoteTabSection as a fresh tab load: it records the tab, shows
            // its loading page and loads with sync off.
            noteListRequest.input(NoteTabSection(type, "3", ""))
        } else {
            // Another tab is selected, so nothing is requested.
        }
    }

    /** The filter dialog's sort changed: the tab's notes load again in the new order. */
    override fun refreshData() {
        loadData()
    }

    /** Loads the tab's notes again (a VoidCallback). */
    override fun run() {
        loadData()
    }

    /**
     * The request's results: a tab's first page replaces the rows (none shows the empty page), a
     * further page is added behind them, before the sample note (type 3) which stays last.
     */
    fun showSection(section: NoteSection) {
        val recyclerView = binding.recyclerview
        when (section) {
            is NoteTabSection -> {
                if (section.items.isEmpty()) {
                    recyclerView.items.clear()
                    recyclerView.noteAdapter.notifyDataSetChanged()
                    showEmpty()
                } else {
                    recyclerView.setData(section.items)
                }
            }

            is NoteNameSection -> {
                // A null page adds nothing.
                val addData = section.items ?: emptyList<Any>()
                // Finds the first sample row (note type 3). For rows [A, B, sample] the index is
                // 2, and that row is taken out so new rows go in front of it.
                val index = recyclerView.items.indexOfFirst { (it as? NoteInfoVm)?.model?.noteType == 3 }
                val removed = if (index != -1) recyclerView.items.removeAt(index) else null
                Log.e("NoteListRequest", "addData:$removed")
                // The size is counted after the sample row is removed. With [A, B, sample] and two
                // new notes X and Y, the rows become [A, B, X, Y, sample] and the insert is
                // announced at position 2 for 2 items.
                val beforeSize = recyclerView.items.size
                // Every added item must be a NoteInfo, because the cast throws otherwise.
                addData.mapTo(recyclerView.items) { NoteInfoVm(it as NoteInfo) }
                if (removed != null) recyclerView.items.add(removed)
                recyclerView.noteAdapter.notifyItemRangeInserted(beforeSize, addData.size)
                recyclerView.invalidateItemDecorations()
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addCallback in setListener, so UploadManager stops calling this fragment.
        UploadManager.removeCallback(this)
    }

    override fun setListener() {
        super.setListener()
        UploadManager.addCallback(this)
        (binding.recyclerview.adapter as? NoteAdapter)?.clickCallback = itemListener
        // 订阅笔记操作事件
        val eventHandler = NoteEventHandler2(this)
        // Main.immediate runs the handler at once when already on the main thread.
        // NoteOperateEventType events reach NoteEventHandler2 only while the fragment is at least
        // STARTED.
        val dispatcher = Dispatchers.Main.immediate
        (ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java) as EventBusCore)
            .observeEvent(this, NoteOperateEventType::class.java.name, Lifecycle.State.STARTED, dispatcher, eventHandler)

    }
}
