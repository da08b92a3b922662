/*
 * Reads the earphone's app state over the command link, checking readiness first so an unready
 * earphone returns null without using the link.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import com.zenderex.atmosphere.headset.server.isEarphoneCommandSendReady

/**
 * 查询耳机设备的应用状态。
 *
 * 蓝牙未连接、指令通道未就绪或查询失败时返回 null。
 */
suspend fun AudioVideoDeviceManagerV2Impl.queryAppState(): AppStateValue? =
    runCatching {
        val twsInfo = IDeviceManager.get().getTwsInfo()
        // Both checks must pass: a connected earphone whose command channel is not ready still
        // gives null.
        if (!twsInfo.isBtConnected || !twsInfo.isEarphoneCommandSendReady()) {
            return@runCatching null
        }
        UnifiedEarphoneCommandSupport.getAppStateFromLink(Utils.getApp())
    }.getOrNull()
