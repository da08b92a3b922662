/*
 * Streams firmware blocks to the device and moves to UpgradeStep(1) once nextState runs. init
 * registers this state and a NextBlockAction in BluetoothModeRegistry and, while retrying, sends a
 * first block list; reset removes those registrations. Replies flow from onData to
 * handleSendResponse, whose resend code makes sendFirmwareBlock fetch a (bytes, delay) pair and
 * either post a SendBlocksTask or start an UpgradeWaitThread. Protocol version 2 selects the Sync2
 * builders; null or any other version selects Sync.
 */
package app.upgrade.state

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.dalsaria.android.core.communication.BluetoothModeRegistry
import app.util.LogUtil
import app.device.protocol.UpdatePacketBuilder
import org.dalsaria.android.sdk.R
import org.dalsaria.android.sdk.context.UpgradeContext

class SendDataState : UpgradeState() {
    @JvmField
    var handler: Handler? = null
    @JvmField
    var blockIndex: Int = 0
    @JvmField
    var updateData: List<ByteArray>? = null
    var sendTask: SendBlocksTask? = null
    @JvmField
    var sendThread: UpgradeWaitThread? = null
    @JvmField
    val tag5: String = SendDataState::class.java.simpleName
    @JvmField
    val responses = ArrayList<ByteArray>()

    init {
        // Only while retrying, rxSlice is set to resend the first Sync2 list. The lambda reads
        // upgradeContext only when called, so it relies on init having run. Failures are logged,
        // not rethrown.
        if (UpgradeState.retrying) {
            BluetoothModeRegistry.rxSlice = {
                try {
                    sendUpdateData(upgradeContext.attachFirstSendFirmwareUpdateBlockSync2(), true)
                } catch (e: Exception) {
                    LogUtil.e(tag5, "sendData e" + (e.message + e.stackTraceToString()), 12)
                }
            }
        }
    }

    override fun reset() {
        super.reset()
        handler = null
        sendTask = null
        // The wait thread is interrupted and every registry hook set by init or the initializer is
        // cleared, so the registry no longer refers to this instance.
        sendThread?.interrupt()
        sendThread = null
        BluetoothModeRegistry.rxSlice = null
        BluetoothModeRegistry.sendDataState = null
        BluetoothModeRegistry.nextBlockAction = null
    }

    override fun init(context: Context, upgradeContext: UpgradeContext) {
        super.init(context, upgradeContext)
        // The links send the next block through these once a write is done.
        BluetoothModeRegistry.sendDataState = this
        BluetoothModeRegistry.nextBlockAction = NextBlockAction(this)
        // sendFirmwareBlock posts through this handler with ?., so once reset nulls it, posting is
        // skipped.
        handler = Handler(Looper.getMainLooper())
        this.upgradeContext.clearUpdateProgress()
        if (UpgradeState.retrying) {
            val protocolVersion = this.upgradeContext.get_protocol_version()
            // When not retrying, init sends nothing itself. Protocol 2 sends with eq true; null or
            // any other version uses the Sync list with eq false.
            if (protocolVersion == null || protocolVersion != 2) {
                sendUpdateData(this.upgradeContext.attachFirstSendFirmwareUpdateBlockSync(), false)
            } else {
                sendUpdateData(this.upgradeContext.attachFirstSendFirmwareUpdateBlockSync2(), true)
            }
        }
        LogUtil.f(tag5, "init发送-->双系统", 12)
    }

    override fun execute() {
        upgradeContext.upgradeOTAUIListener?.updateUI(100012, context.getString(R.string.dataInTransit) + " " + upgradeContext.handleUpdateProgress() + "%")
    }

    /**
     * Reading element 0 throws on an empty list. Only that first block is sent here, after
     * blockIndex goes back to 0.
     */
    fun sendUpdateData(updateData: List<ByteArray>, eq: Boolean) {
        blockIndex = 0
        this.updateData = updateData
        sendData(updateData[blockIndex], eq)
    }

    override fun nextState() {
        super.nextState()
        when (upgradeStatus) {
            -2 -> {
                LogUtil.e(tag5, "暂停升级", 12)
            }
            -1 -> {
                LogUtil.e(tag5, "退出升级", 12)
                upgradeContext.upgradeOTAUIListener?.updateUI(-100001, null)
            }
            else -> {
                //发送固件数据时间
                pendingBlocks.add(context.getString(R.string.finish_send_data_time) + (System.currentTimeMillis() - startTime) / 1000f)
                upgradeContext.upgradeOTAUIListener?.updateUI(100016, arrayOf<List<*>>(pendingBlocks))
                // rxSlice is cleared before the switch, so the first-block resend set while
                // retrying is no longer reachable from the registry.
                BluetoothModeRegistry.rxSlice = null
                upgradeContext.otaState = UpgradeStep(1)
                upgradeContext.otaState!!.init(context, upgradeContext)
            }
        }
    }

    override fun onData(bs: ByteArray) {
        LogUtil.d(tag5, "sentDataFramesHashMap " + UpdatePacketBuilder.pendingPackets)
        LogUtil.d(tag5, "opCodeSnCountHashMap " + UpdatePacketBuilder.sentCache)
        LogUtil.d(tag5, "sendDataWholeFramesHashMap " + UpdatePacketBuilder.pendingLists)
        LogUtil.d(tag5, "responseList ${responses.size}")
        responses.add(bs)
        // Only the reply that arrives while responses is empty is handled; later replies are
        // stored and skipped.
        if (responses.size > 1) return
        handleSendResponse(bs)
    }

    fun handleSendResponse(bs: ByteArray) {
        try {
            val response = upgradeContext.tranSendFirmwareUpdateBlockResponse(bs)
            // Code 101 with element 1 equal to 0 is the resend case, acted on only while retrying;
            // the method returns either way.
            if (response != null && response[0] == 101 && response[1] == 0) { // 重发
                if (UpgradeState.retrying) {
                    sendFirmwareBlock()
                }
                return
            } else if (response != null && response[0] == 200) {
                onSnMismatch(SendDataState::class)
                return
            } else if (UpgradeState.retrying) {
                showError(
                    "handleReceiveDeblockingResponseSync",
                    "${response?.getOrNull(1)?.toString()}${response?.getOrNull(2)?.toString()}"
                )
            } else {
                showError(
                    "handleReceiveDeblockingResponse",
                    "${response?.getOrNull(1)?.toString()}${response?.getOrNull(2)?.toString()}"
                )
            }
        } catch (e: InterruptedException) {
            LogUtil.e(tag5, "重发线程被终止InterruptedException捕获", 12)
        }
    }

    fun showError(tag: String, info: String) {
        LogUtil.e(tag5, tag + " " + info, 12)
        upgradeContext.upgradeOTAUIListener?.updateUI(200000, "Error:$info")
    }

    fun sendFirmwareBlock() {
        val protocolVersion = upgradeContext.get_protocol_version()
        val create = if (protocolVersion == null || protocolVersion != 2) upgradeContext.attachSendFirmwareUpdateBlockSync() else upgradeContext.attachSendFirmwareUpdateBlockSync2()
        val bytes = create.first
        // With empty bytes, the whole pair goes to an UpgradeWaitThread. Otherwise a
        // SendBlocksTask is posted after create.second milliseconds, and execute then refreshes
        // the progress text.
        if (bytes.isEmpty()) {
            sendThread = UpgradeWaitThread(this, create)
            sendThread?.start()
        } else {
            val version = upgradeContext.get_protocol_version()
            sendTask = if (version == null || version != 2) SendBlocksTask(this, bytes, false) else SendBlocksTask(this, bytes)
            handler?.postDelayed(sendTask!!, create.second.toLong())
        }
        execute()
    }
}
