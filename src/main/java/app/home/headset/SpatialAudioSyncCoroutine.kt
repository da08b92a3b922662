/*
 * Pushes one device info snapshot into the sound-effect UI: the low-latency status, the selected
 * spatial audio mode and the current EQ's title. The mode update is posted to the UI thread
 * through ThreadUtils, while the latency view and applyEffect are called on the caller's thread.
 */
package app.home.headset

import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore

class SpatialAudioSyncCoroutine(
    private val owner: SoundEffectBinder,
    private val deviceInfo: EarphoneDeviceInfoPackInfoVm,
) {
    suspend operator fun invoke() {
        val lowLatency = deviceInfo.isLowLatencyOpen()
        owner.latencyView.setLatencyStatus(lowLatency)
        // when several entries are selected, the last one wins
        val selectSpaceAudio = deviceInfo.getAllSpaceAudio().lastOrNull {
            (it.getModel() as SelectionItemInfo).isSelect
        } as SpatialAudioInfoVm?
        if (selectSpaceAudio == null) {
            // With no selected entry, mode 0 is applied.
            ThreadUtils.runOnUiThread(SpatialAudioModeUpdater(0, owner, false))
        } else {
            ThreadUtils.runOnUiThread(
                SpatialAudioModeUpdater((
                        selectSpaceAudio.getModel() as SelectionItemInfo)
                    .value, owner, false
                )
            )
        }
        // The raw current EQ from the snapshot is resolved through EarphoneEqSnapshotStore, and
        // the title of the resolved entry is what applyEffect receives.
        val eqData = deviceInfo.currentEq()
        val eqInfo = EarphoneEqSnapshotStore.resolveCurrentEq(eqData)
        owner.applyEffect(
            eqInfo.displayTitle()
        )
    }
}
