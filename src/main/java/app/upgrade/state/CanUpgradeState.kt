/*
 * Asks the device whether it can take an upgrade and routes the answer to the next OTA state. init
 * sends the query, and onData parses the reply into response before calling handleNextState.
 * setStatusReady runs handleNextState again on a stored reply, so a reply that arrived earlier can
 * still be acted on. handleNextState calls super.nextState before reading upgradeStatus, which
 * then decides whether to stop, exit, or install UpgradeStep(0) or IdleUpgradeState as
 * upgradeContext.otaState.
 */
package app.upgrade.state

import android.content.Context
import app.util.LogUtil
import org.dalsaria.android.sdk.R
import org.dalsaria.android.sdk.context.UpgradeContext

class CanUpgradeState : UpgradeState() {
    /**
     * Parsed reply. Element 0 is the result code (101 and 200 are handled), element 1 is the
     * device's code and element 2 is a value shown with errors. It is kept so that setStatusReady
     * can run the decision again.
     */
    var response: Array<out Any?>? = null
    val tag3: String = CanUpgradeState::class.java.simpleName
    var nextState: Int = -1

    override fun init(context: Context, upgradeContext: UpgradeContext) {
        super.init(context, upgradeContext)
        val bytes = this.upgradeContext.attachDeviceIfCanUpdate()
        sendData(bytes, true)
        LogUtil.e(tag3, "询问是否能够升级", 12)
    }

    override fun execute() {
        upgradeContext.upgradeOTAUIListener?.updateUI(100012, context.getString(R.string.attachUpgradeData))
    }


    override fun onData(bs: ByteArray) {
        response = upgradeContext.tranDeviceIfCanUpdateResponse(bs)
        handleNextState()
    }

    override fun setStatusReady() {
        upgradeStatus = 1
        if (response != null) {
            handleNextState()
        } else {
            LogUtil.d(tag3, "resume 数据为空")
        }
    }

    fun handleNextState() {
        if (response != null && response!![0] == 200) {
            onSnMismatch(CanUpgradeState::class)
            return
        } else if (response != null && response!![0] == 101) {
            val nextState = response!![1] as Int
            val packNumStr = response!![2].toString()
            LogUtil.d(tag3, "handleNextState $nextState")
            this.nextState = nextState
            // Only codes 0 and 3 continue. For example, [101, 1, 12] shows "CanUpgradeState
            // <commandError> Error Code:1,12" and returns without calling super.nextState.
            if (nextState != 0x0 && nextState != 0x3) { // 不能升级
                upgradeContext.upgradeOTAUIListener?.updateUI(200000, tag3 + " " + context.getString(R.string.commandError) + " Error Code:" + nextState + "," + packNumStr)
                return
            }
            super.nextState()
            if (upgradeStatus == -2) {
                LogUtil.e(tag3, "暂停升级", 12)
            } else if (upgradeStatus == -1) {
                LogUtil.e(tag3, "$tag3 退出升级", 12)
                upgradeContext.upgradeOTAUIListener?.updateUI(-100001, null)
            } else {
                pendingBlocks.add(context.getString(R.string.askIsCanUpgradeTime) + " " + (System.currentTimeMillis() - startTime) / 1000f)
                upgradeContext.upgradeOTAUIListener?.updateUI(100016, arrayOf<List<*>>(pendingBlocks))
                // Code 3 continues with UpgradeStep(0) and code 0 with IdleUpgradeState. Each new
                // state is stored in otaState before init is called on it.
                if (this.nextState == 0x3) {
                    upgradeContext.otaState = UpgradeStep(0)
                    upgradeContext.otaState!!.init(context, upgradeContext)
                } else if (this.nextState == 0x0) {
                    upgradeContext.otaState = IdleUpgradeState()
                    upgradeContext.otaState!!.init(context, upgradeContext)
                }
            }
        } else {
            upgradeContext.upgradeOTAUIListener?.updateUI(200000, tag3 + " " + context.getString(R.string.commandError))
            return
        }
    }
}
