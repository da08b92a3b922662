/*
 * Keeps one timestamped copy of the latest earphone device info and publishes it through a
 * StateFlow. save replaces that copy and stamps the time. The update methods patch a fresh clone
 * of the copy and restamp it, but they do nothing until save has run once. Readers get a clone
 * wrapped in a view model, checked against either a 12-second or a 60-second age limit, so callers
 * never receive the stored instance. All reads and writes lock on the object itself.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneLowLatenacyValue
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object EarphoneDeviceSnapshotStore {

    data class TimedDeviceInfo(
        val value: EarphoneDeviceInfoPackInfo,
        val savedAt: Long,
    )

    /**
     * getRecent accepts a snapshot up to 12 s old and getStale up to 60 s, so a snapshot that is
     * 30 s old is returned only by getStale.
     */
    private const val RECENT_DEVICE_INFO_MS = 12_000L
    private const val STALE_DEVICE_INFO_MS = 60_000L

    private val _deviceInfoFlow = MutableStateFlow<EarphoneDeviceInfoPackInfoVm?>(null)
    val deviceInfoFlow: StateFlow<EarphoneDeviceInfoPackInfoVm?> = _deviceInfoFlow.asStateFlow()

    @Volatile
    private var currentSnapshot: TimedDeviceInfo? = null

    /**
     * Copies the fields one by one, so any field added to EarphoneDeviceInfoPackInfo must also be
     * added here, or it is lost from every stored and published copy.
     */
    private fun cloneInfo(source: EarphoneDeviceInfoPackInfo): EarphoneDeviceInfoPackInfo {
        return EarphoneDeviceInfoPackInfo().apply {
            isEmptyData = source.isEmptyData
            connectTWS = source.connectTWS
            leftVolume = source.leftVolume
            rightVolume = source.rightVolume
            leftInBox = source.leftInBox
            rightInBox = source.rightInBox
            cabVolume = source.cabVolume
            firmwareVer = source.firmwareVer
            eq = source.eq
            lowLatency = source.lowLatency
            leftFind = source.leftFind
            rightFind = source.rightFind
            spatialAudio = source.spatialAudio
            drop = source.drop
            channelAdapter = source.channelAdapter
            cervical = source.cervical
            cabMac = source.cabMac
            controlMedia = source.controlMedia
            classicBtState = source.classicBtState
            lhdcCodec = source.lhdcCodec
        }
    }

    // An outdated snapshot is ignored but kept, so a longer max age can still return it.
    private fun getByAge(maxAgeMs: Long): EarphoneDeviceInfoPackInfoVm? {
        synchronized(this) {
            val snapshot = currentSnapshot ?: return null
            // The check is strictly greater, so a snapshot whose age equals maxAgeMs still counts
            // as fresh.
            if (System.currentTimeMillis() - snapshot.savedAt > maxAgeMs) {
                return null
            }
            return EarphoneDeviceInfoPackInfoVm(cloneInfo(snapshot.value))
        }
    }

    private fun updateSnapshot(update: EarphoneDeviceInfoPackInfo.() -> Unit) {
        synchronized(this) {
            // With no prior save there is nothing to patch, so the update is dropped and the flow
            // keeps its value.
            val snapshot = currentSnapshot ?: return
            val updatedInfo = cloneInfo(snapshot.value).apply(update)
            currentSnapshot = TimedDeviceInfo(
                value = updatedInfo,
                savedAt = System.currentTimeMillis(),
            )
            // A separate clone is emitted so flow collectors do not share the stored instance.
            _deviceInfoFlow.value = EarphoneDeviceInfoPackInfoVm(cloneInfo(updatedInfo))
        }
    }

    fun getRecent(): EarphoneDeviceInfoPackInfoVm? = getByAge(RECENT_DEVICE_INFO_MS)

    fun getStale(): EarphoneDeviceInfoPackInfoVm? = getByAge(STALE_DEVICE_INFO_MS)

    fun save(source: EarphoneDeviceInfoPackInfo): EarphoneDeviceInfoPackInfoVm {
        synchronized(this) {
            val cloned = cloneInfo(source)
            currentSnapshot = TimedDeviceInfo(
                value = cloned,
                savedAt = System.currentTimeMillis(),
            )
            // The caller gets the same view model instance that is emitted to the flow.
            val vm = EarphoneDeviceInfoPackInfoVm(cloneInfo(cloned))
            _deviceInfoFlow.value = vm
            return vm
        }
    }

    fun updateCurrentEq(eqValue: EarphoneEQEntityInfoVm) {
        updateSnapshot {
            // Stores the value the model holds at the moment of this call.
            eq = eqValue.model.value
        }
    }

    fun updateLowLatency(isOpen: Boolean) {
        updateSnapshot {
            // Maps the flag onto the device's open or close code.
            lowLatency = if (isOpen) {
                EarphoneLowLatenacyValue.OPEN.code
            } else {
                EarphoneLowLatenacyValue.CLOSE.code
            }
        }
    }

    fun updateSpatialAudio(mode: Int) {
        updateSnapshot {
            spatialAudio = mode
        }
    }
}
