/*
 * Exposes earphone features: a locally built list of preset equalizers, spatial audio read and
 * save, firmware version, and OTA start, cancel and resume. All device calls go straight to the
 * spatial audio and OTA services from HeadsetServices. Only the spatial audio type read and save
 * are traced through callTracer. A successful spatial audio save is mirrored into ServiceHub's
 * cache interface and the device snapshot store.
 */
package headset.state

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.galtavo.transaient.HeadsetConnectLambda
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.EarphoneFeatureApi
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEqAir1sLabelOverlay
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneDeviceSnapshotStore
import com.zenderex.atmosphere.headset.server.OtaService
import com.zenderex.atmosphere.headset.server.SpatialAudioService
import kotlinx.coroutines.flow.Flow

internal class EarphoneDeviceController(
    private val callTracer: HeadsetConnectLambda,
) : EarphoneFeatureApi {
    private val spatialAudioService: SpatialAudioService = HeadsetServices.spatialAudio
    private val otaService: OtaService = HeadsetServices.ota

    override fun getDefaultPresetSoundEffect(): List<EarphoneEQEntityInfoVm> {
        // Needs no device round trip; the full EQ table comes from a freshly built pack object.
        val allEarphoneEQInfo = EarphoneEqPackInfo.SET_EQ(0).allEarphoneEQInfo
        // Labels are overlaid on the entities before they are wrapped
        for (info in allEarphoneEQInfo) {
            EarphoneEqAir1sLabelOverlay.applyToEntity(info)
        }
        // Custom EQ slots are removed, so only built-in presets are returned.
        return allEarphoneEQInfo
            .map(::EarphoneEQEntityInfoVm)
            .filterNot(EarphoneEQEntityInfoVm::isCustomizeEq)
    }

    override suspend fun getEarphoneSpatialAudioInfoList(): Any? {
        return spatialAudioService.getEarphoneSpatialAudioInfoList()
    }

    override suspend fun getSpatialAudioType(): Any? {
        callTracer("getSpatialAudioType")
        return spatialAudioService.getEarphoneSpatialAudioInfo()
    }

    override suspend fun saveSpatialAudioType(spatialAudioInfo: SpatialAudioInfoVm): Boolean {
        callTracer("saveSpatialAudioType")
        val model = spatialAudioInfo.model.value
        // Cast to Boolean; cache and snapshot are touched only when it is true.
        val saved = spatialAudioService.setEarphoneSpatialAudioInfo(model) as Boolean
        if (saved) {
            val value = spatialAudioInfo.model.value
            ServiceHub.cacheInterface.setSpatialAudioOpen(value)
            EarphoneDeviceSnapshotStore.updateSpatialAudio(value)
        }
        return saved
    }

    override suspend fun getEarphoneFirmwareVersion(): Any? {
        return otaService.getEarphoneFirmwareVersion()
    }

    /**
     * The returned Flow comes straight from otaService. The same cb value is expected by cancelOta
     * and resumeOta for this session.
     */
    override fun syncStartOTA(cb: Int, otaFilePath: String, force: Int): Flow<*> {
        return otaService.syncStartOTA(cb, otaFilePath, force)
    }

    override fun cancelOta(cb: Int) {
        otaService.cancelOta(cb)
    }

    override fun resumeOta(cb: Int) {
        otaService.resumeOta(cb)
    }
}
