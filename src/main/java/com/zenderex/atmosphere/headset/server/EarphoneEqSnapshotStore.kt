/*
 * Keeps a process-wide cache of earphone EQ state: the active EQ and the list of supported sound
 * effects, each stamped with its save time and mirrored into a StateFlow. Reads, writes and flow
 * emissions all go through cloneEq deep copies, so no caller shares objects with the stored
 * snapshots. Writes keep the two snapshots consistent: saving the active EQ re-marks selection in
 * the cached list, and saving a list adopts its selected entry as the active EQ. Most public
 * methods lock on the object, and reads accept a maximum age checked by isExpired. A one-shot flag
 * records a forced-refresh request until it is consumed.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEqAir1sLabelOverlay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import text.regex.StringUtils2

object EarphoneEqSnapshotStore {

    /**
     * Age limit for getRecentSupportedSoundEffects: a list saved at t=0 is still returned at
     * t=12000 and expires from t=12001.
     */
    private const val RECENT_SUPPORTED_SOUND_EFFECT_MS = 12_000L
    /**
     * Age limit for getStaleSupportedSoundEffects, which accepts lists up to 60000 ms old.
     */
    private const val STALE_SUPPORTED_SOUND_EFFECT_MS = 60_000L

    /**
     * savedAt is System.currentTimeMillis() at storage time and is compared against the current
     * time in isExpired.
     */
    data class TimedEq(val eq: EarphoneEQEntityInfoVm, val savedAt: Long)
    data class TimedEqList(val list: List<EarphoneEQEntityInfoVm>, val savedAt: Long)

    @Volatile
    private var currentEqSnapshot: TimedEq? = null
    @Volatile
    private var supportedSoundEffectsSnapshot: TimedEqList? = null
    @Volatile
    private var forceRefreshOnceSupportedSoundEffects: Boolean = false

    /**
     * Each emission is a fresh clone, so collectors never hold the objects kept in the snapshots.
     */
    private val _currentEqFlow = MutableStateFlow<EarphoneEQEntityInfoVm?>(null)
    val currentEqFlow: StateFlow<EarphoneEQEntityInfoVm?> = _currentEqFlow.asStateFlow()
    private val _supportedSoundEffectsFlow = MutableStateFlow<List<EarphoneEQEntityInfoVm>>(emptyList())
    val supportedSoundEffectsFlow: StateFlow<List<EarphoneEQEntityInfoVm>> =
        _supportedSoundEffectsFlow.asStateFlow()

    /** Deep-copy a list so callers never receive the internal snapshot objects. */
    private fun cloneEqList(list: List<EarphoneEQEntityInfoVm>): List<EarphoneEQEntityInfoVm> {
        return list.map { cloneEq(it) }
    }

    // Copies the entry field by field and reapplies the Air1s label overlay to the copy.
    private fun cloneEq(source: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm {
        val modelCopy = EarphoneEQEntityInfo().apply {
            value = source.model.value
            name = source.model.name
            subTitle = source.model.subTitle
            isSelect = source.model.isSelect
            // toList copies the gain and preset lists, so later edits on either side do not reach
            // the other; a null list stays null.
            gainList = source.model.gainList?.toList()
            presetList = source.model.presetList?.toList()
        }
        return EarphoneEQEntityInfoVm(modelCopy).also { copy ->
            if (!TextUtil.isEmpty(source.changeName)) {
                copy.changeName(source.changeName.toString())
            }
            EarphoneEqAir1sLabelOverlay.applyToVm(copy)
        }
    }

    /**
     * Returns clones with isSelect true only where value equals the current EQ's value; for
     * example, list values [1,2,3] and current 2 give [false,true,false], and duplicate values are
     * all selected.
     */
    private fun applyCurrentEq(
        list: List<EarphoneEQEntityInfoVm>,
        currentEq: EarphoneEQEntityInfoVm
    ): List<EarphoneEQEntityInfoVm> {
        val currentValue = currentEq.model.value
        // Null when the name is empty by StringUtils2, which makes the name check below skip the
        // rename.
        val rawCustomName = currentEq.changeName?.takeIf { StringUtils2.isEmptyText(it).not() }
        return list.map { cloneEq(it).apply {
            this.model.isSelect = this.model.value == currentValue
            // Only a custom EQ with the matching value takes the current EQ's gains and custom
            // name; presets keep their own.
            if (this.model.value == currentValue && isCustomizeEq()) {
                this.model.gainList = currentEq.model.gainList?.toList()
                if (!TextUtil.isEmpty(rawCustomName)) {
                    changeName(rawCustomName.toString())
                }
            }
        } }

    }

    // Fills a missing name or gain list from the cached current EQ, then from the cached supported list.
    private fun mergeEqSnapshot(eq: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm {
        val merged = cloneEq(eq)
        // The current snapshot is checked first, so its name and gains win; the supported list
        // only fills what is still empty.
        currentEqSnapshot?.eq?.takeIf { it.model.value == merged.model.value }?.let { cached ->
            if (TextUtil.isEmpty(merged.changeName) && !TextUtil.isEmpty(cached.changeName)) {
                merged.changeName(cached.changeName.toString())
            }
            if (merged.model.gainList.isNullOrEmpty() && !cached.model.gainList.isNullOrEmpty()) {
                merged.model.gainList = cached.model.gainList?.toList()
            }
        }
        supportedSoundEffectsSnapshot?.list?.firstOrNull { it.model.value == merged.model.value }?.let { cached ->
            if (TextUtil.isEmpty(merged.changeName) && !TextUtil.isEmpty(cached.changeName)) {
                merged.changeName(cached.changeName.toString())
            }
            if (merged.model.gainList.isNullOrEmpty() && !cached.model.gainList.isNullOrEmpty()) {
                merged.model.gainList = cached.model.gainList?.toList()
            }
        }
        return merged
    }

    /**
     * The default Long.MAX_VALUE disables expiry; returns a clone or null when absent or too old.
     */
    fun getCurrentEq(maxAgeMs: Long = Long.MAX_VALUE): EarphoneEQEntityInfoVm? {
        synchronized(this) {
            currentEqSnapshot?.takeIf { !isExpired(it.savedAt, maxAgeMs) }?.let { snapshot ->
                return cloneEq(snapshot.eq)
            }
            return null
        }
    }

    private fun getSupportedSoundEffects(maxAgeMs: Long): List<EarphoneEQEntityInfoVm>? {
        synchronized(this) {
            supportedSoundEffectsSnapshot?.takeIf { !isExpired(it.savedAt, maxAgeMs) }?.let { snapshot ->
                return cloneEqList(snapshot.list)
            }
            return null
        }
    }

    private fun isExpired(savedAt: Long, maxAgeMs: Long): Boolean {
        // Long.MAX_VALUE means no age limit, so the clock is not read.
        if (maxAgeMs == Long.MAX_VALUE) return false
        // Strictly greater, so a snapshot exactly maxAgeMs old still counts as fresh.
        return System.currentTimeMillis() - savedAt > maxAgeMs
    }

    fun consumeForceRefreshOnceSupportedSoundEffects(): Boolean {
        synchronized(this) {
            // Reading and clearing under the lock means only one of several concurrent callers
            // gets true.
            val value = forceRefreshOnceSupportedSoundEffects
            forceRefreshOnceSupportedSoundEffects = false
            return value
        }
    }

    fun forceRefreshOnceSupportedSoundEffects() {
        forceRefreshOnceSupportedSoundEffects = true
    }

    fun getRecentSupportedSoundEffects(): List<EarphoneEQEntityInfoVm>? {
        return getSupportedSoundEffects(RECENT_SUPPORTED_SOUND_EFFECT_MS)
    }

    fun getStaleSupportedSoundEffects(): List<EarphoneEQEntityInfoVm>? {
        return getSupportedSoundEffects(STALE_SUPPORTED_SOUND_EFFECT_MS)
    }

    fun mergeWithCurrentEq(list: List<EarphoneEQEntityInfoVm>): List<EarphoneEQEntityInfoVm> {
        synchronized(this) {
            val clonedList = cloneEqList(list)
            // Without a cached current EQ the clones are returned with their own isSelect flags.
            val cached = currentEqSnapshot?.eq ?: return clonedList
            return applyCurrentEq(clonedList, cached)
        }
    }

    /**
     * Same merge as saveCurrentEq but nothing is stored or emitted.
     */
    fun resolveCurrentEq(eq: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm {
        synchronized(this) {
            return mergeEqSnapshot(eq)
        }
    }

    fun saveCurrentEq(eq: EarphoneEQEntityInfoVm) {
        synchronized(this) {
            // Merging first lets an incoming EQ without a name or gains keep the cached ones.
            val merged = mergeEqSnapshot(eq)
            currentEqSnapshot = TimedEq(merged, System.currentTimeMillis())
            _currentEqFlow.value = cloneEq(merged)
            // Only an existing list is re-selected and re-stamped; with no list the snapshot stays
            // null and the list flow is not emitted.
            supportedSoundEffectsSnapshot = supportedSoundEffectsSnapshot?.let { cached ->
                val updatedList = applyCurrentEq(cached.list, merged)
                _supportedSoundEffectsFlow.value = cloneEqList(updatedList)
                TimedEqList(updatedList, System.currentTimeMillis())
            }
        }
    }

    fun saveSupportedSoundEffects(list: List<EarphoneEQEntityInfoVm>) {
        synchronized(this) {
            val clonedList = cloneEqList(list)
            val cachedCurrentEq = currentEqSnapshot?.eq
            // A cached current EQ overrides the incoming isSelect flags.
            val updatedList = cachedCurrentEq?.let { applyCurrentEq(clonedList, it) } ?: clonedList
            supportedSoundEffectsSnapshot = TimedEqList(updatedList, System.currentTimeMillis())
            _supportedSoundEffectsFlow.value = cloneEqList(updatedList)
            // The first selected entry becomes the current EQ; when none is selected, the current
            // snapshot is left unchanged.
            updatedList.firstOrNull { it.isSelect() }?.let { selected ->
                currentEqSnapshot = TimedEq(cloneEq(selected), System.currentTimeMillis())
                _currentEqFlow.value = cloneEq(selected)
            }
        }
    }

    fun updateCustomEqName(effectId: Int, customName: String) {
        synchronized(this) {
            // Only a current EQ with value effectId is renamed and emitted, and it keeps its
            // original savedAt.
            currentEqSnapshot = currentEqSnapshot?.let { cached ->
                val updatedEq = cloneEq(cached.eq)
                if (updatedEq.model.value == effectId) {
                    updatedEq.changeName(customName)
                    _currentEqFlow.value = cloneEq(updatedEq)
                    TimedEq(updatedEq, cached.savedAt)
                } else {
                    cached
                }
            }

            // The list gets a new timestamp and is emitted whenever it exists, even if no entry
            // matched.
            supportedSoundEffectsSnapshot = supportedSoundEffectsSnapshot?.let { cached ->
                val updatedList = cached.list.map { item ->
                    cloneEq(item).apply {
                        if (model.value == effectId) changeName(customName)
                    }
                }
                _supportedSoundEffectsFlow.value = cloneEqList(updatedList)
                TimedEqList(updatedList, System.currentTimeMillis())
            }
        }
    }

    fun removeEq(effectId: Int) {
        synchronized(this) {
            // Removes every entry with value effectId while keeping the list's original savedAt.
            supportedSoundEffectsSnapshot = supportedSoundEffectsSnapshot?.let { cached ->
                val updatedList = cached.list.filterNot { it.model.value == effectId }
                _supportedSoundEffectsFlow.value = cloneEqList(updatedList)
                TimedEqList(updatedList, cached.savedAt)
            }
            // A current EQ matching effectId is dropped; otherwise it is re-emitted as a fresh
            // clone.
            currentEqSnapshot = currentEqSnapshot?.takeIf { it.eq.model.value != effectId }?.also { cached ->
                _currentEqFlow.value = cloneEq(cached.eq)
            }
            // Also covers the case where no current EQ was cached before the call.
            if (currentEqSnapshot == null) {
                _currentEqFlow.value = null
            }
        }
    }
}
