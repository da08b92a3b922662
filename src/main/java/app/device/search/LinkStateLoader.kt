/*
 * Reads the case-and-earbuds state for the link page and hands one DeviceStateInfoCom to
 * LinkFragment.dispatchDeviceState, falling back to an earbud-only read when needed and
 * re-checking cancellation and the owner's lifecycle after each read so a destroyed page receives
 * nothing.
 */
package app.device.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom
import com.zenderex.atmosphere.headset.bean.EarphoneStateInfoVm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.loadLinkState(owner: LifecycleOwner, fragment: LinkFragment) {
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
    // Any exception from the read becomes null, so the function goes on to the fallback instead of
    // failing.
    val combine = try {
        ensureActive()
        IDeviceManager.get().getCabEarphoneStateCombine()
    } catch (e: Exception) { null }
    ensureActive()
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
    // 组合状态获取失败时，改为读取耳机状态信息: the combined read fails part by part (a part it cannot read is null), so
    // without the earbuds' part, as when the case is not linked, the earbuds are read themselves.
    val stateInfo = if ((combine as DeviceStateInfoCom?)?.earphoneState == null) {
        try {
            coroutineContext.ensureActive()
            IDeviceManager.get().getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo?
        } catch (e: Exception) { null }
    } else null
    ensureActive()
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
    when {
        stateInfo != null -> {
            // The earbud-only result is put into the combined shape: the case part from the
            // combined read is kept if present, both charge fields are set to 0, and each in-box
            // flag becomes 1 or 0, e.g. left in the case and right out gives leftInBox 1,
            // rightInBox 0.
            val mapped = DeviceStateInfoCom()
            mapped.cabState = (combine as DeviceStateInfoCom?)?.cabState
            mapped.earphoneState = EarphoneStateInfoVm(CabEarphoneStatePackInfo().apply {
                leftLevel   = stateInfo.leftVolume
                leftCharge  = 0
                leftInBox   = if (stateInfo.isLeftInBox())  1 else 0
                rightLevel  = stateInfo.rightVolume
                rightCharge = 0
                rightInBox  = if (stateInfo.isRightInBox()) 1 else 0
            })
            LinkFragment.dispatchDeviceState(fragment, mapped)
        }
        // Reached when the combined result already has its earbud part, or when the fallback
        // failed but the combined read did not; with both null an empty state is still dispatched.
        combine != null -> LinkFragment.dispatchDeviceState(fragment, combine as DeviceStateInfoCom)
        else -> LinkFragment.dispatchDeviceState(fragment, DeviceStateInfoCom())
    }
}
