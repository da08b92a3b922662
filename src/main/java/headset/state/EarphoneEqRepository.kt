/*
 * Returns the earphone's supported EQ presets, answering from a recent snapshot cache when it can
 * and otherwise running one live load that concurrent callers share. A caller without a cache hit
 * either waits on the running request's CompletableDeferred or becomes its owner. The owner holds
 * the earphone priority window and the mutex while it fills in custom slot names and gains, merges
 * with the current EQ, saves snapshots and completes the deferred. On failure, a transient error
 * with a stale snapshot still succeeds; any other failure reaches the owner and all waiters.
 */
package headset.state

import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.dalsaria.aw01.services.bluetooth.core.trace.BleCommandCoordinator
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.SoundEffectSupportQuery
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEqAir1sLabelOverlay
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore
import com.zenderex.atmosphere.headset.server.SoundEffectService
import com.galtavo.transaient.HeadsetStateLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * isTransientEqLoadError decides which load failures may be answered from the stale snapshot;
 * preload runs on every call, before the cache check.
 */
class EarphoneEqRepository(
    private val preload: HeadsetStateLambda,
    private val isTransientEqLoadError: (Throwable) -> Boolean
) : SoundEffectSupportQuery {

    /**
     * Yields an empty string when no MAC is known, so trace lines never carry null.
     */
    private val deviceIdProvider: () -> String = { (CabStateSupplier.EARPHONE_BLE_MAC() as String?).orEmpty() }
    private val logTag: String = "IDeviceManagerImpl"
    private val soundEffectService: SoundEffectService = HeadsetServices.soundEffect
    private val packInfoLoader: suspend () -> EarphoneEqCustomPackInfo? = { soundEffectService.getEarphoneEqCustomInfo() }
    /**
     * Guards only reads and writes of inflight; the Mutex below serializes the service calls
     * themselves.
     */
    private val lock = Any()

    /**
     * Set by the caller that starts a live load and cleared by that same caller when it finishes.
     */
    @Volatile
    private var inflight: SharedRequest? = null

    private val mutex = Mutex()

    override suspend fun supportedSoundEffect(): List<EarphoneEQEntityInfoVm> {
        preload.invoke()
        val deviceId: String = deviceIdProvider.invoke()
        val traceId = BleTraceLogger.nextRequestId("supportedSoundEffect")
        val snapshotStore = EarphoneEqSnapshotStore

        // A forced refresh skips the recent cache once.
        if (!snapshotStore.consumeForceRefreshOnceSupportedSoundEffects()) {
            val cached = snapshotStore.getRecentSupportedSoundEffects()
            if (!cached.isNullOrEmpty()) {
                val merged = snapshotStore.mergeWithCurrentEq(cached)
                BleTraceLogger.i(
                    logTag, "supported_sound_effect", "success", "earphone",
                    deviceId, null, traceId, null, null,
                    "source" to "recent_cache",
                    "count" to merged.size
                )
                return merged
            }
        }

        BleTraceLogger.i(
            logTag, "supported_sound_effect", "start", "earphone",
            deviceId, null, traceId
        )
        // Join a request that is still running instead of starting another one.
        val req = synchronized(lock) {
            val existing = inflight
            // A completed deferred means its owner is already finishing, so a new request replaces
            // it instead of reusing a settled result.
            if (existing != null && !existing.deferred.isCompleted) {
                BleTraceLogger.w(
                    logTag, "supported_sound_effect", "pending", "earphone",
                    deviceId, null, traceId, null, null,
                    "reason" to "shared_inflight",
                    "owner" to existing.owner
                )
                // The Boolean is true only for the caller that created the request and must run
                // the load.
                existing to false
            } else {
                val fresh = SharedRequest(CompletableDeferred())
                inflight = fresh
                fresh to true
            }
        }
        if (!req.second) {
            // Rethrows the owner's exception if the shared load failed; on success this caller
            // gets its own copy of the owner's list.
            val shared = req.first.deferred.await()
            return toEntityInfos(shared)
        }

        // Opened before the mutex and closed in finally, so every way out of the load ends the
        // priority window.
        BleCommandCoordinator.beginEarphonePriority("supportedSoundEffect")
        try {
            val result = mutex.withLock {
                // A failed EQ info query counts as an empty list, so the result can be empty
                // rather than an error.
                val vms = soundEffectService.getEarphoneEQInfo().getOrNull() ?: emptyList()
                val info = packInfoLoader.invoke()
                for (vm in vms) {
                    if (vm.isCustomizeEq()) {
                        val custom = soundEffectService.getEarphoneEqCustomName(vm)
                        // A stored custom name applies only when its customValue equals the model
                        // value minus 6; for example, a slot with value 7 takes the name only if
                        // customValue is 1.
                        if (!TextUtil.isEmpty(custom?.name) && custom?.customValue == vm.model.value - 6) {
                            vm.changeName(custom?.name.toString())
                        }
                        // A slot whose gains are absent from the pack info gets an empty list
                        // instead of null.
                        if (vm.isCustomize0()) vm.model.gainList = info?.custom0GainInfo ?: ArrayList<Int>()
                        if (vm.isCustomize1()) vm.model.gainList = info?.custom1GainInfo ?: ArrayList<Int>()
                        if (vm.isCustomize2()) vm.model.gainList = info?.custom2GainInfo ?: ArrayList<Int>()
                        // Waits 60 ms after each custom slot; non-custom entries add no wait.
                        delay(60L)
                    }
                }
                // Custom EQ slots without a name are left out.
                val raw = vms.filterNot { it.isCustomizeEq() && TextUtil.isEmpty(it.changeName) }
                val merged = snapshotStore.mergeWithCurrentEq(raw)
                snapshotStore.saveSupportedSoundEffects(merged)
                // Only the first selected entry is saved as the current EQ; with none selected,
                // the saved current EQ is left as it was.
                merged.firstOrNull { it.isSelect() }?.let { snapshotStore.saveCurrentEq(it) }
                toEntityInfos(merged)
            }
            // Waiters receive a separate copy, so none shares model objects with the list this
            // call returns.
            req.first.deferred.complete(toEntityInfos(result))
            BleTraceLogger.i(
                logTag, "supported_sound_effect", "success", "earphone",
                deviceId, null, traceId, null, null,
                "source" to "live",
                "count" to result.size
            )
            return result
        } catch (throwable: Exception) {
            // Transient errors fall back to the stale cache when there is one.
            val stale = snapshotStore.getStaleSupportedSoundEffects()
            // Both conditions must hold; a non-transient error or an empty stale cache falls
            // through and fails every waiter.
            if (!stale.isNullOrEmpty() && isTransientEqLoadError.invoke(throwable)) {
                val merged = snapshotStore.mergeWithCurrentEq(stale)
                // Waiters get a copy of the stale list, while the owner returns the merged list
                // itself.
                req.first.deferred.complete(toEntityInfos(merged))
                BleTraceLogger.w(
                    logTag, "supported_sound_effect", "pending", "earphone",
                    deviceId, null, traceId, null, null,
                    "reason" to "stale_cache_fallback",
                    "cause" to throwable.javaClass.simpleName
                )
                BleTraceLogger.i(
                    logTag, "supported_sound_effect", "success", "earphone",
                    deviceId, null, traceId, null, null,
                    "source" to "stale_cache",
                    "count" to merged.size
                )
                return merged
            }
            req.first.deferred.completeExceptionally(throwable)
            BleTraceLogger.e(
                logTag, "supported_sound_effect", "error", "earphone",
                deviceId, null, traceId, null, throwable
            )
            throw throwable
        } finally {
            synchronized(lock) {
                // Clears only this caller's request, so a newer one started after this deferred
                // completed is not dropped.
                if (inflight === req.first) {
                    inflight = null
                }
            }
            BleCommandCoordinator.endEarphonePriority("supportedSoundEffect")
        }
    }

    companion object {
        // Copies every entry so each caller gets its own models.
        private fun toEntityInfos(list: List<EarphoneEQEntityInfoVm>): ArrayList<EarphoneEQEntityInfoVm> {
            val out = ArrayList<EarphoneEQEntityInfoVm>(list.size)
            for (vm in list) {
                val entity = EarphoneEQEntityInfo()
                entity.value = vm.model.value
                entity.name = vm.model.name
                entity.subTitle = vm.model.subTitle
                entity.isSelect = vm.model.isSelect
                // Gain and preset lists are copied too, so editing a returned model's lists leaves
                // the source entry unchanged.
                entity.gainList = vm.model.gainList?.toMutableList()
                entity.presetList = vm.model.presetList?.toMutableList()
                val newVm = EarphoneEQEntityInfoVm(entity)
                // The display name override is carried over only when set; otherwise the copy
                // shows the model name.
                if (!TextUtil.isEmpty(vm.changeName)) {
                    newVm.changeName(vm.changeName.toString())
                }
                // Applied to every copy, so each list handed out by this method carries the label
                // overlay.
                EarphoneEqAir1sLabelOverlay.applyToVm(newVm)
                out.add(newVm)
            }
            return out
        }
    }
}
