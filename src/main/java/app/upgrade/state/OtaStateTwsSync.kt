package app.upgrade.state

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import org.dalsaria.android.sdk.R
import org.dalsaria.android.sdk.context.UpgradeContext

/**
 * After a two-ear upgrade sent one after the other, asks the earbuds once a second whether both
 * hold the new firmware; [UpgradeTimeoutTimer] gives up after [TIMEOUT] ms. Then the reboot step.
 */
class OtaStateTwsSync : UpgradeState() {
    @JvmField
    var timer: CountDownTimer? = null

    override fun init(context: Context, upgradeContext: UpgradeContext) {
        super.init(context, upgradeContext)
        execute()
        Handler(Looper.getMainLooper()).post {
            timer?.cancel()
            timer = UpgradeTimeoutTimer(this).start()
        }
    }

    override fun execute() {
        upgradeContext.upgradeOTAUIListener?.updateUI(100012, context.getString(R.string.twsUpgrading))
    }

    override fun onData(data: ByteArray) {
        val response = upgradeContext.tranDeviceSyncFirmwareStatusResponse(data)
        if (response != null && response[0] == 101) {
            timer?.cancel()
            nextState()
        } else if (response != null && response[0] == 200) {
            onSnMismatch(OtaStateTwsSync::class)
        }
    }

    override fun nextState() {
        super.nextState()
        if (upgradeStatus != -2 && upgradeStatus != -1) {
            upgradeContext.otaState = UpgradeStep(4)
            upgradeContext.otaState!!.init(context, upgradeContext)
        }
    }

    override fun reset() {
        super.reset()
        timer?.cancel()
    }

    companion object {
        const val TIMEOUT = 8000
    }
}
