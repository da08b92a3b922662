/*
 * Turns observed values into updates of the details activity's list. The kind given at
 * construction fixes which type every value is cast to. Edit states toggle scrolling, enabling and
 * the keyboard, and on leaving title editing they either forward the typed title as a rename or
 * restore the stored name. Handled to-do additions schedule a delayed toast runnable. AppEvent
 * results refresh note data, insert or rebind the next and translate rows, load the label held in
 * DefaultRequestState, and push image URLs to the list.
 */
package app.elnezo.details

import androidx.lifecycle.Observer
import app.insets.showToast
import app.loadstate.DefaultCallback
import app.reflect.CompatUtils
import app.todo.AddTodoEvent
import app.todo.ToDoEvent
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoNextBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTranslateBean
import com.zenderex.loading.dialog.LoadingDialog
import java.util.UUID

/**
 * Every branch reads and mutates this activity's binding and mElneZoRequest. Because kind never
 * changes, each instance handles a single family of values.
 */
class ElneZoDetailsObserver(
    private val activity : ElneZoDetailsActivity,
    private val kind: Int,
) : Observer<Any> {
    override fun onChanged(value: Any) {
        // kind 0: edit state, 1: to-do events, otherwise: details results
        when(kind){
            0 -> {
                // Throws ClassCastException if a kind-0 observer receives anything but an
                // EditState. The list view gets the new state before any branch runs.
                val result = value as EditState
                activity.binding.activityElneZoDeatilsRecyclerView.setAdapterStateModel(result)
                when(result){
                    is EditContent -> {
                        activity.showExPage(DefaultCallback.INSTANCE)
                        // Content editing locks scrolling but leaves the list enabled, unlike
                        // title editing below.
                        activity.binding.activityElneZoDeatilsRecyclerView.scrollEnabled = false
                    }
                    is EditTitle -> {
                        // Title editing disables both scrolling and the list itself before raising
                        // the soft keyboard.
                        activity.showSuccess()
                        activity.binding.activityElneZoDeatilsRecyclerView.scrollEnabled = false
                        activity.binding.activityElneZoDeatilsRecyclerView.isEnabled = false
                        KeyboardUtils.showSoftInput(activity)
                    }
                    is EditNormal -> {
                        activity.showSuccess()
                        activity.binding.activityElneZoDeatilsRecyclerView.scrollEnabled = true
                        activity.binding.activityElneZoDeatilsRecyclerView.isEnabled = true
                        // lastModel is the state being left. Only a return from EditTitle commits
                        // or reverts the title; any other transition just re-enables the list.
                        val oldState = result.lastModel
                        if (oldState is EditTitle){
                            val recyclerView = activity.binding.activityElneZoDeatilsRecyclerView
                            recyclerView.setEditMode(false)
                            val elneZoRequest = activity.mElneZoRequest
                            if (elneZoRequest.hasPendingNote){
                                // The flag is cleared before the rename is sent, so a later exit
                                // from title editing takes the revert path instead of sending
                                // again. The event carries the title currently typed in the view.
                                elneZoRequest.hasPendingNote = false
                                val event = RequestRenameEvent()
                                event.title = recyclerView.getEditTitle()
                                elneZoRequest.input(event)
                            } else {
                                // An empty title gets a toast. In every case the header is then
                                // reset to the stored note name, or to an empty string when there
                                // is no note.
                                if(recyclerView.getEditTitle().isEmpty()){
                                    showToast(CompatUtils.getStringRes(R.string.title_cannot_be_empty_689552))
                                }
                                recyclerView.setTitle2( activity.mElneZoRequest.noteInfo?.noteName ?: "")
                            }
                        }
                    }
                    else -> {}
                }
            }
            1 -> {
                val result = value as ToDoEvent
                when(result){
                    is AddTodoEvent ->{
                        if (result.handled) {
                            val toDoSummarizeBean = result.summary

                            // time is in seconds and 0 or none (a to-do line without a number)
                            // means unset, falling back to now in milliseconds; e.g. 90 becomes 90000.
                            var scheduleTime = if ((toDoSummarizeBean.time.toLongOrNull() ?: 0L) != 0L) toDoSummarizeBean.time.toLong() * 1000 else System.currentTimeMillis()
                            // The runnable is posted to the main thread 500 ms later with the
                            // summary and the computed time.
                            ThreadUtils.runOnUiThreadDelayed(ScheduleToastRunnable(toDoSummarizeBean, scheduleTime, 0),500)

                        }
                    }
                    else -> {}
                }
            }
            else -> {
                // Values reaching an observer whose kind is neither 0 nor 1 must be AppEvents, or
                // this cast throws.
                when(val result = value as AppEvent){
                    is RequestSaveContentEvent -> {
                        if (result.handled){
                            activity.mElneZoRequest.noteInfo?.let {
                                // Refreshes the list from the request's current note with the flag
                                // true; nothing happens when the note is null.
                                activity.binding.activityElneZoDeatilsRecyclerView.refreshData(it, true)
                            }
                        }
                    }
                    is RequestSaveToDoEvent -> {
                        if (result.handled) {
                            // Assumes the list's adapter is a ElneZoDetailsAdapter; only the
                            // first ElneZoNextBean is refreshed, and none present means no
                            // update.
                            val adapter = activity.binding.activityElneZoDeatilsRecyclerView.detailsAdapter
                            val index = adapter.items.indexOfFirst { it is ElneZoNextBean }
                            if (index != -1) {
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                    is RequestDetailsEvent -> {
                        // Details arrived, so the loading dialog is closed and the list refilled.
                        // The flag is true only when from equals 1.
                        LoadingDialog.dismiss()
                        activity.binding.activityElneZoDeatilsRecyclerView.refreshData(
                            result.noteInfo,
                            result.from == 1
                        )
                    }
                    is RequestRenameEvent -> {
                        // An unhandled rename puts the event's title back into the header; handled
                        // renames change nothing here.
                        if (!result.handled){
                            activity.binding.activityElneZoDeatilsRecyclerView.setTitle2(result.title)
                        }
                    }
                    is RequestToDoEvent -> {
                        val recyclerView = activity.binding.activityElneZoDeatilsRecyclerView
                        val detailsAdapter = recyclerView.detailsAdapter
                        // Any footer content is cleared before the next row is added or rebound.
                        detailsAdapter.footer?.clear()
                        val dataList = recyclerView.items
                        val nextIndex = dataList.indexOfFirst { it is ElneZoNextBean }
                        if (nextIndex == -1) {
                            // insert the next bean before the translate bean, or append it
                            val translateIndex = dataList.indexOfFirst { it is ElneZoTranslateBean }
                            val bean = ElneZoNextBean()
                            if (translateIndex != -1) {
                                dataList.add(translateIndex, bean)
                            } else {
                                dataList.add(bean)
                            }
                            // After an insert the whole adapter is refreshed. For example, items
                            // [A, Translate] become [A, Next, Translate], while [A] becomes [A,
                            // Next].
                            detailsAdapter.notifyDataSetChanged()
                        } else {
                            detailsAdapter.notifyItemChanged(nextIndex)
                        }
                        // Runs on both paths, after the adapter has been notified.
                        recyclerView.onItemsChanged()
                    }
                    is RequestTranslateEvent -> {
                        val recyclerView = activity.binding.activityElneZoDeatilsRecyclerView
                        val detailsAdapter = recyclerView.detailsAdapter
                        detailsAdapter.footer?.clear()
                        val dataList = recyclerView.items
                        val translateIndex = dataList.indexOfFirst { it is ElneZoTranslateBean }
                        if (translateIndex == -1) {
                            // insert the translate bean after the next bean, or append it
                            val nextIndex = dataList.indexOfFirst { it is ElneZoNextBean }
                            // The list size is also the index an append lands at, so
                            // notifyItemInserted gets the right index on both paths. For example,
                            // with size 3 and no next bean the new bean goes to 3; with the next
                            // bean at 1 it goes to 2.
                            var position = dataList.size
                            val bean = ElneZoTranslateBean(UUID.randomUUID().toString())
                            if (nextIndex != -1) {
                                position = nextIndex + 1
                                dataList.add(position, bean)
                            } else {
                                dataList.add(bean)
                            }
                            detailsAdapter.notifyItemInserted(position)
                        } else {
                            val bean = dataList[translateIndex] as ElneZoTranslateBean
                            // An existing translate bean stays in place but gets a fresh random
                            // uuid before its row is rebound.
                            bean.uuid = UUID.randomUUID().toString()
                            detailsAdapter.notifyItemChanged(translateIndex)
                        }
                        recyclerView.onItemsChanged()
                    }
                    is DefaultRequestState -> {
                        // The label is shared static state written by downloadTodoTextCoroutine.
                        // The controller loads it only when it is non-null and non-empty.
                        if(!DefaultRequestState.label.isNullOrEmpty()){
                            activity.binding.activityElneZoDeatilsRecyclerView.detailsAdapter.controller.load(DefaultRequestState.label, true)
                        }
                    }
                    is RequestSaveElneZoImageEvent -> {
                        val recyclerView = activity.binding.activityElneZoDeatilsRecyclerView
                        // A missing note yields an empty list, so the view still receives an
                        // update, with no URLs.
                        val urls = activity.mElneZoRequest.noteInfo?.images.orEmpty()
                        recyclerView.updateImageUrls(urls)
                    }
                    else -> {}
                }
            }
        }

    }
}
