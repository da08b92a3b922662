/*
 * Polls the system call state every 400 ms while the page lives, and once the session qualifies
 * and auto-save has not yet been handled, triggers the session-end auto-save the first time the
 * phone returns to IDLE from OFFHOOK or RINGING, then stops.
 */
package app.welnovel

import app.beauty.PhoneCallState
import app.beauty.PhoneCallUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 监听系统电话从通话/响铃回到 IDLE 时自动结束保存（由 [bluetoothDisconnectAutoSaveHandled] 去重）
 */
internal suspend fun WelnoVelActivity.systemPhoneIdleWatcher(scope: CoroutineScope) {
    if (!scope.isActive) return
    delay(400)
    while (true) {
        if (!isWelnoVelPageAlive()) return
        if (
            (entryPipelineReadyForBfExtN1 || sessionReady) &&
            (sessionReady || callSessionEligibleForBluetoothDisconnectSave) &&
            !bluetoothDisconnectAutoSaveHandled
        ) {
            val cur = PhoneCallUtils.getCallState(this)
            val prev = systemPhonePreviousPhase
            if (
                cur == PhoneCallState.IDLE &&
                (prev == PhoneCallState.OFFHOOK || prev == PhoneCallState.RINGING)
            ) {
                Log.i("WelnoVelActivity", "system phone idle after $prev -> auto save")
                triggerWelnoVelSessionEndAutoSave("system_phone_idle prev=$prev")
                break
            }
            // The previous phase only advances while the conditions above hold, so a transition
            // that happens while they are false is not remembered.
            systemPhonePreviousPhase = cur
        }
        if (!scope.isActive) return
        delay(400)
    }
}
