/*
 * Reads and writes the earphone's equalizer state (custom gain curves, custom EQ names, the
 * selected sound effect) and its low-latency flag through the shared headset services. Most
 * methods first pass their own name to callTracer. The write methods all follow one pattern. The
 * service result is cast to Boolean, and only when it is true are the snapshot stores updated. The
 * EQ-changing writes also then call notifyChanged and report the entry's model.value through
 * eqIdCallback. Failed writes leave every store and callback untouched.
 */
package headset.state

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.galtavo.transaient.HeadsetConnectLambda
import com.zenderex.atmosphere.headset.EarphoneEqSettings
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneLowLatencyPackInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneDeviceSnapshotStore
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.zenderex.atmosphere.headset.server.LowLatencyService
import com.zenderex.atmosphere.headset.server.SoundEffectService

internal class EarphoneAudioSettings(
    private val callTracer: HeadsetConnectLambda,
    private val eqIdCallback: (Int) -> Unit,
    private val soundEffectRepository: EarphoneEqRepository,
) : EarphoneEqSettings {
    private val soundEffectService: SoundEffectService = HeadsetServices.soundEffect
    private val lowLatencyService: LowLatencyService = HeadsetServices.lowLatency
    /**
     * Invoked after successful EQ writes only; deleting a custom EQ and saving low latency never
     * call it.
     */
    private val notifyChanged: () -> Any? = CabStateSupplier.MARK_EARPHONE_INFO_READ

    override suspend fun getEarphoneEqCustomInfo(): Any? {
        callTracer("getEarphoneEqCustomInfo")
        return soundEffectService.getEarphoneEqCustomInfo()
    }

    /**
     * Fills value's gain list in place from the stored custom slots and returns the same object.
     * If the service yields null, the gain list becomes empty. The three checks are independent,
     * so if more than one slot test were true the last match would win.
     */
    override suspend fun getEarphoneEqCustomInfo(value: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm {
        val customInfo = getEarphoneEqCustomInfo() as EarphoneEqCustomPackInfo?
        if (value.isCustomize0()) {
            value.model.gainList = customInfo?.custom0GainInfo ?: arrayListOf()
        }
        if (value.isCustomize1()) {
            value.model.gainList = customInfo?.custom1GainInfo ?: arrayListOf()
        }
        if (value.isCustomize2()) {
            value.model.gainList = customInfo?.custom2GainInfo ?: arrayListOf()
        }
        return value
    }

    override suspend fun deleteCustomizeSoundEffect(value: EarphoneEQEntityInfoVm): Boolean {
        callTracer("deleteCustomizeSoundEffect")
        // The snapshot store drops the entry only when the device reports success.
        val deleted = soundEffectService.deleteEarphoneEqCustomName(value) as Boolean
        if (deleted) {
            EarphoneEqSnapshotStore.removeEq(value.model.value)
        }
        return deleted
    }

    override suspend fun getCurrentSoundEffect(): EarphoneEQEntityInfoVm? {
        callTracer("getCurrentSoundEffect")
        // Returns the first selected entry in the repository's list, or null when none is marked
        // selected.
        return soundEffectRepository.supportedSoundEffect().firstOrNull { it.isSelect() }
    }

    override suspend fun getCustomizeEqualizerName(value: EarphoneEQEntityInfoVm): String {
        callTracer("getCustomizeEqualizerName")
        val result = soundEffectService.getEarphoneEqCustomName(value) as EarphoneEqCustomRenamePackInfo
        return result.name.toString()
    }

    override suspend fun getSmartLowDelay(): Boolean {
        callTracer("getSmartLowDelay")
        val result = lowLatencyService.getEarphoneLowLatency() as EarphoneLowLatencyPackInfoVm
        return result.model.isOpen
    }

    override suspend fun saveCustomizeEqualizerName(value: EarphoneEQEntityInfoVm): Boolean {
        callTracer("saveCustomizeEqualizerName")
        val saved = soundEffectService.setEarphoneEqCustomName(value) as Boolean
        if (saved) {
            notifyChanged()
            // Stores the new name when changeName is set, otherwise keeps the entry's existing
            // model name.
            EarphoneEqSnapshotStore.updateCustomEqName(value.model.value, (value.changeName ?: value.model.name).toString())
            // The current-EQ snapshot and the id callback are refreshed only when the renamed
            // entry is the active one.
            if (value.isSelect()) {
                EarphoneEqSnapshotStore.saveCurrentEq(value)
                eqIdCallback(value.model.value)
            }
        }
        return saved
    }

    override suspend fun saveSmartLowDelay(enabled: Boolean): Boolean {
        callTracer("saveSmartLowDelay")
        val saved = lowLatencyService.setEarphoneLowLatency(enabled) as Boolean
        if (saved) {
            // Only the device snapshot is updated here; notifyChanged and eqIdCallback are not
            // involved.
            EarphoneDeviceSnapshotStore.updateLowLatency(enabled)
        }
        return saved
    }

    override suspend fun setCurrentSoundEffect(value: EarphoneEQEntityInfoVm): Boolean {
        callTracer("setCurrentSoundEffect")
        val saved = soundEffectService.setEarphoneEqInfo(value) as Boolean
        if (saved) {
            notifyChanged()
            // Both snapshot stores are updated before eqIdCallback, so a callback that reads them
            // sees the new selection.
            EarphoneEqSnapshotStore.saveCurrentEq(value)
            EarphoneDeviceSnapshotStore.updateCurrentEq(value)
            eqIdCallback(value.model.value)
        }
        return saved
    }

    override suspend fun setEarphoneEqCustomInfo(value: EarphoneEQEntityInfoVm): Boolean {
        callTracer("setEarphoneEqCustomInfo")
        val saved = soundEffectService.setEarphoneEqGainInfo(value) as Boolean
        if (saved) {
            notifyChanged()
            if (value.isSelect()) {
                EarphoneEqSnapshotStore.saveCurrentEq(value)
            }
            // Unlike the rename path, the id callback fires whether or not the edited entry is
            // selected.
            eqIdCallback(value.model.value)
        }
        return saved
    }
}
