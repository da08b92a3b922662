/*
 * Checks, after a reconnect, that the device now reports the other earpiece, then resumes the
 * upgrade. onData reads the device-information reply into the shared waiting flag,
 * sessionParams[1] and dialogTexts[1], then compares sessionParams[1] with sessionParams[0]. A
 * changed side with waiting true leads, after super.nextState, to UpgradeStep(3). An unchanged or
 * missing side starts a new ChangeDeviceState with a higher retry count.
 */
package app.upgrade.state

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import app.util.LogUtil
import org.dalsaria.android.sdk.R
import org.dalsaria.android.sdk.context.UpgradeContext

/**
 * retryCount comes from ChangeDeviceState. Values 0 to 2 allow another switch, and 3 or more ends
 * the upgrade, so at most three retries follow the first switch.
 */
class RoleSwitchState(val retryCount: Int) : UpgradeState() {
    val tag6: String = RoleSwitchState::class.java.simpleName

    override fun init(context: Context, upgradeContext: UpgradeContext) {
        super.init(context, upgradeContext)
        sendData(this.upgradeContext.attachDeviceInformation(), true)
    }

    override fun execute() {
        upgradeContext.upgradeOTAUIListener?.updateUI(100012, if (UpgradeState.waiting) StringUtils.getString(R.string.role_switched_successfully_auxiliary_ear_started_to_upgrade_ea8a1c) else StringUtils.getString(R.string.unknown_status_903b25))
    }

    override fun onData(bs: ByteArray) {
        val response = upgradeContext.tranDeviceInformationResponse(bs)
        if (response != null && response[0] == 101) {
            UpgradeState.waiting = response[3] as Boolean
            // Element 4 true maps to Left and false to Right; element 3 has just become waiting.
            UpgradeState.sessionParams[1] = if (response[4] as Boolean) "Left" else "Right"
            UpgradeState.dialogTexts[1] = StringUtils.getString(R.string.earphone_ota_second_times) + UpgradeState.sessionParams[1]
            upgradeContext.upgradeOTAUIListener?.updateUI(100015, UpgradeState.dialogTexts)
            // A null on either side falls to the retry branch, as does an unchanged side such as
            // Left followed by Left.
            if (UpgradeState.sessionParams[0] != UpgradeState.sessionParams[1] && UpgradeState.sessionParams[0] != null && UpgradeState.sessionParams[1] != null) {
                if (!UpgradeState.waiting) {
                    upgradeContext.upgradeOTAUIListener?.updateUI(200000, StringUtils.getString(R.string.tws_after_switching_no_connection_79d512))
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
                        pendingBlocks.add(StringUtils.getString(R.string.earphone_ota_reconnect_time_spend) + " " + (System.currentTimeMillis() - startTime) / 1000f)
                        upgradeContext.upgradeOTAUIListener?.updateUI(100016, arrayOf<List<*>>(pendingBlocks))
                        //设置发送状态
                        upgradeContext.otaState = UpgradeStep(3)
                        upgradeContext.otaState!!.init(context, upgradeContext)
                    }
                }
            } else {// 这种情况就是切换后左右耳没有切换成功
                if (retryCount > 2) {
                    upgradeContext.upgradeOTAUIListener?.updateUI(200000, StringUtils.getString(R.string.switching_unsuccessful_upgrade_failed_afeb43))
                } else {
                    upgradeContext.upgradeOTAUIListener?.updateUI(100012, StringUtils.getString(R.string.after_the_role_switch_it_was_not_successful_try_again_04fdd9))
                    // For example, retryCount 1 gives a ChangeDeviceState with retryCount 2, which
                    // reaches RoleSwitchState(2) through ReconnectTask. Inside apply, tag4 is the
                    // new state's tag.
                    val nextRetryCount = retryCount + 1
                    upgradeContext.otaState = ChangeDeviceState().apply {
                        LogUtil.e(tag4, "重发--进入到切换状态 $nextRetryCount", 12)
                        this.retryCount = nextRetryCount
                    }
                    upgradeContext.otaState!!.init(context, upgradeContext)
                }
            }
        } else if (response != null && response[0] == 200) {
            // Code 200 is passed to onSnMismatch, as in the other states.
            onSnMismatch(RoleSwitchState::class)
        } else {
            upgradeContext.upgradeOTAUIListener?.updateUI(200000, tag6 + " " + context.getString(R.string.commandError))
        }
    }


}
