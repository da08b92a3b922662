package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * Keeps a dialog's lifecycle in step with its activity's: while the dialog is created, the
 * activity's pause, stop, start and resume are handed on to the dialog's registry, and when the
 * activity is destroyed a dialog still showing is dismissed (which takes its lifecycle to
 * DESTROYED). [kind] says which dialog registered it (1: BaseDialog).
 */
class DialogLifecycleObserver(private val dialog: BaseDialog, val kind: Int) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                if (dialog.isShowing) dialog.dismiss()
            }
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME,
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                if (dialog.lifecycleRegistry.currentState >= Lifecycle.State.CREATED) {
                    dialog.lifecycleRegistry.handleLifecycleEvent(event)
                }
            }
            else -> Unit
        }
    }
}
