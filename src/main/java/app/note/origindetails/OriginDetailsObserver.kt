/*
 * Applies observed LiveData values to the origin-details fragment, with `type` choosing what a
 * value is. Type 0 takes a details state and reconfigures the list adapter: it sets the
 * translation-scene flag, each item's editable flag and the pending edit state. For edit states it
 * also hides or shows the keyboard. Type 1 takes note info and shows either the exception page or
 * the details. Any other type takes an event that reloads the details or reports the offline
 * translation result in the loading dialog.
 */
package app.note.origindetails

import androidx.lifecycle.Observer
import app.insets.getActivity
import app.loadstate.CancelCallback
import app.note.NoteDetailsViewModel
import app.note.RequestDetailsEvent
import app.note.RequestOfflineTranslateEvent
import app.note2.NoteDetailsState
import app.note2.NoteDetailsStatusNone
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment

class OriginDetailsObserver(val fragment: OfflineRecordNoteOriginDetailsFragment, val type: Int) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (type) {
            0 -> {
                val status = value as NoteDetailsState

                val binding = fragment.binding
                // State changes that arrive before this adapter is attached are dropped.
                if (!(binding.originDetailList.adapter is OfflineNoteOriginDetailAdapter)) {
                    return
                }

                val adapter = binding.originDetailList.adapter as OfflineNoteOriginDetailAdapter
                Log.e("PhoneticTranslation", "changeState  status:$status")
                // None forces the translation scene and edit turns it off. Any other state derives
                // it from the note's scene, giving true only for the three listed scenes.
                if (status is NoteDetailsStatusNone) {
                    adapter.isTranslationScene = true
                } else if (status is app.note2.EditNoteDetailsStatus) {
                    adapter.isTranslationScene = false
                    val operate = status.operate
                    // Operate 0 also disables toolbar navigation. The pending resets are repeated
                    // below for every state that reaches the item loop.
                    if (operate == 0) {
                        adapter.pendingTemps?.clear()
                        adapter.selectedPosition = 0
                        adapter.pendingTask = null
                        adapter.toolbar?.setNavigationEnabled(sure = false, upOrNodo = false, enabled = false)
                    }
                } else {
                    adapter.isTranslationScene =
                        adapter.noteInfo?.noteScene == SceneType.SimultaneousInterpretation ||
                        adapter.noteInfo?.noteScene == SceneType.AudioVideoTranslation ||
                        adapter.noteInfo?.noteScene == SceneType.WelnoVel
                }

                val isEditStatus = status is app.note2.EditNoteDetailsStatus
                if (isEditStatus) {
                    val item = status as app.note2.EditNoteDetailsStatus;
                    // Operate 2 returns after only the scene flag has changed. Operate 1 hides the
                    // keyboard before the items are refreshed.
                    if (item.operate == 2) {
                        return
                    } else if (item.operate == 1) {
                        adapter.recyclerView?.context?.let {
                            val activity = getActivity(it)
                            activity?.let {
                                KeyboardUtils.hideSoftInput(it)
                            }
                        }
                    }
                }
                adapter.items.forEach { item ->
                    if (item is NoteInfoItemDetails) {
                        // Each details item's editable flag is set from comparing the status with
                        // EditNoteDetailsStatus(0) through that class's equals.
                        val editable =
                            status == app.note2.EditNoteDetailsStatus(0)
                        Log.e(
                            "PhoneticTranslation",
                            "changeState  item.editable:$editable $adapter  $status"
                        )
                        item.editable = editable
                    }
                }
                // A full refresh lets every visible row rebind with its new editable flag before
                // the pending edit state is cleared.
                adapter.notifyDataSetChanged()
                adapter.pendingTemps?.clear()
                adapter.selectedPosition = 0
                adapter.pendingTask = null
                if (isEditStatus) {
                    val be = status as app.note2.EditNoteDetailsStatus
                    if (be.operate == 0) {
                        // The first row's view is null when it is not laid out, and then focus and
                        // keyboard are skipped. The cast assumes rows are
                        // OfflineNoteOriginDetailItemView.
                        val item = adapter.recyclerView?.layoutManager?.findViewByPosition(0)
                        item?.let {
                            val offlineNoteOriginDetailItemView =
                                item as OfflineNoteOriginDetailItemView
                            offlineNoteOriginDetailItemView.bind.itemContent.apply {
                                requestFocus()
                                requestFocusFromTouch()
                                KeyboardUtils.showSoftInput(this)
                            }
                        }
                    }
                }
            }
            1 -> {
                val info = value as NoteInfo
                // An errored note shows the exception page with CancelCallback instead of its
                // items.
                if (info.isErrorProcess) {
                    fragment.showExPage(CancelCallback.INSTANCE)
                } else {
                    fragment.showNoteDetails(info, info.noteInfoItemDetails)
                }
            }
            else -> {
                val event = value as NoteDetailsViewModel
                if (event is RequestDetailsEvent) {
                    val info = event.noteInfo
                    fragment.showNoteDetails(info, info.noteInfoItemDetails)
                } else if (event is RequestOfflineTranslateEvent) {
                    val dialog = fragment.translateLoadingDialog
                    // A result is shown only while the loading dialog is still open. A null
                    // `translated` counts as failure.
                    if (dialog != null && dialog.isShowing) {
                        fragment.translateLoadingDialog?.showResult(event.translated == true)
                        // The dialog is dismissed and its field cleared 1000 ms later, so the
                        // result stays visible for one second.
                        ThreadUtils.runOnUiThreadDelayed({
                            fragment.translateLoadingDialog?.dismiss()
                            fragment.translateLoadingDialog = null
                        }, 1000L)
                    }
                }
            }
        }
    }
}
