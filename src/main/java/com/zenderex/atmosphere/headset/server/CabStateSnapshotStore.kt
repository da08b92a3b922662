/*
 * Keeps one timestamped copy of the most recent case state and hands out copies of it only while
 * it is young enough. Callers store a state with save, then read it back through a 10-second
 * window (getRecent) or a 5-minute window (getStale). patchSideKey rewrites one of the two
 * right-key fields of the stored copy. Every read and write goes through cloneInfo, so no caller
 * shares the stored object. Methods that touch the snapshot are synchronized, and the field is
 * also volatile.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue

object CabStateSnapshotStore {
    data class TimedCabState(
        val value: CabStatePackInfo,
        val savedAt: Long,
    )

    @Volatile
    private var currentSnapshot: TimedCabState? = null

    private const val RECENT_CAB_STATE_MS = 10_000L
    private const val STALE_CAB_STATE_MS = 5 * 60_000L

    /**
     * Only these ten fields are carried over to the new instance.
     */
    private fun cloneInfo(source: CabStatePackInfo): CabStatePackInfo {
        return CabStatePackInfo().apply {
            boxCharge = source.boxCharge
            usbInsert = source.usbInsert
            level = source.level
            batVol = source.batVol
            conApp = source.conApp
            conEarphone = source.conEarphone
            wallpaperID = source.wallpaperID
            openBox = source.openBox
            longPressedRightKey = source.longPressedRightKey
            singleClickRightKey = source.singleClickRightKey
        }
    }

    @Synchronized
    private fun getByAge(maxAgeMs: Long): CabStatePackInfo? {
        val snapshot = currentSnapshot ?: return null
        val now = System.currentTimeMillis()
        // The age check is inclusive. With savedAt 1000, getRecent still returns a copy at 11000
        // and returns null at 11001.
        return snapshot
            .takeIf { now - it.savedAt <= maxAgeMs }
            ?.value
            ?.let(::cloneInfo)
    }

    fun getRecent(): CabStatePackInfo? = getByAge(RECENT_CAB_STATE_MS)

    fun getStale(): CabStatePackInfo? = getByAge(STALE_CAB_STATE_MS)

    @Synchronized
    fun patchSideKey(action: EarphoneCustomKeyEventActionValue, keyValue: Int) {
        // Does nothing when no snapshot has been saved yet. Actions other than the two right-key
        // ones also leave the snapshot and its timestamp unchanged.
        val info = currentSnapshot?.value?.let(::cloneInfo) ?: return
        when (action) {
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> info.longPressedRightKey = keyValue
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> info.singleClickRightKey = keyValue
            else -> return
        }
        // Patching resets savedAt, so a patched snapshot counts as recent again.
        currentSnapshot = TimedCabState(
            value = info,
            savedAt = System.currentTimeMillis(),
        )
    }

    @Synchronized
    fun save(source: CabStatePackInfo): CabStatePackInfo {
        val clone = cloneInfo(source)
        currentSnapshot = TimedCabState(
            value = clone,
            savedAt = System.currentTimeMillis(),
        )
        // Returns a second clone, so changes to the result never reach the stored copy.
        return cloneInfo(clone)
    }
}
