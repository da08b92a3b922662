package app.firmware2

import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * 执行升级
 */
suspend fun FirmwareUpdateFragment.syncStartOtaCoroutine(apkMd5: String?) {
    // Suspends until the state flow completes. A null apkMd5 throws here.
    IDeviceManager.get().syncStartOTA(
        if (!isCockpit) 1 else 2, apkMd5!!, 1
    ).collect { state ->
        // Each state goes to the collector's handling on the caller's context.
        OtaStateCollector(this, null).also { it.state = state }.invokeSuspend(Unit)
    }
}
