/*
 * Acts on results from the note details screen, choosing the path by the type fixed at
 * construction. With type 0, code 1 shows a loading dialog, calls onStop2 on the confirm handler
 * if there is one, and after one second dismisses the dialog and finishes the activity. Code 2
 * finishes at once, and any other code does nothing. With other types, a dialog error finishes the
 * activity. Otherwise a connected network refreshes the note fragment, and no network shows an
 * error toast.
 */
package app.note

import kotlinx.coroutines.launch
import app.insets.showToast
import app.lifecycle.LifecycleScopes
import loading.LoadingStyle
import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ExtraState
import app.reflect.getStringRes
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.note.NoteDetailsActivity
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.delay

/**
 * type decides how p1 is read: 0 expects a Number result code, any other type an MivoViaEvent;
 * another argument type throws ClassCastException.
 */
class NoteDetailsClickHandler(
    private val activity: NoteDetailsActivity,
    private val type: Int,
) : Function1<Any?,Unit>{


    override fun invoke(p1: Any?) {
        when (type) {
            0->{
                // A Double such as 1.7 is truncated to 1 and takes the loading path.
                val successCallback = ((p1) as Number).toInt()
                when (successCallback) {
                    1 -> {
                        LoadingDialog.create(
                            activity, LoadingStyle.DEFAULT
                        ).show()
                        val defaultCode = NoteDetailsActivity.defaultFlag
                        activity.confirmHandler?.onStop2()
                        LifecycleScopes.scopeOf(activity).launch {
                            // Wait a second, then close the loading dialog and finish
                            delay(1000)
                            LoadingDialog.dismiss()
                            NoteDetailsActivity.finishBase(activity)
                        }
                        return
                    }

                    2 -> {
                        NoteDetailsActivity.finishBase(activity)
                        return
                    }

                    else -> return
                }
            }
            else -> {
                val state = p1 as MivoViaEvent
                // The safe cast sends an ExtraState whose data is null or of another type on to
                // the network check.
                if (state is ExtraState && (state.data as? DialogErrorCallback) != null) {
                    activity.finish()
                    return
                }
                if (NetworkUtils.isConnected()) {
                    LifecycleScopes.prepare(activity)
                    val defaultCode = NoteDetailsActivity.defaultFlag
                    activity.refreshNoteFragment()
                    return
                }
                showToast(getStringRes(R.string.net_error))

            }
        }
    }

}
