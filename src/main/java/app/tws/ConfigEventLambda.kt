/*
 * Dispatches two-argument callbacks by a kind code fixed at construction. Kind 0 forwards a
 * connection type and reason to the transport router, 1 records a link decision with its cause, 2
 * schedules a delayed scan on the device finder, 3 logs a reason start, and any other kind logs a
 * reason end. Arguments arrive untyped and are cast per kind, so a mismatched argument throws
 * ClassCastException.
 */
package app.tws

import com.zenderex.atmosphere.headset.EarphoneTransportRouter
import app.device.adaptation.ConnectionType
import app.tws2.LinkCause
import app.tws2.LinkDecision
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * BleController 使用的双参数回调，kind 决定具体行为：
 *  0=应用连接偏好 1=记录链路决策 2=延迟扫描 3/4=记录原因事件
 */
class ConfigEventLambda(val kind: Int) : Function2<Any?, Any?, Unit> {

    override operator fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> EarphoneTransportRouter.applyPreference(p1 as ConnectionType, p2 as String)
            1 -> BleController.linkDecisionRecorder.record(p1 as LinkDecision, p2 as LinkCause)
            2 -> {
                val delayMs = (p1 as Number).toLong()
                val from = p2 as String
                val finder = BleController.deviceFinder
                // 取消尚未执行的上一次延迟任务
                finder.delayedJob?.cancel()
                // A negative delay becomes 0, so the scan starts as soon as the IO dispatcher runs
                // it. The new job is stored so the next call can cancel it, which means only the
                // latest request reaches scan.
                val clampedDelay = delayMs.coerceAtLeast(0L)
                finder.delayedJob = finder.host.scope.launch(Dispatchers.IO) {
                    delay(clampedDelay)
                    finder.scan(from)
                }
            }
            3 -> BleController.eventLogger.logReasonStart(p1 as String, p2 as String?)
            else -> BleController.eventLogger.logReasonEnd(p1 as String, p2 as String?)
        }
    }

    companion object {
        @JvmField val preferenceAction = ConfigEventLambda(0)
        @JvmField val decisionAction = ConfigEventLambda(1)
        @JvmField val delayedScanAction = ConfigEventLambda(2)
        @JvmField val reasonStartAction = ConfigEventLambda(3)
        @JvmField val reasonEndAction = ConfigEventLambda(4)
    }
}
