package app.touchcontrol

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Applies the chosen call key event to the item's view model, writes it to the earphone
 * and hands the outcome for the clicked item back on the main thread.
 */
internal suspend fun saveCallKeyEventCoroutine(
    vmCall: TouchControlVm,
    event: SelectionItemInfo,
    valueCall: Ref.ObjectRef<EarphoneCustomKeyEventActionValue>,
    _activity: TouchControlActivity,
    _holder: BaseViewHolder,
) {
    // The loading overlay goes up on the main thread before the device write starts.
    withContext(Dispatchers.Main) {
        ShowLoadingOverlayCoroutine(_activity, null).invokeSuspend(Unit)
    }
    // The view model takes the chosen event first, so the model written to the earphone below
    // already carries it.
    vmCall.setCallEvent(event.value, valueCall.element)
    val successCall = Ref.BooleanRef()
    // Throws if mEarphoneCustomKeyEventPackInfoVm is null.
    successCall.element =
        IDeviceManager.get().setEarphoneCallingCustomKeyEvent(vmCall.mEarphoneCustomKeyEventPackInfoVm!!.model) == true

    withContext(Dispatchers.Main) {
        setItemResultNavigationLineCopy(successCall.element, _holder, event)
    }
}
