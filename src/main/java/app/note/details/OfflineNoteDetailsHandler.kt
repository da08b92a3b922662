/*
 * Adapts untyped observer values into calls on OfflineNoteDetailsActivity. Each instance is built
 * with the activity and a fixed switchId, and the single-argument invoke casts its input to the
 * type that id expects before forwarding it to a typed overload or handling it inline. The typed
 * overloads switch on the same switchId, so pairs of ids share one overload and differ only in
 * their branch. Status ints drive noteStateData, the shared LoadingDialog and a one-second
 * coroutine. Page events install the TorneRexPage view, while actions and note events refresh
 * tabs, icons, player and the request's note.
 */
package app.note.details

import androidx.lifecycle.lifecycleScope
import app.error.RequestHelper
import app.loadstate.MivoViaEvent
import app.loadstate.ErrorState
import app.loadstate.ExPageState
import app.loadstate.ExtraState
import app.note.RequestDetailsEvent
import app.note2.DeleteNoteAction
import app.note2.EditNoteDetailsStatus
import app.note2.NoteDetailsAction
import app.note2.NormalNoteDetailsStatus
import app.note2.SaveNoteAction
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import tornerex.TorneRexPage

// Callbacks of OfflineNoteDetailsActivity; switchId selects which one this instance runs
class OfflineNoteDetailsHandler : Function1<Any?, Unit> {

/**
 * Chooses the callback: 0 finishes on true, 1 and 2 take status ints, 3 and 4 take MivoViaEvent, 5
 * takes note events, 6 takes actions, and any other value pauses or resumes on a Boolean.
 */
val switchId: Int
val activity: OfflineNoteDetailsActivity

constructor(activity: OfflineNoteDetailsActivity, switchId: Int) {
this.switchId = switchId
this.activity = activity
}

override fun invoke(p1: Any?) {
when (switchId) {
            0 -> invoke(p1 as Boolean)
            // Any Number is accepted and truncated by toInt, so 2.7 reaches the Int overload as 2.
            1, 2 -> invoke((p1 as Number).toInt())
            3, 4 -> invoke(p1 as MivoViaEvent)
            5 -> {
                val noteOperateEventType = p1 as NoteOperateEventType
                Log.e("NoteDetailsActivity", "UpdateNoteFilePath value=" + noteOperateEventType)
                // When queryNote finds nothing, the request's note is left unchanged.
                ServiceHub.getNote().queryNote(noteOperateEventType.noteInfo.noteId)?.let { activity.request.changeNoteInfo(it, "observeEvent") }
            }
            6 -> {
                val noteDetailsAction = p1 as NoteDetailsAction
                // Delete and Save turn tab colors and action icons off, and any other action turns
                // them on. With zero tabs, neither branch touches the views or the player.
                if (noteDetailsAction == DeleteNoteAction || noteDetailsAction == SaveNoteAction) {
                    if (activity.binding.tabLayout.tabCount > 0) {
                        activity.updateTabColors(activity.getCurrentTabIndex(), false)
                        activity.updateActionIcons(false)
                        activity.updatePlayer(noteDetailsAction)
                    }
                } else if (activity.binding.tabLayout.tabCount > 0) {
                    activity.updateTabColors(activity.getCurrentTabIndex(), true)
                    activity.updateActionIcons(true)
                    activity.updatePlayer(noteDetailsAction)
                }
            }
            else -> invoke(p1 as Boolean)
        }
}

/**
 * For id 0, true finishes the activity and false is ignored. For any other id, true pauses and
 * false resumes originCallback, and nothing happens when the callback is null.
 */
fun invoke(z: Boolean) {
when (switchId) {
            0 -> if (z) {
                    activity.finish()
                }
            else -> if (z) {
                    activity.originCallback?.onPause()
                } else {
                    activity.originCallback?.onResume()
                }
        }
}

fun invoke(i: Int) {
when (switchId) {
            1 -> {
                // Trace: i=0 does nothing. i=1 posts EditNoteDetailsStatus(3), shows the dialog,
                // stops originCallback and starts showLoadingDelay. i=2 posts
                // EditNoteDetailsStatus(3), then NormalNoteDetailsStatus(1), and re-requests
                // details. Any other value only posts EditNoteDetailsStatus(3).
                if (i != 0) {
                    activity.request.noteStateData.postValue(EditNoteDetailsStatus(3))
                }
                if (i != 1) {
                    if (i == 2) {
                        activity.request.noteStateData.postValue(NormalNoteDetailsStatus(1))
                        // Throws NullPointerException if noteInfo holds no value yet.
                        activity.request.input(RequestDetailsEvent(activity.request.noteInfo.value!!))
                    }
                } else {
                    LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                    activity.originCallback?.onStop2()
                    RequestHelper.launchDefault(activity.lifecycleScope, { showLoadingDelay(activity) })
                }
            }
            else -> {
                if (i != 0) {
                    activity.request.noteStateData.postValue(EditNoteDetailsStatus(3))
                }
                if (i != 1) {
                    if (i == 2) {
                        activity.request.noteStateData.postValue(NormalNoteDetailsStatus(1))
                        activity.request.input(RequestDetailsEvent(activity.request.noteInfo.value!!))
                    }
                } else {
                    LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                    activity.originCallback?.onStop2()
                    // This is the only difference from the switchId 1 branch: delayedRefresh
                    // finishes the activity instead of posting NormalNoteDetailsStatus(0).
                    RequestHelper.launchDefault(activity.lifecycleScope, { delayedRefresh(activity) })
                }
            }
        }
}

fun invoke(mivoViaEvent: MivoViaEvent) {
when (switchId) {
            3 -> if (mivoViaEvent is ExtraState) {
                    var data = mivoViaEvent.data
                    if (data is ExPageState) {
                        activity.showView(TorneRexPage::class.java, mivoViaEvent)
                        // Registers TorneRexBinder(activity).onInit as the page callback; skipped
                        // when currentPageState or its layout is null.
                        activity.currentPageState?.layout?.setCallBack(TorneRexPage::class.java, TorneRexBinder(activity)::onInit)
                        // Same rule as switchId 6: icons stay on unless the latest translateResult
                        // is DeleteNoteAction or SaveNoteAction.
                        if (activity.request.translateResult.value != DeleteNoteAction && activity.request.translateResult
                            .value != SaveNoteAction
                        ) {
                            activity.updateActionIcons(true)
                        } else {
                            activity.updateActionIcons(false)
                        }
                    }
                }
            else -> if (mivoViaEvent is ErrorState) {
                    // Any ErrorState triggers a reload, and other events are ignored.
                    activity.loadData()
                }
        }
}
}
