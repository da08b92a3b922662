/*
 * Opens the touch selection dialog with the name and event list read from the two refs at the
 * moment launch runs, so writes made to the refs before that are seen. The dialog receives
 * onSelected unchanged as its callback.
 */
package app.touchcontrol

import androidx.fragment.app.FragmentActivity
import com.galtavo.transaient.ui.device.set.control.TouchSelectDialog
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import kotlin.jvm.internal.Ref

class TouchSelectDialogLauncher(
    private val activity: FragmentActivity,
    private val nameRef: Ref.ObjectRef<String>,
    private val eventsRef: Ref.ObjectRef<List<SelectionItemInfo>>,
    private val onSelected: (Any?) -> Unit
) {

    fun launch() {
        TouchSelectDialog(
            activity,
            nameRef.element,
            eventsRef.element,
            onSelected
        ).show()
    }
}
