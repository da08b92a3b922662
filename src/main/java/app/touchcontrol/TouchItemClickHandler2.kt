package app.touchcontrol

import androidx.lifecycle.lifecycleScope
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import com.galtavo.transaient.ui.device.set.control.TouchSelectDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles a click on a call key item: when the touch state check passes, loads the selectable
 * call events for the item and shows the selection dialog; otherwise runs
 * ShowSettingDialogCoroutine on the main thread.
 */
internal suspend fun touchItemClickHandler2(
    activity: TouchControlActivity,
    holder: TouchControlItemBinder,
    holderPosition: BaseViewHolder,
) {
    // When the check fails, nothing is loaded and no dialog for the item opens.
    if (!activity.readTouchLockState()) {
        withContext(Dispatchers.Main) {
            ShowSettingDialogCoroutine(activity, null).invokeSuspend(Unit)
        }
        return
    }

    // A position that is out of range or not a TouchControlVm ends the click silently.
    val itemCall = activity.secondaryListAdapter.items
        .getOrNull(holder.getPosition(holderPosition)) as? TouchControlVm ?: return

    // Holds mTextOnHeadphones as read at click time, and every later selection is saved with that
    // value.
    val vmCall = Ref.ObjectRef<EarphoneCustomKeyEventActionValue>()
    vmCall.element = itemCall.mTextOnHeadphones

    // Each selection saves in its own coroutine in lifecycleScope, which is cancelled with the
    // activity.
    val onEventSelected: (SelectionItemInfo) -> Unit = { event ->
        activity.lifecycleScope.launch {
            saveCallKeyEventCoroutine(itemCall, event, vmCall, activity, holderPosition)
        }
    }

    // Prefer the events cached in the view model, otherwise ask the device for them
    activity.lifecycleScope.launch {
        val nameCall = itemCall.getNameForCalling()
        val textOnHeadphones = itemCall.mTextOnHeadphones
        // The device is queried only when the pack info is null or returns no events for this key.
        val eventsCall = itemCall.mEarphoneCustomKeyEventPackInfoVm?.getEvents(textOnHeadphones)
            ?: IDeviceManager.get().getKeyToCallEvents(textOnHeadphones).orEmpty()
        withContext(Dispatchers.Main) {
            TouchSelectDialog(activity, nameCall, eventsCall, onEventSelected).show()
        }
    }
}
