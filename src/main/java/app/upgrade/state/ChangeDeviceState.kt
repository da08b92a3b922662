/*
 * Tells the device to switch which earpiece is connected, then drops and restores the Bluetooth
 * link. init sends the switch command and prepares a mode-0 ReconnectTask that shares a new
 * counter starting at 0. A valid switch reply makes onData disconnect and post that task 10 s
 * later on handler, which ReconnectTask also uses to repeat itself. retryCount is set by
 * RoleSwitchState when it retries a switch, and it is passed on to the next RoleSwitchState.
 */
package app.upgrade.state

import android.content.Context
import android.os.Handler
import com.blankj.utilcode.util.StringUtils
import kotlin.jvm.internal.Ref
import app.util.LogUtil
import org.dalsaria.android.sdk.R
import org.dalsaria.android.sdk.context.UpgradeContext

class ChangeDeviceState : UpgradeState() {
    var retryCount: Int = 0
    var reconnectTask: ReconnectTask? = null
    val tag4: String = ChangeDeviceState::class.java.simpleName
    /**
     * Handler() binds to the looper of the thread that constructs this state. ReconnectTask both
     * posts and removes reconnectTask through it.
     */
    val handler = Handler()

    override fun init(context: Context, upgradeContext: UpgradeContext) {
        super.init(context, upgradeContext)
        val reConnectCount = Ref.IntRef()
        LogUtil.e(tag4, "进入到切换状态 $retryCount", 12)
        sendData(this.upgradeContext.attachChangeDevice(), true)
        reconnectTask = ReconnectTask(this, reConnectCount, context)
    }

    override fun execute() {
        upgradeContext.upgradeOTAUIListener?.updateUI(100012, StringUtils.getString(R.string.switching_devices_waiting_b6adda))
    }

    override fun onData(bs: ByteArray) {
        if (!upgradeContext.tranDeviceChangeDeviceResponse(bs)) {
            // 报错
            upgradeContext.upgradeOTAUIListener?.updateUI(200000, StringUtils.getString(R.string.received_switching_receipt_status_exception_2a9d30))
            return
        }
        super.nextState()
        when (upgradeStatus) {
            -2 -> {
            }
            -1 -> {
                upgradeContext.upgradeOTAUIListener?.updateUI(-100001, null)
            }
            else -> {
                upgradeContext.upgradeOTAUIListener?.updateUI(100017, StringUtils.getString(R.string.switching_devices_127742))
                upgradeContext.disconnectBluetooth()
                handler.postDelayed(reconnectTask!!, 10000)
            }
        }
        // Cleared after every parsed reply, including pause and exit. RoleSwitchState sets it
        // again from the device-information reply.
        UpgradeState.waiting = false
    }

}
