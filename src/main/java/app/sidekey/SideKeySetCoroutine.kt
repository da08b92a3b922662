/*
 * Applies a side-key choice to the device and shows the outcome. A loading dialog is shown on
 * main, and setCabSideKey sends the action and the item's value. Statistics reporting is then
 * launched in the caller's scope without being awaited, and SaveSideKeyResultCoroutine runs on
 * main with the success flag.
 */
package app.sidekey

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SideKeySetCoroutine(
    private val actionValue: EarphoneCustomKeyEventActionValue,
    private val itemInfo: SelectionItemInfo,
    private val activity: SideBySideActivity,
) {
    suspend fun run(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            ShowLoadingDialogCoroutine(activity, null).invokeSuspend(Unit)
        }
        val result = IDeviceManager.get().setCabSideKey(
            actionValue,
            itemInfo.value
        )
        scope.launch {
            ShortKeyStatisticsCoroutine(actionValue, itemInfo).run()
        }
        withContext(Dispatchers.Main) {
            // Anything other than true, including null, is passed as failure.
            SaveSideKeyResultCoroutine(result == true, activity, null).invokeSuspend(Unit)
        }
    }
}
