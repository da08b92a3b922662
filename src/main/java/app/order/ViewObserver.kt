/*
 * Routes observer callbacks to different screens, chosen by the index given in the constructor.
 * Each index fixes the type that target is cast to and the state type that onChanged expects. A
 * mismatched pair fails with a ClassCastException at the first cast. The screens covered are order
 * lists, load-state views, refresh control, payment, search, cloud note management, to-do lists
 * and device state. One instance serves a single screen, so the caller must pair index and target
 * correctly when registering it.
 */
package app.order

import android.content.Context

import androidx.lifecycle.Observer

import app.ble.BleFeatureFlags
import app.errors.NoteListSection
import app.errors.NoteNameSection
import app.errors.NoteSection
import app.errors.NoteTabSection
import app.errors.NoteToggleSection
import app.insets.showToast
import app.lifecycle.LifecycleScopes
import app.loadstate.MivoViaEvent
import app.loadstate.SmartRefreshController
import app.loadstate.StatePresenter
import app.pay2.PayFlowState
import app.reflect.CompatUtils
import app.todo.ToDoEvent

import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.order.OrderListActivity
import com.galtavo.transaient.ui.pay.PayActivity
import com.galtavo.transaient.ui.search.SearchActivity
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.ui.toDo.ToDoListActivity
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import com.zenderex.loading.dialog.LoadingDialog

/**
 * 观察者
 */
class ViewObserver(val target: Any, val index: Int) : Observer<Any> {

    /**
     * Dispatches on index alone; the incoming state is cast to the type that index expects, not
     * checked first.
     */
    override fun onChanged(state: Any) {
        when (index) {
            // Index 0 is the order list: a full load replaces the adapter items, while a
            // more-orders event appends to them. Other order events are ignored.
            0 -> {
                val activity = target as OrderListActivity
                when (val intent = state as OrderIntent) {
                    is RequestAllOrderList -> {
                        val loadOrderBeans = intent.orders
                        // A null order list clears the adapter instead of leaving old rows.
                        activity.adapter.items = loadOrderBeans ?: listOf()
                        activity.adapter.notifyDataSetChanged()
                    }
                    is RequestMoreOrderList -> {
                        (activity.adapter.items as MutableList<TradeOrderSimpleCO>).addAll(
                            intent.orders ?: listOf()
                        )
                        // Appending relies on the adapter's items being a mutable list, since they
                        // are cast before addAll.
                        activity.adapter.notifyDataSetChanged()
                    }
                    else -> { }
                }
            }
            // Index 1 hands the load state to the presenter, which shows the matching view.
            1 -> {
                val v = target as StatePresenter
                v.showView(state as MivoViaEvent)
            }

            // Index 2 expects a command string naming a refresh action. Each string is logged, and
            // strings not listed below do nothing else.
            2-> {
                val controller = target as SmartRefreshController
                Log.e("refreshObserver",state as String)
                when(state){
                    "finishRefreshWithNoMoreData"->{
                        controller.refreshLayout?.j()
                    }
                    "finishLoadMoreWithNoMoreData"->{
                        controller.refreshLayout?.apply {
                            // Waits out the rest of a 300 ms window counted from the time in G0.
                            // For example, 120 ms elapsed gives 180, which is clamped to 0..300
                            // and then shifted left 16 bits before being passed on.
                            val delayed: Int = 300 - (System.currentTimeMillis() - G0).toInt()
                            h(Math.min(Math.max(0, delayed), 300) shl 16, true,true)
                        }
                    }
                    "finishLoadMore"->{
                        // The success flag is true here; the error command passes false for the
                        // same call.
                        controller.finishLoadMore(true)
                    }
                    "finishRefresh"->{
                        controller.finishRefresh(true)
                    }
                    "finishLoadMore_error"->{
                        controller.finishLoadMore(false)
                    }
                }
            }
            // Index 3 delegates payment flow state to PayActivity's static handler.
            3 -> {
                PayActivity.handlePayState(target as PayActivity, state as PayFlowState)
            }

            // Index 4 is the search screen: a tab section replaces the results only when it has
            // items, and a name section appends to them.
            4 -> {
                val activity = target as SearchActivity
                val event = state as NoteSection
                when (event) {
                    is NoteTabSection -> {
                        if (event.items.isNotEmpty()) {
                            activity.binding.searchResult.setData(event.items)
                        }

                    }
                    is NoteNameSection -> {
                        val searchResult = activity.binding.searchResult
                        val list = event.items ?: listOf()
                        val resultAdapter = searchResult.resultAdapter
                        val size = resultAdapter.items.size
                        (resultAdapter.items as MutableList<NoteInfo>).addAll(list)
                        // Only the appended range is notified. With 5 items before and 3 added,
                        // positions 5 to 7 are reported as inserted.
                        resultAdapter.notifyItemRangeInserted(size, resultAdapter.items.size - size)
                    }
                    else -> {  }
                }
            }
            // Index 5 is cloud note management. Only cloud notes are shown, and an empty result in
            // either check goes to the error handler.
            5 -> {
                val activity = target as ManageActivity
                val event = state as NoteSection
                when (event) {
                    is NoteTabSection -> {
                        if (event.items.isEmpty()) {
                            LifecycleScopes.handlerError(activity)
                        } else {
                            val list = event.items.filter { it.isCloudNote }
                            if (list.isEmpty()) {
                                LifecycleScopes.handlerError(activity)
                            } else {
                                activity.binding.noteList.setData(list)
                                activity.binding.refreshLayout.q(true)
                            }
                        }
                    }
                    is NoteListSection -> {
                        // A list section only closes the loading dialog.
                        LoadingDialog.dismiss()
                    }
                    is NoteToggleSection -> {
                        // The dialog is closed first, and the toast then reports success or
                        // failure from the expanded flag.
                        LoadingDialog.dismiss()
                        //删除云端笔记
                        if (event.expanded) {
                            showToast(CompatUtils.getStringRes(R.string.delete_successful_0007d1))
                        } else {
                            showToast(CompatUtils.getStringRes(R.string.delete_failed_acf066))
                        }
                        val noteList = activity.binding.noteList
                        val noteAdapter = noteList.noteAdapter
                        (noteAdapter.items as? MutableList<NoteInfoVm>)?.let { items ->
                            val ids = event.noteInfo.map { it.noteNetId }
                            // Removes every adapter item whose net ID appears among the event's
                            // notes, whatever the expanded flag says.
                            items.removeAll { it.noteInfo.noteNetId in ids }
                            noteAdapter.notifyDataSetChanged()
                        }
                        val currentAdapter = activity.binding.noteList.adapter
                        // Counts selected items after removal. An adapter that exists but is empty
                        // gives 0, and items that are not an ArrayList also give 0.
                        val count = if (currentAdapter == null || currentAdapter.getItemCount() != 0) {
                            val items = (activity.binding.noteList.adapter as NoteAdapter).items
                            (items as? ArrayList<NoteInfoVm>)?.filter { it.isSelect }?.size ?: 0
                        } else {
                            0
                        }

                        val adapterAfterRemove = activity.binding.noteList.adapter
                        // An absent or empty list after removal switches the screen to its error
                        // state.
                        if (adapterAfterRemove == null || adapterAfterRemove.getItemCount() == 0) {
                            LifecycleScopes.handlerError(activity)
                        }
                        // Passes the selection count to the list's callback before the select-all
                        // controls are updated.
                        activity.binding.noteList.mSelectCallback?.invoke(count)

                        // With nothing selected, the select-all button and count text reset and
                        // select mode is left. A header is added back if none remains.
                        if (count == 0) {
                            activity.binding.selectAllButton.isSelected = false
                            activity.binding.selectAllButton.text = CompatUtils.getStringRes(R.string.select_all)
                            activity.binding.selectedCountText.text = CompatUtils.getStringRes(R.string.notes_selected_78a86e)
                            val adapter = activity.binding.noteList.adapter as NoteAdapter
                            if (adapter.selectMode) {
                                adapter.setSelectMode(false)
                                if (adapter.getHeader().getItemSize() == 0) {
                                    adapter.addHeader("xxxxx")
                                }
                            }
                        } else {
                            activity.binding.selectAllButton.isSelected = true
                            activity.binding.selectAllButton.text = CompatUtils.getStringRes(R.string.cancel_all_cbda75)
                            // Shows the count in the text, so 3 selected notes reads 已选择3条笔记.
                            activity.binding.selectedCountText.text =
                                "已选择" + count + "条笔记"
                        }
                    }
                    is NoteNameSection -> {
                        val noteList = activity.binding.noteList
                        // A name section appends only cloud notes, wraps each as NoteInfoVm and
                        // redraws the whole list.
                        val list = event.items?.filter { v ->
                            v.isCloudNote
                        } ?: listOf()
                        val noteAdapter = noteList.noteAdapter
                        val items = noteAdapter.items as ArrayList<NoteInfoVm>
                        items.addAll(list.map { NoteInfoVm(it) })
                        noteAdapter.notifyDataSetChanged()
                    }
                    else -> {  }
                }
            }

            6 -> {
                ToDoListActivity.handleListState(target as ToDoListActivity, state as ToDoEvent)
            }
            7 -> {
                val targetActivity = (target as TranscriptionActivity)
                // The state is only cast to check its type; its contents are not read before the
                // modes are refreshed.
                state as TwsDeviceState
                targetActivity.refreshModes()
            }
            else -> {
                // Any other index needs a Context target, and each device state change updates the
                // BLE feature flags for it.
                val activity = target as Context
                state as TwsDeviceState
                BleFeatureFlags.onDeviceStateChanged(activity)
            }
        }
    }
}
