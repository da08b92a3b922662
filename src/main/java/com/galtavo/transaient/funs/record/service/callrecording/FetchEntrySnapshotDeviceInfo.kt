/*
 * Suspends while it reads the earphone's device info over the link, using the application instance
 * from Utils.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport

internal suspend fun fetchEntrySnapshotDeviceInfo(): EarphoneDeviceInfoPackInfo {
    return UnifiedEarphoneCommandSupport.fetchDeviceInfoFromLink(Utils.getApp())
}
