/*
 * Decides whether earphone BLE commands may be sent now. awaitReady returns Ready at once when the
 * debug capture stub is on, or when the command link and cmd-pass are both up. It fails at once if
 * Bluetooth is down; otherwise it goes through a fixed wait schedule and re-snapshots link state
 * after each wait. A failed check returns a NotReady carrying the last snapshot and a final reason
 * string.
 */
package com.zenderex.atmosphere.headset

import app.device.adaptation.AdaptationManager
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.ann.SceneType
import kotlinx.coroutines.delay
import app.instance.AppLog

/**
 * 发送耳机侧 BLE 业务指令前的联通状态门禁。
 *
 * - 放行条件：蓝牙已连接（[TwsDeviceState.isBtConnected]）**且**耳机指令链路可用
 *   （[TwsDeviceState.hasEarphoneCommandLink]）**且**指令通道就绪（[IDeviceManager.isEarphoneConnectedAndCmdPass]）。
 * - 蓝牙已连接但指令链尚未就绪时，分阶段短等待后重新检查，仍未就绪则不放行。
 */
object HeadsetCommandReadyGate {

  private const val TAG = "HeadsetCommandReadyGate"

  /**
   * Link state at one check. reason holds the snapshot label, such as "initial" or "attempt_2",
   * and awaitReady replaces it when returning.
   */
  data class NotReady(
    val reason: String,
    val btConnected: Boolean,
    val earphoneBleConnected: Boolean,
    val cmdPass: Boolean,
    val earphoneMac: String?,
  )

  /** 门禁放行。 */
  object Ready

  fun snapshot(manager: IDeviceManager, reason: String): NotReady {
    val twsInfo = manager.getTwsInfo()
    // A throw from the cmd-pass query counts as not passed, so that query cannot make the snapshot
    // throw.
    val cmdPass = runCatching { manager.isEarphoneConnectedAndCmdPass() }.getOrDefault(false)
    return NotReady(
      reason = reason,
      btConnected = twsInfo.isBtConnected,
      earphoneBleConnected = twsInfo.hasEarphoneCommandLink(),
      cmdPass = cmdPass,
      earphoneMac = AdaptationManager.resolveEarphoneMac(twsInfo),
    )
  }

  fun logNotReady(scene: SceneType, reason: String, state: NotReady, finalReason: String) {
    AppLog.debug(
      TAG,
      "not_ready scene=$scene reason=$reason finalReason=$finalReason " +
        "bt=${state.btConnected} earCmdLink=${state.earphoneBleConnected} " +
        "cmdPass=${state.cmdPass} mac=${state.earphoneMac}",
    )
  }

  /**
   * The result is typed Any and is either Ready or a NotReady, so callers must tell them apart
   * with is-checks.
   */
  suspend fun awaitReady(scene: SceneType, reason: String): Any {
    val manager = IDeviceManager.get()
    // 调试指令采集：直接放行
    if (manager.isDebugV2CaptureStub) {
      AppLog.info(TAG, "ready bypass debug_stub scene=$scene reason=$reason")
      return Ready
    }
    var state = snapshot(manager, "initial")
    if (!state.btConnected) {
      logNotReady(scene, reason, state, "bt_not_connected")
      return state.copy(reason = "bt_not_connected")
    }
    if (state.earphoneBleConnected && state.cmdPass) {
      AppLog.info(TAG, "ready initial scene=$scene reason=$reason mac=${state.earphoneMac}")
      return Ready
    }

    // 分阶段等待：鸿蒙系统 6 次 800ms，其余 400/450/450/450ms，每次等待后重新检查。
    val waits = if (BleTraceLogger.isHarmonyOs()) {
      longArrayOf(800L, 800L, 800L, 800L, 800L, 800L)
    } else {
      longArrayOf(400L, 450L, 450L, 450L)
    }
    var attempt = 0
    for (waitMs in waits) {
      attempt++
      AppLog.debug(
        TAG,
        "pending scene=$scene reason=$reason attempt=$attempt waitMs=$waitMs " +
          "bt=${state.btConnected} earCmdLink=${state.earphoneBleConnected} cmdPass=${state.cmdPass} " +
          "mac=${state.earphoneMac}",
      )
      delay(waitMs)
      state = snapshot(manager, "attempt_$attempt")
      // If Bluetooth drops during a wait, the check ends at once and skips the remaining waits.
      if (!state.btConnected) {
        logNotReady(scene, reason, state, "bt_not_connected_after_wait")
        return state.copy(reason = "bt_not_connected_after_wait")
      }
      if (state.earphoneBleConnected && state.cmdPass) {
        AppLog.info(
          TAG,
          "ready after wait scene=$scene reason=$reason attempt=$attempt mac=${state.earphoneMac}",
        )
        return Ready
      }
    }
    // A down command link is reported ahead of cmd-pass. For example, a link that is up with
    // cmdPass still false after the last wait gives command_not_ready_after_wait.
    val finalReason = when {
      !state.earphoneBleConnected -> "earphone_command_link_down"
      !state.cmdPass -> "command_not_ready_after_wait"
      else -> state.reason
    }
    logNotReady(scene, reason, state, finalReason)
    return state.copy(reason = finalReason)
  }
}
