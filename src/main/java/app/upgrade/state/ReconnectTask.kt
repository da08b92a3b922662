/*
 * Drives the reconnect loop after a device switch, using one shared counter. A mode-0 task sends
 * the reconnect command, increments the counter, reposts itself in 12 s and schedules a mode-1
 * check 8 s later on the main looper. A check either gives up or, once BluetoothMode.status reads
 * 3, stops the loop and moves to RoleSwitchState.
 */
package app.upgrade.state

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.StringUtils
import org.dalsaria.android.core.communication.BluetoothMode
import kotlin.jvm.internal.Ref
import app.util.LogUtil
import org.dalsaria.android.sdk.R

class ReconnectTask : Runnable {
    // 0: 发出重连命令，1: 检查重连结果
    val mode: Int
    val reConnectCount: Ref.IntRef
    val owner: ChangeDeviceState
    val context: Context

    /**
     * The two constructors differ only in parameter order. With the counter first, the result is a
     * mode-1 check; with the owner first, it is a mode-0 reconnect.
     */
    constructor(reConnectCount: Ref.IntRef, owner: ChangeDeviceState, context: Context) {
        mode = 1
        this.reConnectCount = reConnectCount
        this.owner = owner
        this.context = context
    }

    constructor(owner: ChangeDeviceState, reConnectCount: Ref.IntRef, context: Context) {
        mode = 0
        this.owner = owner
        this.reConnectCount = reConnectCount
        this.context = context
    }

    override fun run() {
        if (mode == 0x0) {
            LogUtil.e(owner.tag4, "发出重连命令", 12)
            owner.upgradeContext.reConnectBluetooth()
            reConnectCount.element++
            owner.handler.postDelayed(owner.reconnectTask!!, 12000)
            Handler(Looper.getMainLooper()).postDelayed(ReconnectTask(reConnectCount, owner, context), 8000)
        } else {
            val retryCount = reConnectCount.element
            // Trace: command 1 at 0 s (count 1) is checked at 8 s; command 2 at 12 s is checked at
            // 20 s. Command 3 at 24 s makes the count 3, so the check at 32 s reports failure
            // without looking at the link status.
            if (retryCount > 2) { // 重连超过两次则升级失败
                owner.upgradeContext.upgradeOTAUIListener?.updateUI(200000, StringUtils.getString(R.string.failed_to_upgrade_reconnect_more_than_times_c8e2b5))
                owner.handler.removeCallbacks(owner.reconnectTask!!)
                owner.resender.cancel()
                return
            }
            if (BluetoothMode.status == 3) {
                owner.handler.removeCallbacks(owner.reconnectTask!!)
                owner.upgradeContext.startThread()
                //更新后重连时间
                UpgradeState.pendingBlocks.add(StringUtils.getString(R.string.earphone_ota_reconnect_time_spend_2) + " " + (System.currentTimeMillis() - owner.startTime) / 1000f)
                owner.upgradeContext.upgradeOTAUIListener?.updateUI(100016, arrayOf<List<*>>(UpgradeState.pendingBlocks))
                // owner.retryCount carries the switch-retry number forward, so RoleSwitchState can
                // stop after repeated failed switches.
                owner.upgradeContext.otaState = RoleSwitchState(owner.retryCount)
                owner.upgradeContext.otaState!!.init(context, owner.upgradeContext)
            }
        }
    }
}
