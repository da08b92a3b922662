/*
 * One stage of an over-the-air upgrade state machine, picked by `stage` (0 to 3, with any other
 * value used as a final reboot step). `init` sends that stage's command to the device, and
 * `onData` decodes the reply. A success code of 101 leads to `nextState`, which installs and
 * initialises the next state on `upgradeContext.otaState`. State shared across states sets the
 * path: `upgradeStatus` (-2 pauses, -1 exits), the `retrying` and `waiting` flags,
 * `sessionParams`, `dialogTexts` and the `pendingBlocks` timing list. `setStatusReady` resets the
 * status to 1 and, for stages 2 and 3, moves on again.
 */
package app.upgrade.state

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import app.util.LogUtil
import org.dalsaria.android.sdk.R
import org.dalsaria.android.sdk.context.UpgradeContext

/**
 * 升级步骤
 */
class UpgradeStep(@JvmField val stage: Int) : UpgradeState() {
    /**
     * The simple class name, used both as the log tag and as the prefix of the command-error text
     * sent with code 200000.
     */
    @JvmField
    val tag2: String = UpgradeStep::class.java.simpleName

    /**
     * Only sends a status text under code 100012 for stages 0 to 3; the reboot stage shows nothing
     * here.
     */
    override fun execute() {
        when (stage) {
            0 -> upgradeContext.upgradeOTAUIListener?.updateUI(
                100012,
                context.getString(R.string.enterUpgradeState)
            )
            1 -> upgradeContext.upgradeOTAUIListener?.updateUI(
                100012,
                StringUtils.getString(R.string.escalation_status_confirmation_71a2f4)
            )
            2 -> upgradeContext.upgradeOTAUIListener?.updateUI(
                100012,
                StringUtils.getString(R.string.start_update_34dc13)
            )
            3 -> upgradeContext.upgradeOTAUIListener?.updateUI(
                100012,
                context.getString(R.string.attachUpgradeData)
            )
        }
    }

    /**
     * Every branch calls super.init before building its command from this.upgradeContext, the
     * field rather than the parameter, and each command goes through sendData with the flag true.
     */
    override fun init(context: Context, upgradeContext: UpgradeContext) {
        when (stage) {
            0 -> {
                super.init(context, upgradeContext)
                sendData(this.upgradeContext.attachEnterUpdateMode(), true)
                LogUtil.e(tag2, "双系统询问设备进入升级状态", 12)
            }
            1 -> {
                super.init(context, upgradeContext)
                sendData(this.upgradeContext.attachDeviceRefreshFirmwareStatus(), true)
                LogUtil.e(tag2, "发送完成后状态确认", 12)
            }
            2 -> {
                // Stage 2 is where retrying is cleared and lastTime and startTime are set to now;
                // the elapsed-time lines written by later stages measure from these values.
                super.init(context, upgradeContext)
                this.upgradeContext.resetAffiliate()
                UpgradeState.retrying = false
                UpgradeState.lastTime = System.currentTimeMillis()
                startTime = UpgradeState.lastTime
                UpgradeState.upgradeStatus = 1
                sendData(this.upgradeContext.attachDeviceInformation(), true)
            }
            3 -> {
                super.init(context, upgradeContext)
                sendData(this.upgradeContext.attachDeviceUpdateFileInfoOffset(), true)
                LogUtil.e(tag2, "读取设备所需升级固件文件识别信息的地址", 12)
            }
            else -> {
                // The default branch covers stage 4, built by stage 1, and sends the reboot
                // command.
                super.init(context, upgradeContext)
                sendData(this.upgradeContext.attachSetDeviceReboot(), true)
            }
        }
    }

    override fun nextState() {
        // The shared list of timing lines; each stage appends one line and then sends the whole
        // list, wrapped in an array, under code 100016.
        val msg = UpgradeState.pendingBlocks
        when (stage) {
            0 -> {
                super.nextState()
                // Each stage checks upgradeStatus first: -2 only logs a pause and stays in this
                // state, -1 reports -100001 to the UI, and any other value advances.
                val status = UpgradeState.upgradeStatus
                if (status == -2) {
                    LogUtil.e(tag2, "暂停升级", 12)
                } else if (status == -1) {
                    LogUtil.e(tag2, tag2 + " 退出升级", 12)
                    upgradeContext.upgradeOTAUIListener?.updateUI(-100001, null)
                } else {
                    // Elapsed seconds are (now - startTime) / 1000f, so 2500 ms shows as 2.5.
                    // Within this class startTime is set only in stage 2 init.
                    msg.add(context.getString(R.string.askUpgradeStateTime) + " " + (System.currentTimeMillis() - startTime) / 1000.0f)
                    upgradeContext.upgradeOTAUIListener?.updateUI(
                        100016,
                        arrayOf<List<*>>(msg)
                    )
                    upgradeContext.otaState = SendDataState()
                    upgradeContext.otaState!!.init(context, upgradeContext)
                }
            }
            1 -> {
                super.nextState()
                val status = UpgradeState.upgradeStatus
                if (status == -2) {
                    LogUtil.e(tag2, "暂停升级", 12)
                } else if (status == -1) {
                    LogUtil.e(tag2, "退出升级", 12)
                    upgradeContext.upgradeOTAUIListener?.updateUI(-100001, null)
                } else {
                    // Picks the follow-up state in this order. If waiting is true,
                    // sessionParams[1] is null and retrying is false, it goes to
                    // ChangeDeviceState. If retrying is true, it goes to OtaStateTwsSync. In every
                    // other case it goes to the reboot step UpgradeStep(4).
                    if (waiting && sessionParams[1] == null && !retrying) {
                        upgradeContext.otaState = ChangeDeviceState()
                        upgradeContext.otaState!!.init(context, upgradeContext)
                    } else if (retrying) {
                        upgradeContext.otaState = OtaStateTwsSync()
                        upgradeContext.otaState!!.init(context, upgradeContext)
                    } else {
                        upgradeContext.otaState = UpgradeStep(4)
                        upgradeContext.otaState!!.init(context, upgradeContext)
                    }
                }
            }
            2 -> {
                super.nextState()
                val status = UpgradeState.upgradeStatus
                if (status == -2) {
                    LogUtil.e(tag2, "暂停升级", 12)
                } else if (status == -1) {
                    LogUtil.e(tag2, tag2 + " 退出升级", 12)
                    upgradeContext.upgradeOTAUIListener?.updateUI(-100001, null)
                } else {
                    // Sends two status texts, the first chosen by retrying and the second by
                    // waiting, before recording the timing line and moving to stage 3.
                    var str = if (retrying) context.getString(R.string.bothEarsNonSysUpgrade) else context.getString(
                        R.string.bothEarsSysUpgrade
                    )
                    upgradeContext.upgradeOTAUIListener?.updateUI(100012, str)
                    str = if (waiting) context.getString(R.string.bothEarsReady) else context.getString(
                        R.string.earReady
                    )
                    upgradeContext.upgradeOTAUIListener?.updateUI(100012, str)
                    msg.add(context.getString(R.string.finishReadFirmwareInfoTime) + (System.currentTimeMillis() - startTime) / 1000.0f)
                    upgradeContext.upgradeOTAUIListener?.updateUI(
                        100016,
                        arrayOf<List<*>>(msg)
                    )
                    upgradeContext.otaState = UpgradeStep(3)
                    upgradeContext.otaState!!.init(context, upgradeContext)
                }
            }
            3 -> {
                super.nextState()
                val status = UpgradeState.upgradeStatus
                if (status == -2) {
                    LogUtil.e(tag2, "暂停升级", 12)
                } else if (status == -1) {
                    LogUtil.e(tag2, tag2 + " 退出升级", 12)
                    upgradeContext.upgradeOTAUIListener?.updateUI(-100001, null)
                } else {
                    msg.add(context.getString(R.string.readFileOffsetTime) + " " + (System.currentTimeMillis() - startTime) / 1000.0f)
                    upgradeContext.upgradeOTAUIListener?.updateUI(
                        100016,
                        arrayOf<List<*>>(msg)
                    )
                    upgradeContext.otaState = CanUpgradeState()
                    upgradeContext.otaState!!.init(context, upgradeContext)
                }
            }
            else -> {
                super.nextState()
                upgradeContext.upgradeOTAUIListener?.updateUI(
                    100012,
                    context.getString(R.string.theTWSUpgradeSucceeded)
                )
                upgradeContext.upgradeOTAUIListener?.updateUI(100000, null)
                retrying = false
                dialogTexts[0] = context.getString(R.string.theTWSUpgradeSucceeded)
                upgradeContext.upgradeOTAUIListener?.updateUI(
                    100015,
                    dialogTexts
                )
                msg.add(context.getString(R.string.finishUpgradeTime) + (System.currentTimeMillis() - startTime) / 1000.0f + "s")
                // Seconds since lastTime, which stage 2 init set. The value is sent after the
                // timing list under code 100016.
                val progressTime = (System.currentTimeMillis() - lastTime) / 1000.0f
                upgradeContext.upgradeOTAUIListener?.updateUI(
                    100016,
                    arrayOf<Any>(msg, progressTime)
                )
            }
        }
    }

    /**
     * Each stage decodes the reply with its own parser. A null result or an unknown first code
     * goes to the error branch. A first code of 200 is handed to onSnMismatch.
     */
    override fun onData(bs: ByteArray) {
        when (stage) {
            0 -> {
                val data = upgradeContext.tranDeviceEnterUpdateModeResponse(bs)
                if (data != null && 101 == data[0]) {
                    nextState()
                } else if (data != null && 200 == data[0]) {
                    onSnMismatch(UpgradeStep::class)
                } else {
                    upgradeContext.upgradeOTAUIListener?.updateUI(
                        200000,
                        tag2 + " " + context.getString(R.string.commandError)
                    )
                }
            }
            1 -> {
                val data = upgradeContext.tranDeviceRefreshFirmwareStatusResponse(bs)
                // Stage 1 succeeds only when the reply has code 101 and data[1] is 0. In the error
                // branch the UI gets data[2] as text, or a fallback string when data or that
                // element is missing.
                if (data != null && 101 == data[0] && 0 == data[1]) {
                    LogUtil.e(tag2, "询问发送升级数据完成之后状态--状态正常", 12)
                    nextState()
                } else if (data != null && 200 == data[0]) {
                    onSnMismatch(UpgradeStep::class)
                } else {
                    val states = data?.getOrNull(2)?.toString() ?: context.getString(R.string.finishUpgradeDeviceUnknown)
                    upgradeContext.upgradeOTAUIListener?.updateUI(200000, states)
                }
            }
            2 -> {
                val data = upgradeContext.tranDeviceInformationResponse(bs)
                if (data != null && 200 == data[0]) {
                    onSnMismatch(UpgradeStep::class)
                } else if (data != null && 101 == data[0]) {
                    // The expected reply layout is: [1] version strings, [2] battery levels, [3]
                    // waiting, [4] master, [5] retrying. A reply whose elements have other types
                    // throws ClassCastException at these casts.
                    waiting = data[3] as Boolean
                    val master = data[4] as Boolean
                    retrying = data[5] as Boolean
                    val battery = data[2] as Array<Int?>
                    // Both ears (or the single ear) need at least 50 battery to upgrade
                    val canUpgrade: Boolean = if (waiting) {
                        // With waiting true, battery [60, 45] fails because the second level is
                        // below 50. With waiting false, only battery[0] is checked. A null level
                        // always fails.
                        battery[0] != null && battery[0]!! >= 50 && battery[1] != null && battery[1]!! >= 50
                    } else {
                        battery[0] != null && battery[0]!! >= 50
                    }
                    if (!retrying) {
                        if (waiting) {
                            // master true records "Left" as the side upgraded first, otherwise
                            // "Right". This happens only when waiting is true and retrying is
                            // false.
                            sessionParams[0] = if (master) "Left" else "Right"
                            LogUtil.e(tag2, "目前正在TWS非同步升级过程中", 12)
                            LogUtil.e(tag2, "第一次升级的是" + sessionParams[0], 12)
                            dialogTexts[0] =
                                context.getString(R.string.firstUpgrade) + sessionParams[0]
                        }
                    } else if (waiting) {
                        LogUtil.e(tag2, "目前正在TWS同步升级过程中", 12)
                        dialogTexts[0] = context.getString(R.string.twsUpgrading)
                    }

                    val version = data[1] as Array<String?>
                    // Combines the two version strings into dialogTexts[2]. A null entry is
                    // concatenated as the text "null".
                    dialogTexts[2] = context.getString(R.string.masterVersion).toString() + version[0] + " " + context.getString(R.string.minorVersion) + version[1]
                    LogUtil.log(tag2, "msg[0]:${dialogTexts[0]} msg[1]${dialogTexts[1]}", null)

                    // A missing second ear or low battery sets upgradeStatus to -2 and sends the
                    // combined warning under code 100013. For example, with waiting false and
                    // battery[0] at 30, both warnings are joined.
                    if (!waiting || !canUpgrade) {
                        upgradeStatus = -2
                        var str = ""
                        if (!waiting) {
                            str += context.getString(R.string.singleEarsWarning) + "\n"
                        }
                        if (!canUpgrade) {
                            str += context.getString(R.string.LowBatteryWarning)
                        }
                        upgradeContext.upgradeOTAUIListener?.updateUI(100013, str)
                    }
                    upgradeContext.upgradeOTAUIListener?.updateUI(
                        100015,
                        dialogTexts
                    )
                    // This runs even after a pause; stage 2 nextState then only logs the pause
                    // until setStatusReady resets the status and calls nextState again.
                    nextState()
                } else {
                    upgradeContext.upgradeOTAUIListener?.updateUI(
                        200000,
                        tag2 + " " + context.getString(R.string.commandError)
                    )
                }
            }
            3 -> {
                val data = upgradeContext.tranDeviceUpdateFileInfoOffsetResponse(bs)
                if (data != null && 101 == data[0]) {
                    nextState()
                } else if (data != null && 200 == data[0]) {
                    onSnMismatch(UpgradeStep::class)
                } else {
                    upgradeContext.upgradeOTAUIListener?.updateUI(
                        200000,
                        tag2 + " " + context.getString(R.string.commandError)
                    )
                }
            }
            else -> {
                val result = upgradeContext.tranDeviceSetDeviceRebootResponse(bs)
                // The reboot reply must have code 101 and status 0. In the error branch the UI
                // gets result[2] as text, or a fallback string when it is missing.
                if (result != null && result[0] == 101 && result[1] == 0) {
                    nextState()
                } else if (result != null && result[0] == 200) {
                    onSnMismatch(UpgradeStep::class)
                } else {
                    val str = result?.getOrNull(2)?.toString() ?: context.getString(R.string.finishUpgradeDeviceUnknown)
                    upgradeContext.upgradeOTAUIListener?.updateUI(200000, str)
                }
            }
        }
    }

    /**
     * Sets upgradeStatus back to 1. Only stages 2 and 3 also advance at once; the other stages
     * wait for their own device reply.
     */
    override fun setStatusReady() {
        when (stage) {
            2 -> {
                upgradeStatus = 1
                nextState()
            }
            3 -> {
                upgradeStatus = 1
                nextState()
            }
            else -> {
                upgradeStatus = 1
            }
        }
    }
}
