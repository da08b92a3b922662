/*
 * Reconciles the earphone's call translation playback mode with the cached desired mode. It reads
 * the device value and returns it when it matches the cache; otherwise it writes the cached value
 * to the earphone and returns that.
 */
package com.zenderex.atmosphere.headset

import diagnostics.logRecCmdStep

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache

/** Reads the call translation mode from the earphone and pushes the cached mode when they differ. */
internal suspend fun AudioVideoDeviceManagerV2Impl.syncWelnoVelModeCoroutine(): Result<EarphoneWelnoVelPlaybackModeValue> =
    runCatching {
        val cache = AvPlaybackModeCache.resolveWelnoVelPlaybackModeFromCache()
        val fromEarphone = fetchWelnoVelPlaybackModeFromEarphoneRaw().getOrThrow()
        if (fromEarphone == cache) {
            logRecCmdStep(
                "call",
                "2.1",
                "0x8F GET 与缓存一致 mode=$fromEarphone",
            )
            return@runCatching fromEarphone
        }
        logRecCmdStep(
            "call",
            "2.1",
            "0x8F GET 与缓存不一致 device=$fromEarphone cacheDesired=$cache → 下发缓存到耳机",
        )
        // The returned mode is the cached value, not one read back from the earphone. Any failure
        // from the set call aborts the runCatching block.
        val result = syncSetWelnoVelPlaybackMode(cache).map { cache }.getOrThrow()
        logRecCmdStep("call", "2.1", "0x8F SET 完成 mode=$result")
        result
    }
