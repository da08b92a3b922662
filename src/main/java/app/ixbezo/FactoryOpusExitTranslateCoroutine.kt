/*
 * Calls exitCallTranslateMode on the device manager and clears sessionReady afterwards, even when
 * get() or the exit call throws, because runCatching swallows the failure.
 */
package app.ixbezo

import kotlinx.coroutines.CoroutineScope

/**
 * 退出通话翻译模式（失败忽略），随后标记会话未就绪。
 */
internal class FactoryOpusExitTranslateCoroutine(
    private val activity: com.galtavo.transaient.ui.test.av.FactoryOpusBroadcastTestActivity,
) {
    suspend fun run(senderScope: CoroutineScope): Unit {
        runCatching {
            val dm = com.zenderex.atmosphere.headset.IDeviceManager.get()
            dm.exitCallTranslateMode()
        }
        activity.sessionReady = false
    }

}
