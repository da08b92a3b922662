package app.headset.set

import com.galtavo.transaient.R
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneDeviceSnapshotStore
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tags the EQ view with the chosen EQ, refreshes its name or title on
 * the main thread, then stores it as the current EQ.
 */
internal suspend fun saveEqCoroutine(
    activity: HeadsetSetActivity,
    vm: EarphoneEQEntityInfoVm,
) {
    // Tags the EQ view with the chosen vm before any refresh runs.
    activity.binding.itemAudioMode.setTag(R.id.note_update_id, vm)
    // Both branches yield vm unchanged. Only the main-thread refresh differs.
    val eqVm =
        if (vm.isCustomizeEq()) {
            // A custom EQ without a changed name is shown with an empty name.
            val name = vm.changeName ?: ""
            withContext(Dispatchers.Main) { EqNameRefresh(name, activity, vm, null).invokeSuspend(Unit) }
            vm
        } else {
            withContext(Dispatchers.Main) { EqTitleRefresh(activity, vm, null).invokeSuspend(Unit) }
            vm
        }
    activity.currentEqVm = HeadsetSetActivity.copyEqVm(eqVm)
    // Both stores are updated after the main-thread refresh has returned.
    EarphoneDeviceSnapshotStore.updateCurrentEq(eqVm)
    EarphoneEqSnapshotStore.saveCurrentEq(eqVm)
}
