package com.galtavo.transaient.ui.toDo

import android.view.View
import callbacks.LoadShowCallback
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityToDoListBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.bean.ToDoTitleInfoVm
import com.galtavo.transaient.ui.toDo.view.SwipeableItemView
import com.galtavo.transaient.ui.toDo.view.ToDoListAdapter
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.insets.WindowInsetsUtils
import app.loadstate.EarphoneScene
import app.loadstate.EmptyState
import app.insets.ViewExtensions.runAfterLayout
import app.insets.runAfterLayout
import app.insets.ViewExtensions.setClickListener
import app.insets.setClickListener
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.loadstate.LoadingDefault
import app.loadstate.RefreshHandler
import app.loadstate.SmartRefreshController
import app.phonetic.DispatchRunnable
import app.reflect.getStringRes
import app.todo.swipe.CancelSelectAll
import app.todo.swipe.ClearSelection
import app.todo.swipe.SelectAllItems
import app.todo.swipe.ToDoRefreshAction
import app.todo.swipe.ToggleSelection
import app.todo.DeleteTodoEvent
import app.todo.ToDoActionClickListener
import app.todo.ToDoClearEvent
import app.todo.ToDoEvent
import app.todo.ToDoListEventHandler
import app.todo.ToDoRefreshListener
import app.todo.ToDoReloadEvent
import app.todo.UpdateFutureData
import app.todo.UpdatePastData
import com.galtavo.string.R as StringR
import com.zenderex.atmosphere.skin.R as SkinR

class ToDoListActivity :
    BaseDataBindActivity<ActivityToDoListBinding>(ActivityToDoListBinding::inflate),
    RefreshHandler, ISetSystemWindow {

    /**
     * Lateinit, so reading it before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toDoListRequest: ToDoListRequest
    /**
     * Bottom window inset in pixels, read once in initView and handed to the recycler view.
     */
    var mHeight = 0

    /**
     * Its refreshLayout is set in initView, and the two finish overrides below forward to it.
     */
    val refreshController = SmartRefreshController()

    override fun finishLoadMore(success: Boolean) {
        refreshController.finishLoadMore(success)
    }

    override fun finishRefresh(success: Boolean) {
        refreshController.finishRefresh(success)
    }

    override fun initView() {

      // The inset is read before the request and listeners are wired, so the recycler view has it
      // from the start.
      mHeight =  WindowInsetsUtils.getBottomInsetHeight(this)
      binding.activityToDoListRv.mHeight = mHeight

        // This must come before the adapter gets the request and before loadData sends the first
        // reload.
        toDoListRequest = getScopeViewModel(this, ToDoListRequest::class.java)

        val value = binding.activityToDoListRv.adapter as ToDoListAdapter
        value.request = toDoListRequest
        registerLoadSirByView(
            binding.activityToDoListSl,
            ToDoListEventHandler(this, 0),
            ToDoListEventHandler(this, 1)
        )

        getCurrentPageState()?.layout?.setIShowCallback(LoadShowCallback(7))

        showLoading(LoadingDefault.INSTANCE)

        // Without this link, the finishRefresh and finishLoadMore calls forwarded by the overrides
        // would have no layout to stop.
        refreshController.refreshLayout = binding.activityToDoListSl

        binding.activityToDoListSl.setEnableLoadMore(true)

        binding.activityToDoListSl.setOnLoadMoreListener(ToDoRefreshListener(this))

        binding.activityToDoListSl.setOnRefreshListener(ToDoRefreshListener(this))


        // The request's refresh results go through the controller's observer, which ends the
        // spinner that was started by the gesture.
        toDoListRequest.refreshViewModel.outputRefresh(this, refreshController.observer)

        val observer = getObserver()

        toDoListRequest.pageStateViewModel.output(this, observer)




        toDoListRequest.output(this) { handleToDoEvent(this, it) }

        val deleteBinIcon = ContextCompat.getDrawable(this, R.drawable.icon_delete_bin_line)
        // mutate gives this copy its own state, so the tint does not spread to other uses of the
        // same drawable resource.
        val deleteBinNormalIcon = deleteBinIcon?.mutate()
            ?.apply { setTint(ContextCompat.getColor(this@ToDoListActivity, SkinR.color.colortextquaternary)) }
        val builder = StateListDrawable()
        // The selected state is added first because StateListDrawable uses the first matching
        // entry; the empty set on the next line matches any state and would hide it if it came
        // first.
        builder.addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(this, R.drawable.icon_delete_bin_line))
        builder.addState(intArrayOf(), deleteBinNormalIcon)
        binding.activityToDoListDelIv.setImageDrawable(builder)
    }

    override fun loadData() {
        super.loadData()
        // Each load sends a full reload event to the request after the base class work.
        toDoListRequest.input(ToDoReloadEvent.INSTANCE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // activeSwipeView is read through the class, so it outlives this screen; clearing it drops
        // the reference to a view of this activity.
        SwipeableItemView.activeSwipeView?.clear()
        SwipeableItemView.activeSwipeView = null
    }


    override fun systemBarBackgroundColor(): Int {
       return  ContextCompat.getColor(this, SkinR.color.colorbgsurface)
    }

    companion object {

        @JvmStatic
        fun onLoadMore(activity: ToDoListActivity, v: RefreshLayout) {

            activity.toDoListRequest.input(ToDoClearEvent.INSTANCE)

        }

        @JvmStatic
        fun handleToDoEvent(activity: ToDoListActivity, v: ToDoEvent) {

            if (v is UpdateFutureData) {
                if (v.isRefresh) {
                    // A refresh replaces the list, while a non-refresh result is appended to the
                    // current rows.
                    activity.binding.activityToDoListRv.list.clear()
                }
                activity.binding.activityToDoListRv.setData(v.data as List<Any>)
            } else if (v is UpdatePastData) {
                if (v.isRefresh) {
                    activity.binding.activityToDoListRv.list.clear()
                }
                val recyclerView = activity.binding.activityToDoListRv
                // A null payload becomes an empty list, so the posted runnable always gets a list.
                val dataList = v.data ?: emptyList<Any>()
                recyclerView.post(DispatchRunnable(22, recyclerView, dataList))
            } else if (v is DeleteTodoEvent) {

                val ids = v.ids
                val adapter = activity.binding.activityToDoListRv
                val items = adapter.list
                // Removing through the iterator avoids ConcurrentModificationException while
                // walking the same list.
                val it: MutableIterator<Any> = items.iterator()
                while (it.hasNext()) {
                    val item = it.next()
                    if (item is ToDoInfoVm) {
                        if (item.model.id in ids) {
                            it.remove()
                        }
                    }
                }

                // Drop title rows that no longer have any item under them
                val deleteTodoModelTitleEmpty = items.filterIsInstance<ToDoTitleInfoVm>()
                for (noTimeTitle in deleteTodoModelTitleEmpty) {
                    if (items.isNotEmpty() && items.any {
                            if (it is ToDoInfoVm) {
                                it.mToDoTitleInfo == noTimeTitle
                            } else false
                        }) {
                    } else {
                        items.remove(noTimeTitle)
                    }
                }

                // The refresh action is queued until after the next layout pass of the recycler
                // view.
                adapter.runAfterLayout(ToDoRefreshAction(adapter, 2))

                val notDelDataSize = (activity.binding.activityToDoListRv.adapter as ToDoListAdapter).getItems().size
                // An empty list shows the empty page and puts the adapter back in SelectAllItems;
                // otherwise extracted(0) resets the delete bar and title.
                if (notDelDataSize == 0) {
                    activity.showEmptyPage(EmptyState("", EarphoneScene.NONE, 5))
                    activity.binding.activityToDoListRv.updateSelectState(SelectAllItems.INSTANCE)
                } else
                    activity.extracted(0)
            }

        }

        @JvmStatic
        fun onSelectAllClick(activity: ToDoListActivity, v: View) {
            // Edit taps are ignored while the list refreshes or loads more.
            if (activity.binding.activityToDoListSl.state == RefreshState.Refreshing || activity.binding.activityToDoListSl.state == RefreshState.Loading) return
            val adapter = activity.binding.activityToDoListRv.adapter as ToDoListAdapter
            val curState = adapter.state

            // Edit taps move through the states: SelectAllItems to ClearSelection, ClearSelection
            // or CancelSelectAll to ToggleSelection, ToggleSelection to CancelSelectAll(true), and
            // any other state to ClearSelection.
            when (curState) {
                is SelectAllItems -> {
                    activity.binding.activityToDoListRv.updateSelectState(ClearSelection.INSTANCE)
                }

                is ClearSelection, is CancelSelectAll ->{
                    activity.binding.activityToDoListRv.updateSelectState(ToggleSelection.INSTANCE)
                }

                is ToggleSelection -> {
                    activity.binding.activityToDoListRv.updateSelectState(CancelSelectAll(true))
                }
                else -> {
                    activity.binding.activityToDoListRv.updateSelectState(ClearSelection.INSTANCE)
                }
            }
        }

        @JvmStatic
        fun onBackOrCancelClick(activity: ToDoListActivity, v: View) {

            val adapter = activity.binding.activityToDoListRv.adapter as ToDoListAdapter
            val curState = adapter.state

            // In SelectAllItems, back closes the screen; in any other state, it only returns the
            // list to SelectAllItems.
            if (curState is SelectAllItems) {
                activity.finish()
            } else {
                activity.binding.activityToDoListRv.updateSelectState(SelectAllItems.INSTANCE)
            }
        }

        @JvmStatic
        fun onRefresh(activity: ToDoListActivity, v: RefreshLayout) {
            activity.toDoListRequest.input(ToDoReloadEvent.INSTANCE)
        }

        @JvmStatic
        fun onDeleteClick(activity: ToDoListActivity, v: View) {
            val adapter = activity.binding.activityToDoListRv.adapter as ToDoListAdapter
            val curState = adapter.state

            // Delete does nothing while the adapter is in SelectAllItems.
            if (curState is SelectAllItems) {
                return
            }
            // The list is captured here, so the event carries the rows selected when the dialog
            // opened; declining sends nothing.
            val arrayList = activity.binding.activityToDoListRv.getDelItems()

            // With nothing selected, no dialog appears.
            if(arrayList.size > 0){
                DeleteConfirmDialog(
                    activity,
                    getStringRes(StringR.string.texts_are_you_sure_to_delete_are_you_sure_to_0947bf),
                    getStringRes(StringR.string.are_you_sure_to_delete_these_pending_tasks),
                    { confirmed -> if (confirmed) activity.toDoListRequest.input(DeleteTodoEvent(arrayList)) }
                ).show()
            }
        }
    }

    override fun setListener() {
        super.setListener()

        // The delete container and the edit text ignore repeat taps within 200 ms; the back view
        // uses a plain click listener.
        binding.activityToDoListDelV.setThrottledClickListener(200L, ToDoActionClickListener(this, 0))



        binding.activityToDoListRv.selectDelNumCallback = ToDoListEventHandler(this, 2)

        val value = binding.activityToDoListRv.adapter as ToDoListAdapter
        value.stateListener = ToDoListEventHandler(this, 3)

        binding.activityToDoListEditTv.setThrottledClickListener(200L, ToDoActionClickListener(this, 1))

        binding.activityToDoListTitleBar.mBackView.setClickListener(ToDoActionClickListener(this, 2))
        // The delete label starts disabled until extracted gets a positive count.
        binding.activityToDoListDelTv.isEnabled = false
    }

    /**
     * type is the selected count. With 0, the label is reset, the icon is unselected and the title
     * depends on the adapter state. With 3, the label and title are formatted with 3, and the icon
     * and label are enabled.
     */
    fun extracted(type: Int) {
        // Only positive counts enable the container, though any nonzero count takes the else
        // branch below.
        binding.activityToDoListDelV.isEnabled = type > 0
        if (type == 0) {
            binding.activityToDoListDelTv.text = getStringRes(StringR.string.delete)

            binding.activityToDoListDelIv.isSelected = false
            binding.activityToDoListDelTv.isEnabled = false
            val curState = (binding.activityToDoListRv.adapter as ToDoListAdapter).state

            if (curState is SelectAllItems) {
                binding.activityToDoListTitleTv.text = getStringRes(StringR.string.todo_list)
            } else {
                binding.activityToDoListTitleTv.text = getStringRes(StringR.string.translation_a162dc)
            }
        } else {

            binding.activityToDoListDelTv.text =
                String.format(getStringRes(StringR.string.delete_article_s), type)

            binding.activityToDoListDelIv.isSelected = true
            binding.activityToDoListDelTv.isEnabled = true
            binding.activityToDoListTitleTv.text =
                String.format(getStringRes(StringR.string.selected_s_items_s), type)
        }
    }

}
