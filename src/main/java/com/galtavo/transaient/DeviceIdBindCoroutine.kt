/*
 * Passes 3000L to StatisticsManager.awaitUmid, binds the returned id into ProviderApplicationInfo
 * when it is non-empty, then logs the resulting deviceId either way.
 */
package com.galtavo.transaient

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.statistics.StatisticsManager
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.deviceIdBindCoroutine() {
    val umid = StatisticsManager.awaitUmid(3000L)
    // An empty result leaves deviceId unchanged, so the log shows whatever value it already had.
    if (umid.isNotEmpty()) {
        ProviderApplicationInfo.bindDeviceIdFromUmeng(umid)
    }
    Log.i("DeviceIdTrace", "登录后 deviceId=${ProviderApplicationInfo.deviceId}")
}
