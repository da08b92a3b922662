/*
 * Reads the earphone state and the case state from IDeviceManager, retrying while a device is
 * still connecting. It then merges both reads into one DeviceStateInfoCom and passes it to
 * HeadsetStateCollector.updateDeviceState. Each earphone read also sends its levels to
 * owner.onRefresh through EarphoneVolumeJob on the main thread. Ref.ObjectRef holders carry each
 * read out of the loop and into EarphoneVolumeJob.
 */
package app.home.headset

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom
import com.zenderex.atmosphere.headset.bean.EarphoneStateInfoVm
import app.error.ErrorMsgException
import unnamed.StringHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class DeviceStateFetcherJob(private val lifecycleOwner: LifecycleOwner, private val owner: HeadsetStateCollector, private val providedStateInfo: DeviceStateInfoCom?, private val forceRefreshGuide: Boolean) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This caps attempts rather than retries: with 6, the loop reads at most six times, with
        // five waits of 500 ms between them, about 2.5 s in total.
        val remainingRetries = 6
        var retryCount = 0
        val stateResult = Ref.ObjectRef<EarphoneDeviceInfoPackInfo?>()
        val stateInfo = Ref.ObjectRef<DeviceStateInfoCom?>()

        while (true) {
            // Cancellation or a destroyed lifecycle ends the job without updating any state.
            scope.ensureActive()
            if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return

            var earphoneConnecting = false
            var cabConnecting = false
            stateResult.element = try {
                IDeviceManager.get().getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo?
            } catch (ex: Exception) {
                // Only the error code "200000" while the earphone reports connecting marks a retry
                // case; any other exception just yields null.
                if ((ex as? ErrorMsgException)?.code == "200000" && IDeviceManager.get().isEarphoneConnecting()) {
                    Log.w("DeviceStateFetcher", "getState earphone disconnected but connecting, keep loading")
                    earphoneConnecting = true
                }
                null
            }

            if (stateResult.element != null) {
                // EarphoneVolumeJob unwraps the ref with !!, so it may run only after a non-null
                // read, as it does here; onRefresh runs before onDisconnected.
                withContext(Dispatchers.Main) { EarphoneVolumeJob(owner, stateResult).invoke() }
                owner.onDisconnected?.invoke()
            }

            StringHelper.logError("getState earphoneStateInfo=", GsonHelper.gson.toJson(stateResult.element), "DeviceStateFetcher")

            stateInfo.element = try {
                // A providedStateInfo replaces the case read on every attempt, so this branch then
                // never throws and never sets cabConnecting.
                providedStateInfo ?: IDeviceManager.get().getCabEarphoneStateCombine() as DeviceStateInfoCom?
            } catch (ex: Exception) {
                if ((ex as? ErrorMsgException)?.code == "200000" && IDeviceManager.get().isCabConnecting()) {
                    Log.w("DeviceStateFetcher", "getState case disconnected but connecting, keep loading")
                    cabConnecting = true
                }
                null
            }

            StringHelper.logError("getState cabStateInfo=", GsonHelper.gson.toJson(stateInfo.element), "DeviceStateFetcher")

            // Retry only while nothing was read and a device is still connecting
            if (stateResult.element != null || stateInfo.element != null || !earphoneConnecting && !cabConnecting) {
                break
            }
            if (++retryCount >= remainingRetries) {
                Log.w("DeviceStateFetcher", "getState retry capped while connecting, break loop")
                break
            }
            delay(500)
        }

        val cabStateInfo = stateInfo.element
        if (cabStateInfo != null) {
            // When the left bud is not charging, the left level comes from the earphone read; the
            // cast throws ClassCastException unless model is a CabEarphoneStatePackInfo.
            if (!cabStateInfo.isLeftCharging) {
                cabStateInfo.earphoneState.apply {
                    if (this != null) {
                        stateResult.element?.let { (model as CabEarphoneStatePackInfo).leftLevel = it.leftVolume }
                    } else {
                        // With no earphone state in the case info, a new one is built; a missing
                        // earphone read defaults both buds to in box (1) and both levels to 0.
                        val earphoneStatePackInfo = CabEarphoneStatePackInfo().apply {
                            leftInBox = if (stateResult.element?.isLeftInBox() == false) 0 else 1
                            rightInBox = if (stateResult.element?.isRightInBox() == false) 0 else 1
                            leftLevel = stateResult.element?.leftVolume ?: 0
                            rightLevel = stateResult.element?.rightVolume ?: 0
                        }
                        cabStateInfo.earphoneState = EarphoneStateInfoVm(earphoneStatePackInfo)
                    }
                }
            }

            // The right level is copied only onto an existing state; if the left branch just built
            // one, rightLevel already came from the earphone read.
            if (!cabStateInfo.isRightCharging) {
                cabStateInfo.earphoneState.apply {
                    if (this != null && stateResult.element != null) {
                        (model as CabEarphoneStatePackInfo).rightLevel = stateResult.element!!.rightVolume
                    }
                }
            }

            HeadsetStateCollector.updateDeviceState(owner, cabStateInfo)
            // onComplete fires only for a forced refresh that also read a case state.
            if (forceRefreshGuide && cabStateInfo.cabState != null) {
                owner.onComplete?.invoke()
            }
        } else {
            // Without case info, the state comes only from the earphone read: buds that are
            // unknown count as out of box (0), levels are -1 when nothing was read, and charge is
            // 0, unlike the defaults above.
            val deviceStateInfo = DeviceStateInfoCom()
            deviceStateInfo.earphoneState = com.zenderex.atmosphere.headset.bean.EarphoneStateInfoVm(
                com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo().apply {
                    leftInBox = if (stateResult.element?.isLeftInBox() == true) 1 else 0
                    leftLevel = if (stateResult.element != null) stateResult.element!!.leftVolume else -1
                    leftCharge = 0
                    rightInBox = if (stateResult.element?.isRightInBox() == true) 1 else 0
                    rightLevel = if (stateResult.element != null) stateResult.element!!.rightVolume else -1
                    rightCharge = 0
                }
            )
            HeadsetStateCollector.updateDeviceState(owner, deviceStateInfo)
        }
    }
}
