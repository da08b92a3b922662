/*
 * Supplies earphone device info and EQ state, returning a recent cached device snapshot when one
 * exists and otherwise reading from the headset. The approximate read fetches under a mutex, so a
 * caller that waited on the lock can reuse the snapshot another caller just saved. Every
 * successful read saves the device snapshot and current EQ to their stores, then runs the
 * companion firmware check. That check republishes the adaptation state with the capability
 * profile the firmware version calls for. getEarphoneStateInfo also caches the earphone's BLE, BT
 * and cab MAC link and asks BleController to connect the cab if needed.
 */
package headset.state

import app.reflect.CompatUtils
import app.tws.BleController
import app.device.adaptation.AdaptationManager
import app.device.profile2.Air1sCapabilities
import app.device.adaptation.AdaptationState
import app.device.profile2.Air1sDeviceProfile
import app.device.profile2.Air1Default
import com.bumptech.glide.c
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.EarphoneStateProvider
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneDeviceSnapshotStore
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.zenderex.atmosphere.headset.server.GeneralService
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * EarphoneStateProvider 默认实现。
 */
class EarphoneInfoProvider(
    private val createNoDeviceError: (String, String) -> Nothing,
    private val isTransientEqLoadError: (Exception) -> Boolean,
) : EarphoneStateProvider {

    private val generalService: GeneralService = HeadsetServices.general
    /**
     * Guards only the fetch in getDeviceApproximatelyInfo. It is separate from eqStateMutex, so
     * that fetch and getEarphoneStateInfo do not wait on each other.
     */
    private val approximateInfoMutex = Mutex()
    private val eqStateMutex = Mutex()

    override suspend fun getDeviceApproximatelyInfo(): EarphoneDeviceInfoPackInfoVm {
        // createNoDeviceError returns Nothing, so with no headset connected this always throws and
        // nothing below runs.
        if (!generalService.hasHeadsetConnect()) {
            val message = CompatUtils.getString(R.string.headphones_ble_not_connected)
            createNoDeviceError("getDeviceApproximatelyInfo", message)
        }

        // This fast path takes no lock. A recent snapshot is returned at once, though its firmware
        // version still goes through the adaptation check.
        EarphoneDeviceSnapshotStore.getRecent()?.let {
            handleFirmwareVersionChange(it.model.firmwareVer)
            return it
        }
        return approximateInfoMutex.withLock {
            // Checked again under the lock, so a caller that waited while another fetched gets
            // that fresh snapshot instead of reading the device a second time.
            EarphoneDeviceSnapshotStore.getRecent()?.let {
                handleFirmwareVersionChange(it.model.firmwareVer)
                return@withLock it
            }

            try {
                // If the service returns another type, the cast throws ClassCastException, which
                // reaches the catch below like any other error.
                val info = generalService.fastHeadsetInfo(true) as EarphoneDeviceInfoPackInfo
                val snapshot = EarphoneDeviceSnapshotStore.save(info)
                EarphoneEqSnapshotStore.saveCurrentEq(snapshot.currentEq())
                handleFirmwareVersionChange(info.firmwareVer)
                snapshot
            } catch (error: Exception) {
                // Only errors the injected predicate marks as transient fall back to a stale
                // snapshot. If no stale snapshot exists the original error is rethrown, and every
                // other error is rethrown directly.
                if (isTransientEqLoadError(error)) {
                    EarphoneDeviceSnapshotStore.getStale() ?: throw error
                } else {
                    throw error
                }
            }
        }
    }

    /**
     * Unlike getDeviceApproximatelyInfo, this always queries the device and refreshes both
     * snapshot stores before returning the raw info.
     */
    override suspend fun getEarphoneStateInfo(): EarphoneDeviceInfoPackInfo? {
        return eqStateMutex.withLock {
            val info = generalService.getEarphoneStateInfo()
            EarphoneDeviceSnapshotStore.save(info)
            val snapshot = EarphoneDeviceInfoPackInfoVm(info)
            EarphoneEqSnapshotStore.saveCurrentEq(snapshot.currentEq())
            handleFirmwareVersionChange(info.firmwareVer)
            // The cab-link block runs only for a non-null cab MAC that passes isValidMac.
            // Otherwise the info is returned without touching the cache or BLE.
            info.cabMac
                ?.takeIf { CompatUtils.isValidMac(it) }
                ?.let { cabMac ->
                    val state = BleController.getTwsState()
                    val earphoneBleMac = state.earphoneBleMac
                    var btDeviceMac = state.btMac
                    // The BT MAC is resolved in up to three steps: the TWS state, then the cache
                    // lookup keyed by the earphone BLE MAC, then the last cached BT MAC if its BLE
                    // entry passes c.b against the earphone BLE MAC.
                    if (btDeviceMac.isEmpty() && earphoneBleMac.isNotEmpty()) {
                        btDeviceMac = ServiceHub.getCacheInterface()
                            .getBtMacForEarphoneBleMac(earphoneBleMac)
                    }
                    if (btDeviceMac.isEmpty()) {
                        val cachedBtMac = ServiceHub.getCacheInterface().getLastBtMac()
                        val cachedBleInfo = ServiceHub.getCacheInterface().getBleData(cachedBtMac)
                        if (cachedBleInfo != null &&
                            c.b(cachedBleInfo.first, earphoneBleMac)
                        ) {
                            btDeviceMac = cachedBtMac
                        }
                    }
                    // The association is saved only when both MACs are known. The cab connect
                    // attempt below runs either way.
                    if (btDeviceMac.isNotEmpty() && earphoneBleMac.isNotEmpty()) {
                        ServiceHub.getCacheInterface().saveBleData(
                            btDeviceMac,
                            earphoneBleMac,
                            cabMac,
                            state.name

                        )
                    }
                    BleController.tryConnectCabBleIfNeeded(cabMac)
                }
            info
        }
    }

    private companion object {

        fun handleFirmwareVersionChange(version: Int) {
            // Non-positive versions are ignored, so a missing version never changes the profile.
            if (version <= 0) return

            // This cast throws if the shared flow holds another type. Only Air1s device profiles
            // are adapted; any other config returns here.
            val state = AdaptationManager.sharedStateFlow.value as AdaptationState
            val config = state.config as? Air1sDeviceProfile ?: return
            val previous = state.firmwareVersionCode
            // 固件版本号 >= 130 时使用 Air1sCapabilities，否则使用 Air1Default
            val expected = if (version >= 130) Air1sCapabilities() else Air1Default()
            // Nothing is published when the profile class already matches and the version is
            // unchanged. For example, Air1sCapabilities stored with 135 and a new 135 returns
            // here, while a new 128 expects Air1Default and republishes.
            if (config.javaClass == expected.javaClass && previous == version) return

            val mac = AdaptationManager.resolveEarphoneMac(state.twsState)
            mac?.let {
                ServiceHub.getCacheInterface()
                    .saveEarphoneFirmwareVersion(it, version)
            }
            // A change counts only when a previous version above 0 is known, differs, and the MAC
            // is non-blank. A first report with previous 0 just records the version.
            val firmwareChanged = previous > 0 && previous != version && !mac.isNullOrBlank()
            if (firmwareChanged) {
                // On a real firmware change, the cached SPP command capability for that MAC is
                // removed, and the published state carries null transport and transport source.
                ServiceHub.getCacheInterface().removeEarphoneCommandSppCapability(mac!!)
            }
            AdaptationManager.publish(
                state,
                AdaptationState(
                    expected,
                    if (firmwareChanged) null else state.earphoneTransport,
                    if (firmwareChanged) null else state.transportSource,
                    version,
                    state.twsState,
                    state.colorScheme,
                )
            )
            if (firmwareChanged) {
                // The color listener gets the MAC and the old and new versions, only on a real
                // change and only after the new state is published.
                AdaptationManager.colorListener?.invoke(
                    mac!!,
                    previous,
                    version
                )
            }
        }
    }

}
