/*
 * Gathers the name and the non-call event choices for the headset gesture held in the view model,
 * then opens the selection dialog. The events come from the view model's pack info first, and the
 * device manager is asked only when that yields null. Collection runs on the caller's dispatcher,
 * and only the dialog launch switches to the main thread.
 */
package app.touchcontrol

import androidx.fragment.app.FragmentActivity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class LoadTouchControlEventsJob(
    private val vm: TouchControlVm,
    private val activity: FragmentActivity,
    private val onSelected: (Any?) -> Unit
) {

    suspend fun load() {
        val nameRef = Ref.ObjectRef<String>().apply {
            element = vm.getName()
        }
        val event = vm.mTextOnHeadphones
        val eventsRef = Ref.ObjectRef<List<SelectionItemInfo>>().apply {
            element = vm.mEarphoneNoCallCustomKeyEventPackInfoVm?.getEventS(event)
        }
        if (eventsRef.element == null) {
            eventsRef.element = IDeviceManager.get().getKeyToNoCallEvents(event)
        }

        // The dialog creates and shows views, so it must be built on the main thread.
        withContext(Dispatchers.Main) {
            TouchSelectDialogLauncher(
                activity = activity,
                nameRef = nameRef,
                eventsRef = eventsRef,
                onSelected = onSelected
            ).launch()
        }
    }
}
