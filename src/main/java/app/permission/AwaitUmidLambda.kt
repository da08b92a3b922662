/*
 * Waits up to 3000 ms for a UMID, binds it as the device ID when it is non-empty, and otherwise
 * only logs a warning.
 */
package app.permission

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.statistics.StatisticsManager

suspend fun awaitUmidAndBind() {
    val umid = StatisticsManager.awaitUmid(3000L)
    if (!umid.isNullOrEmpty()) {
        ProviderApplicationInfo.bindDeviceIdFromUmeng(umid)
    } else {
        Log.w("DeviceIdTrace", "同意协议后等待UMID超时，仍为空；后续登录后会再试")
    }
}
