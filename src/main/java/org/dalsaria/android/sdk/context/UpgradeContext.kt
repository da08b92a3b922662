/*
 * Runs a firmware upgrade over a Bluetooth link: it builds command frames, parses the device's
 * replies and watches for frames that get no reply. The attach* methods build a frame, tag it with
 * a sequence number from the UpgradeFileMapper's packet builder and record it in the shared
 * UpdatePacketBuilder.pendingPackets map. The tran*Response methods parse a reply into the
 * builder's fields and return an array that starts with 101 when parsing succeeded, [200] when
 * UpdatePacketBuilder.isValidPacket rejects the reply, or null (or -100) otherwise.
 * ReSendCheckThread polls pendingPackets once a second and resends frames that stay in it. Almost
 * every protocol method dereferences upgradeFileMapper with !!, so a non-blank file path must be
 * set first. After a connection, connectSuccessMethod asks for a larger MTU and a high connection
 * priority, and schedules the device version inquiry.
 */
package org.dalsaria.android.sdk.context

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Handler
import android.os.Looper
import bluetooth.BaseDeviceContext
import ble.notify.BleConnection
import bluetooth.gatt.BluetoothManager2
import bluetooth.gatt.MtuResultCallback
import com.blankj.utilcode.util.StringUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import listener.UpgradeOTAUIListener
import mapper.ResponseParser
import app.state2.UpgradeFileMapper
import org.dalsaria.android.core.communication.BluetoothMode
import org.dalsaria.android.core.communication.BluetoothModeRegistry
import org.dalsaria.android.sdk.R
import app.device.protocol.ProtocolHelpers
import app.device.protocol.UpdatePacketBuilder
import app.upgrade.state.OriginalDataListener
import app.upgrade.state.ProtocolChannel
import app.upgrade.state.ReSendListen
import app.upgrade.state.ResendController
import app.upgrade.state.UpgradeChannel
import app.upgrade.state.UpgradeState
import app.upgrade.state.UpgradeStep
import app.util.ByteUtil
import app.util.LogUtil
import app.util.UpgradeLogCache

/**
 * The constructor passes filePath through initFilePath, so a null or blank path leaves
 * upgradeFileMapper null until initFilePath is called again with a usable path.
 */
class UpgradeContext constructor(context: Context, filePath: String?) : BaseDeviceContext() {

    /**
     * This is lateinit and is assigned only by initUpgradePreInformationHandle.
     * setDeviceInformation, which the delayed version inquiry triggers, and reConnectBluetooth
     * both throw UninitializedPropertyAccessException if they run before it.
     */
    lateinit var handleUpgrade: UpgradeChannel

    private var context: Context
    /**
     * This stays null until startUpgradeOTA calls initOTA, so resumeUpgradeOTA and pauseUpgradeOTA
     * do nothing before the first start.
     */
    internal var otaState: UpgradeState? = null
    /**
     * Only initFilePath sets this, and only for a non-blank path. Every attach*, tran* and
     * progress method uses !! on it and throws NullPointerException while it is null.
     */
    private var upgradeFileMapper: UpgradeFileMapper? = null
    private var filePath: String? = null
    /**
     * A fresh thread is created on every startThread and dropped by stopThread, because a Java
     * Thread cannot be started twice.
     */
    private var reSendCheckThread: ReSendCheckThread? = null
    /**
     * The handler is bound to the main looper, so the delayed version inquiry runs on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     *  设置UI的监听
     */
    var upgradeOTAUIListener: UpgradeOTAUIListener? = null

    /**
     * The runnable first points handleUpgrade's listener at deviceInfo and only then sends the
     * inquiry. This order means a reply that arrives quickly is still routed to the version
     * parser.
     */
    private val inquireVersionInfoRunnable = Runnable {
        LogUtil.debug(TAG, "inquireVersionInfoRunnable")
        setDeviceInformation()
        bluetoothMode.sendData(ByteUtil.concat(byteArrayOf(), byteArrayOf(), byteArrayOf()))
    }

    /**
     * Parses the reply to the version inquiry and pushes the version strings to the UI listener.
     * When the three-byte head and the one-byte tail do not match, it falls back to four zero
     * bytes. If their length bytes decode to 0, messages is empty and nothing is reported.
     */
    private val deviceInfo = object : OriginalDataListener {
        override fun receiveOriginalData(response: ByteArray) {
            LogUtil.info(TAG, "deviceInfo receiveOriginalData ", 12)
            val messageResPre =
                if (Arrays.equals(
                        response.copyOfRange(0, 3), byteArrayOf()
                    ) &&
                    Arrays.equals(
                        response.copyOfRange(response.size - 1, response.size), byteArrayOf()
                    )
                ) response.copyOfRange(3, response.size - 1)
                else byteArrayOf(0, 0, 0, 0)
            // Bytes 2 and 3 of the stripped payload give the message length, and the body starts
            // at byte 4. If that length runs past the payload, copyOfRange throws.
            val messageSize = ByteUtil.bytesToInt(messageResPre.copyOfRange(2, 4))
            val messages = messageResPre.copyOfRange(4, messageSize + 4)
            // ResponseParser.index is a shared static cursor. It must be reset before each parse,
            // or a previous reply's position would offset this one.
            ResponseParser.index = 0
            var versionNames: Array<String?>? = null
            // Parsing runs only when the body has more than one byte and its first byte is 0.
            // Otherwise versionNames stays null and the UI is not called.
            if (messages.size > 1 && messages.copyOfRange(0, 1)[0].toInt() == 0) {
                val start = ResponseParser.index
                // These steps skip the leading byte and the firmware-version byte, so the first
                // item is read at index 2.
                ResponseParser.index = start + 1
                val firmWareVersion = messages.copyOfRange(start + 1, start + 2)[0]
                ResponseParser.index++
                loop@ while (true) {
                    val index = ResponseParser.index
                    // names is the static ResponseParser.versionNames array. Slots that this reply
                    // does not write keep the values from earlier replies.
                    val names = ResponseParser.versionNames
                    if (index >= messageSize) {
                        versionNames = names
                        break@loop
                    }
                    // The length byte is signed. A length above 127 becomes negative, which makes
                    // copyOfRange throw IllegalArgumentException.
                    val length = messages.copyOfRange(index, index + 1)[0]
                    val valueStart = ResponseParser.index + 1
                    ResponseParser.index = valueStart
                    val value = messages.copyOfRange(valueStart, valueStart + length)
                    ResponseParser.index += length
                    if (value.size <= 1) {
                        break@loop
                    }
                    val type = value.copyOfRange(0, 1)[0]
                    if (type == 0.toByte()) {
                        // The value size selects the fields. Size 3 fills slot 0 from bytes 1–2.
                        // Sizes 5 and 6 also fill slot 1 from bytes 3–4, and size 6 adds slot 2
                        // from byte 5. Values of any other size are skipped.
                        when (value.size) {
                            3 -> {
                                names[0] = ByteUtil.bytesToInt(value.copyOfRange(1, 3)).toString()
                            }
                            5, 6 -> {
                                names[0] = ByteUtil.bytesToInt(value.copyOfRange(1, 3)).toString()
                                names[1] = ByteUtil.bytesToInt(value.copyOfRange(3, 5)).toString()
                                if (value.size == 6) {
                                    // Byte.toString gives a signed decimal, so 0xFF becomes "-1".
                                    names[2] = value[5].toString()
                                }
                            }
                        }
                    }
                }
            }
            if (versionNames != null) {
                // Null slots are sent to the UI as empty strings.
                upgradeOTAUIListener?.showDeviceVersionInformation(versionNames.map { it ?: "" }.toTypedArray())
            }
        }
    }

    init {
        this.context = context
        this.filePath = filePath
        initFilePath(this.filePath)
    }

    /**
     * Places the same bytes array before and after data using ByteUtil.concat.
     * deblockingHeaderAndFooterByDalsaria strips a 3-byte head and a 1-byte tail.
     */
    fun packagingHeaderAndFooterByDalsaria(data: ByteArray): ByteArray {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        val bytes = byteArrayOf()
        return ByteUtil.concat(bytes, data, bytes)
    }

    /**
     * Returns the body without its first three bytes and its last byte only when both ends match,
     * and null otherwise. A response shorter than three bytes makes copyOfRange throw.
     */
    fun deblockingHeaderAndFooterByDalsaria(response: ByteArray): ByteArray? {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        return if (Arrays.equals(response.copyOfRange(0, 3), byteArrayOf()) && Arrays.equals(
                response.copyOfRange(
                    response.size - 1,
                    response.size
                ), byteArrayOf()
            )
        ) {
            response.copyOfRange(3, response.size - 1)
        } else null
    }

    private fun attachDeviceVersionInformation() {
        // The inquiry runs 1000 ms after the connection. destroyUpgradeOTA removes it if it has
        // not run yet.
        mainHandler.postDelayed(inquireVersionInfoRunnable, 1000L)
    }

    private fun clearInquireVersionInfoRunnable() {
        mainHandler.removeCallbacks(inquireVersionInfoRunnable)
    }

    /**
     * This only cancels a pending version inquiry. The watchdog thread and otaState are left as
     * they are; use cancelUpgradeOTA for those.
     */
    fun destroyUpgradeOTA() {
        clearInquireVersionInfoRunnable()
    }

    private fun initOTA() {
        // Each start replaces otaState with a new UpgradeStep(2). upgradeStatus is static on
        // UpgradeState, so setting it affects every holder of that state.
        otaState = UpgradeStep(2)
        UpgradeState.upgradeStatus = 1
        val currentTime = System.currentTimeMillis()
        val simpleDateFormat = SimpleDateFormat("yyyy_MM_dd-HH_mm_ss")
        val date: String = simpleDateFormat.format(Date(currentTime))
        val fileName = "$date.txt"
        val logFiles = UpgradeLogCache.files
        if (logFiles["Upgrade Log"] != null && logFiles["Upgrade Log"] != null) {
            val file = logFiles["Upgrade Log"]
        } else {
            LogUtil.error("attachDownloadFile", "application is null", 12)
            val file = logFiles["Upgrade Log"]
        }
    }

    fun resumeUpgradeOTA() {
        // Resuming delegates to the state object. It does nothing while otaState is null.
        otaState?.setStatusReady()
    }

    fun pauseUpgradeOTA() {
        // apply is used only as a null guard. Pausing writes -2 to the static
        // UpgradeState.upgradeStatus and leaves the otaState object untouched.
        otaState?.apply {
            UpgradeState.upgradeStatus = -2
        }
    }

    private fun initThread() {
        // otaState!! means startThread throws NullPointerException when it is called before
        // startUpgradeOTA has run initOTA.
        reSendCheckThread = ReSendCheckThread(otaState!!.resender)
        LogUtil.info(TAG, " \u521d\u59cb\u5316 reSendCheckThread $reSendCheckThread", 12)
    }

    /**
     * The order matters. initOTA creates the state, init binds it to this context, and only then
     * does startThread read otaState.resender for the watchdog.
     */
    fun startUpgradeOTA() {
        initOTA()
        otaState?.apply {
            init(this@UpgradeContext.context, this@UpgradeContext)
        }
        startThread()
    }

    fun reStartUpgradeOTA() {
        LogUtil.info(TAG, " reStart ", 12)
        // Cancelling first resets the state, stops the watchdog and clears the pending maps. The
        // UI therefore receives showUpgradeFinish before the new run starts.
        cancelUpgradeOTA()
        startUpgradeOTA()
    }

    fun cancelUpgradeOTA() {
        LogUtil.info(TAG, "\u8fdb\u5165 UpgradeContext.cancel()\u65b9\u6cd5 \u5f53\u524d\u6587\u4ef6$filePath", 12)
        // Resetting happens before the thread is interrupted and the shared maps are cleared. The
        // next session then starts with sequence number 0 and an empty pendingPackets.
        otaState?.reset()
        stopThread()
        // The sequence and map reset runs only when both filePath and upgradeFileMapper are
        // non-null.
        filePath?.let {
            upgradeFileMapper?.apply {
                LogUtil.error(TAG, "upgradeFileMapper.cancel()", 12)
                packetBuilder().opCodeSn = 0
                UpdatePacketBuilder.pendingPackets.clear()
                UpdatePacketBuilder.pendingLists.clear()
            }
        }
        // showUpgradeFinish is called on every cancel, including the one inside reStartUpgradeOTA.
        upgradeOTAUIListener?.showUpgradeFinish()
    }


    fun startThread() {
        LogUtil.info(TAG, "", 12)
        // A new ReSendCheckThread is built around otaState.resender and started at once.
        initThread()
        reSendCheckThread?.apply {
            start()
        }
    }


    fun stopThread() {
        reSendCheckThread?.apply {
            // interrupt either ends the loop at its next isInterrupted check or breaks
            // Thread.sleep with an InterruptedException, which run catches to finish.
            interrupt()
        }
        reSendCheckThread = null
        LogUtil.info(TAG, "", 12)
    }

    /**
     * Parses the device-information reply into [101, versionNames, multiBattery, extraFlag,
     * isLeft, isDual, firstInfo, secondInfo]. It returns [200] when isValidPacket(1, …) rejects
     * the body, and null in all other cases. Builder fields written before a failure keep their
     * new values.
     */
    fun tranDeviceInformationResponse(response: ByteArray): Array<Any?>? {
        var resState = -100
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        if (Arrays.equals(response.copyOfRange(0, 2), byteArrayOf())) {
            // Bytes 2 and 3 give the body length, and the body starts at byte 4. A length that
            // overruns the response makes copyOfRange throw.
            val messagesSize = ByteUtil.bytesToInt(response.copyOfRange(2, 4))
            val messageArray: ByteArray = response.copyOfRange(4, messagesSize + 4)
            if (messageArray.size > 1 && messageArray[0].toInt() == 0) {
                if (!UpdatePacketBuilder.isValidPacket(1, messageArray)) {
                    resState = 200
                } else {
                    // Index 2 skips the leading zero byte and the byte after it, matching the
                    // layout that deviceInfo parses.
                    var index = 2
                    while (true) {
                        // Only a walk that reaches messagesSize exactly sets 101. Breaking on a
                        // short item leaves -100, so the method returns null.
                        if (index >= messagesSize) {
                            resState = 101
                            break
                        }
                        // The length byte is signed. A value above 127 turns negative, and the
                        // following copyOfRange throws.
                        val dataLength = messageArray[index].toInt()
                        index++
                        val dataArray = messageArray.copyOfRange(index, index + dataLength)
                        index += dataLength
                        if (dataArray.size <= 1) {
                            break
                        }
                        // Items are tagged by their first byte. Tag 0 holds versions, 1 holds two
                        // info strings, 2 holds two battery bytes, and 3, 4 and 5 hold single-byte
                        // flags. Other tags are skipped because the cursor has already moved past
                        // them.
                        val itemElement = dataArray[0].toInt()
                        val itemValueWithoutFirstByte: ByteArray = dataArray.copyOfRange(1, dataArray.size)
                        when (itemElement) {
                            0 -> {
                                when (dataArray.size) {
                                    3 -> {
                                        builder.versionNames[0] = ByteUtil.bytesToInt(
                                            dataArray.copyOfRange(1, 3)
                                        ).toString()
                                    }
                                    5, 6 -> {
                                        builder.versionNames[0] = ByteUtil.bytesToInt(
                                            dataArray.copyOfRange(1, 3)
                                        ).toString()
                                        builder.versionNames[1] = ByteUtil.bytesToInt(
                                            dataArray.copyOfRange(3, 5)
                                        ).toString()
                                        if (dataArray.size == 6) {
                                            builder.versionNames[2] = dataArray[5].toString()
                                        }
                                    }
                                }
                            }
                            1 -> {
                                // The value after the tag must hold at least four bytes. Bytes 0–1
                                // and 2–3 are converted separately, and a shorter value throws.
                                builder.firstInfo =
                                    ByteUtil.bytesToString(
                                        itemValueWithoutFirstByte.copyOfRange(0, 2),
                                        false
                                    )
                                builder.secondInfo =
                                    ByteUtil.bytesToString(
                                        itemValueWithoutFirstByte.copyOfRange(2, 4),
                                        false
                                    )
                            }
                            2 -> {
                                // The battery bytes are converted as signed, so 0xC8 is stored as
                                // -56.
                                builder.multiBattery[0] = itemValueWithoutFirstByte[0].toInt()
                                builder.multiBattery[1] = itemValueWithoutFirstByte[1].toInt()
                                println("multiBattery " + builder.multiBattery.contentToString())
                            }
                            3 -> {
                                // A flag is true only when its byte is exactly 1. Any other value,
                                // including 2, gives false.
                                builder.extraFlag = itemValueWithoutFirstByte[0].toInt() == 1
                                println("" + builder.extraFlag)
                            }
                            4 -> {
                                builder.isLeft = itemValueWithoutFirstByte[0].toInt() == 1
                                println("isLeft " + builder.isLeft)
                            }
                            5 -> {
                                builder.isDual = itemValueWithoutFirstByte[0].toInt() == 1
                                println("isDual " + builder.isDual)
                            }
                        }
                    }
                }
            }
        }

        // Flags that were never set default to false, and strings that were never set default to
        // "".
        return if (resState == 101) {
            arrayOf(
                101,
                builder.versionNames,
                builder.multiBattery,
                builder.extraFlag ?: false,
                builder.isLeft ?: false,
                builder.isDual ?: false,
                builder.firstInfo ?: "",
                builder.secondInfo ?: "",
            )
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    /**
     * Parses the enter-update-mode reply into [101, status, totalSize, firstDataLength, btType]. A
     * status byte of 1 leaves resState at -100, so the method returns null. Any other status is
     * accepted and its data is copied into the builder.
     */
    fun tranDeviceEnterUpdateModeResponse(response: ByteArray): Array<Any?>? {
        var resState = -100
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        // A mismatched head is only logged, and the method returns null.
        if (!Arrays.equals(response.copyOfRange(0, 3), byteArrayOf())) {
            LogUtil.info(
                ProtocolHelpers.TAG,
                StringUtils.getString(R.string.whether_the_device_has_entered_the_upgrade_mode_and_the_a65f13),
                8
            )
        } else if (!UpdatePacketBuilder.isValidPacket(5, response)) {
            resState = 200
        } else {
            val intStatus = response[6]
            if (intStatus.toInt() == 1) {
                builder.enterModeStatus = null
            } else {
                builder.enterModeStatus = intStatus
                // Bytes 7–10 and 11–12 are copied into the builder's existing arrays, so the
                // response needs at least 13 bytes. attachFirstSendFirmwareUpdateBlockSync later
                // reads the first block using these two values.
                System.arraycopy(response, 7, builder.totalSize, 0, 4)
                System.arraycopy(response, 11, builder.firstDataLength, 0, 2)
                LogUtil.debug(ProtocolHelpers.TAG, "firstDataLength=" + ByteUtil.bytesToInt(builder.firstDataLength))
                val bttype: Byte?
                if (response.size >= 14) {
                    val btTypeBytes = byteArrayOf(0)
                    System.arraycopy(response, 13, btTypeBytes, 0, 1)
                    bttype = btTypeBytes[0]
                } else {
                    bttype = null
                }
                builder.btType = bttype
                resState = 101
            }
        }
        return if (resState == 101) {
            arrayOf(
                101,
                builder.enterModeStatus!!.toInt(),
                builder.totalSize,
                builder.firstDataLength,
                builder.btType ?: 0.toByte()
            )
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    /**
     * Only 7-byte replies are considered. The status is byte 6, and the upload position is reset:
     * totalSize becomes four zero bytes and lastOffset becomes null.
     */
    fun tranDeviceIfCanUpdateResponse(response: ByteArray): Array<Any?>? {
        var resState = -100
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        if (Arrays.equals(response.copyOfRange(0, 4), byteArrayOf()) && response.size == 7) {
            resState = if (!UpdatePacketBuilder.isValidPacket(5, response)) 200 else {
                builder.canUpdateStatus = response[6]
                builder.totalSize = byteArrayOf(0, 0, 0, 0)
                builder.lastOffset = null
                101
            }
        }
        return if (resState == 101) {
            // The status is looked up in canUpdateMessages. A missing key falls back to the
            // localized unKnown string.
            val oldVersionNumberDesc = upgradeFileMapper.canUpdateMessages[builder.canUpdateStatus!!.toInt()]
                ?: upgradeFileMapper.context.getString(R.string.unKnown)
            val oldVersionNumber = builder.canUpdateStatus!!.toInt()
            arrayOf(101, oldVersionNumber, oldVersionNumberDesc)
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    /**
     * Returns true only when byte 6 of a valid 7-byte reply is 0. Otherwise the result is logged:
     * the status byte, 200 for an invalid packet, or -100 for a mismatched head.
     */
    fun tranDeviceChangeDeviceResponse(response: ByteArray): Boolean {
        var resState = -100
        var changeDeviceRes = false
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        if (Arrays.equals(response.copyOfRange(0, 4), byteArrayOf()) && response.size == 7) {
            resState = if (!UpdatePacketBuilder.isValidPacket(5, response)) 200 else {
                val resultStr = byteArrayOf(0)
                System.arraycopy(response, 6, resultStr, 0, 1)
                if (resultStr[0].toInt() == 0) 101 else resultStr[0].toInt()
            }
        }
        if (resState == 101) {
            changeDeviceRes = true
        } else {
            LogUtil.error(upgradeFileMapper.TAG, "" + resState, 12)
        }
        return changeDeviceRes
    }

    fun tranDeviceUpdateFileInfoOffsetResponse(response: ByteArray): Array<Any>? {
        var resState = -100
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        // A valid 12-byte reply holds the offset in bytes 6–9 and the length in bytes 10–11.
        // attachDeviceIfCanUpdate reads both back from the builder.
        if (Arrays.equals(response.copyOfRange(0, 4), byteArrayOf()) && response.size == 12) {
            resState = if (!UpdatePacketBuilder.isValidPacket(5, response)) 200 else {
                System.arraycopy(response, 6, builder.updateOffset, 0, 4)
                System.arraycopy(response, 10, builder.updateLength, 0, 2)
                101
            }
        }
        return if (resState == 101) {
            arrayOf(
                101,
                ByteUtil.bytesToLong(upgradeFileMapper.packetBuilder().updateOffset),
                ByteUtil.bytesToInt(upgradeFileMapper.packetBuilder().updateLength)
            )
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    fun tranDeviceSyncFirmwareStatusResponse(response: ByteArray): Array<Any>? {
        var resState = -100
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        // The status is saved whatever its value, but only status 0 returns [101, 0]. A non-zero
        // status returns null.
        if (Arrays.equals(response.copyOfRange(0, 4), byteArrayOf()) && response.size == 7) {
            if (!UpdatePacketBuilder.isValidPacket(5, response)) {
                resState = 200
            } else {
                val statusByte = response[6]
                builder.syncStatus = statusByte
                if (statusByte.toInt() == 0) {
                    resState = 101
                }
            }
        }
        return if (resState == 101) {
            arrayOf(101, builder.syncStatus!!.toInt())
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    /**
     * Stores byte 6 of a valid 7-byte reply as refreshStatus. It returns the status together with
     * its firmwareStatusMessages text, or unKnown when the map has no entry for it.
     */
    fun tranDeviceRefreshFirmwareStatusResponse(response: ByteArray): Array<Any?>? {
        var resState = -100
        var status: ByteArray? = byteArrayOf()
        var intStatus: String? = ""
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        if (Arrays.equals(response.copyOfRange(0, 4), byteArrayOf()) && response.size == 7) {
            resState = if (!UpdatePacketBuilder.isValidPacket(5, response)) 200 else {
                status = byteArrayOf(0)
                System.arraycopy(response, 6, status, 0, 1)
                builder.refreshStatus = status[0]
                101
            }
        }
        if (resState == 101) {
            intStatus = upgradeFileMapper.firmwareStatusMessages[builder.refreshStatus!!.toInt()]
                ?: upgradeFileMapper.context.getString(R.string.unKnown)
        }
        return if (resState == 101) {
            arrayOf(101, builder.refreshStatus!!.toInt(), intStatus)
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    fun tranDeviceSetDeviceRebootResponse(response: ByteArray): Array<Any>? {
        var resState = -100
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()

        // The reboot reply is 6 bytes long, and its status is read from byte 4. The other replies
        // keep their status at byte 6.
        if (Arrays.equals(response.copyOfRange(0, 4), byteArrayOf()) && response.size == 6) {
            resState = if (!UpdatePacketBuilder.isValidPacket(5, response)) 200 else {
                val bytes = byteArrayOf(0)
                System.arraycopy(response, 4, bytes, 0, 1)
                builder.rebootStatus = bytes[0]
                101
            }
        }
        return if (resState == 101) {
            arrayOf(101, builder.rebootStatus!!.toInt())
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    /**
     * The reply needs more than four bytes. A non-zero byte 4 is a block error and returns [101,
     * code, blockErrorMessages text]. When byte 4 is zero and byte 6 is also 0, the next offset,
     * length and block size are read and the result is [101, 0, text for 0]. A non-zero byte 6 or
     * a bad head gives [-100, "code", upgradeErrorDataIndex].
     */
    fun tranSendFirmwareUpdateBlockResponse(response: ByteArray): Array<Any?>? {
        val resState: Int
        var errorNameStr: String? = ""
        var errorCode: Int? = null
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        if (Arrays.equals(response.copyOfRange(0, 2), byteArrayOf()) && response.size > 4) {
            val status = byteArrayOf(0)
            System.arraycopy(response, 4, status, 0, 1)
            builder.blockStatus = status[0]
            if (status[0].toInt() != 0) {
                resState = 101
            } else if (!UpdatePacketBuilder.isValidPacket(5, response)) {
                resState = 200
            } else {
                val bytes = byteArrayOf(0)
                System.arraycopy(response, 6, bytes, 0, 1)
                val result = bytes[0]
                when (result.toInt()) {
                    0 -> {
                        // Missing arrays are allocated so arraycopy has a destination. Arrays that
                        // already exist are overwritten in place.
                        if (builder.lastOffset == null) {
                            builder.lastOffset = byteArrayOf(0, 0, 0, 0)
                        }
                        if (builder.lastLength == null) {
                            builder.lastLength = byteArrayOf(0, 0)
                        }
                        if (builder.blockSize == null) {
                            builder.blockSize = byteArrayOf(0, 0)
                        }
                        // Bytes 7–10, 11–12 and 13–14 are copied, so the reply must be at least 15
                        // bytes long.
                        System.arraycopy(
                            response, 7, builder.lastOffset!!, 0,
                            4
                        )
                        System.arraycopy(
                            response, 11, builder.lastLength!!, 0,
                            2
                        )
                        System.arraycopy(
                            response, 13, builder.blockSize!!, 0,
                            2
                        )
                        resState = 101
                    }
                    else -> {
                        // Clearing these fields means attachSendFirmwareUpdateBlockSync and
                        // handleUpdateProgress throw at their !! until a later successful reply
                        // sets them again.
                        builder.lastOffset = null
                        builder.blockSize = null
                        builder.lastLength = null
                        resState = -100
                    }
                }
            }
        } else resState = -100
        val context = upgradeFileMapper.context
        if (resState == -100) {
            errorNameStr = context.getString(R.string.upgradeErrorDataIndex)
            errorCode = -100
        } else if (resState == 101) {
            errorNameStr = upgradeFileMapper.blockErrorMessages[builder.blockStatus!!.toInt()]
                ?: context.getString(R.string.unKnown)
            errorCode = builder.blockStatus!!.toInt()
        }
        return if (resState == -100) {
            arrayOf(-100, "code", errorNameStr)
        } else if (resState == 101) {
            arrayOf(101, errorCode, errorNameStr)
        } else if (resState == 200) {
            arrayOf(200)
        } else null
    }

    private fun requestMtu(mtu: Int) {
        // The request runs in a coroutine and applies only to BleConnection. The coroutine
        // suspends until the MtuResultCallback stored in BluetoothManager2 resumes it with the
        // negotiated value. Without a gatt, no request is sent.
        GlobalScope.launch {
            val connectionMode = bluetoothMode
            if (connectionMode !is BleConnection) {
                return@launch
            }

            val mtuRes = suspendCoroutine<Int> { continuation ->
                val bluetoothManager2 = BluetoothManager2.instance.current()
                bluetoothManager2.mtuRequest = MtuResultCallback(continuation)
                val gatt = bluetoothManager2.gatt
                gatt?.requestMtu(mtu)
            }
            // 23 is the default BLE ATT MTU, so any other result counts as success. For example,
            // 247 is stored in requestMtuLength and reported to the UI, while 23 is stored and
            // reported as a failure.
            if (mtuRes != 23) {
                requestMtuLength = mtuRes
                upgradeOTAUIListener?.showSettingMtuSuccess(mtuRes)
            } else {
                requestMtuLength = 23
                upgradeOTAUIListener?.showSettingMtuFail(StringUtils.getString(R.string.failed_to_set_mtu_4d8e13))
            }
        }
    }

    /**
     * 连接后先设置手机请求mtu
     */
    override fun connectSuccessMethod(connectedDevice: BluetoothDevice) {
        // The MTU is requested only on non-SPP links, but the connection priority and the
        // one-second version inquiry are started for every link type.
        if (!ifModeSpp) {
            requestMtu(512)
        }
        requestConnectionPriority()
        attachDeviceVersionInformation()
        upgradeOTAUIListener?.showConnectSuccess()
    }

    override fun startConnectMethod(connectedDevice: BluetoothDevice) {
    }

    private fun requestConnectionPriority() {
        // High connection priority is requested only when the mode is a BleConnection and a gatt
        // exists.
        bluetoothMode?.let {
            if (it is BleConnection) {
                val gatt = BluetoothManager2.instance.current().gatt
                gatt?.apply {
                    this.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                }
            }
        }
    }

    private fun setDeviceInformation() {
        // From now on, data arriving on handleUpgrade goes to deviceInfo until another listener is
        // set.
        handleUpgrade.listener = deviceInfo
    }

    /**
     * The value is stored as a static on UpgradeFileMapper, so every context and the mapper itself
     * share one MTU value.
     */
    var requestMtuLength: Int
        get() = UpgradeFileMapper.requestMtuLength
        set(value) {
            UpgradeFileMapper.requestMtuLength = value
        }

    override fun connectedFailMethod() {
        upgradeOTAUIListener?.showConnectFail()
    }

    override fun connect() {
        LogUtil.info(TAG, "connect ", 12)
        upgradeOTAUIListener?.hideMtu()
        // When the adapter is off, the UI is asked to enable Bluetooth and the method returns
        // without calling super.connect().
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            upgradeOTAUIListener?.showOpenBlueToothDevice()
            LogUtil.error(TAG, "", 12)
            return
        }
        upgradeOTAUIListener?.startConnect()
        super.connect()
    }

    /**
     * 初始化句柄，绑定连接方式与句柄
     */
    fun initUpgradePreInformationHandle() {
        // The channel takes the current bluetoothMode and a second argument of 1 when ifModeSpp is
        // true, or 0 otherwise. Call this after bluetoothMode is set and before any code reads
        // handleUpgrade.
        handleUpgrade = if (!ifModeSpp) {
            ProtocolChannel(
                bluetoothMode,
                0
            )
        } else ProtocolChannel(
            bluetoothMode,
            1
        )
    }

    override fun disconnectBluetooth() {
        bluetoothMode.disconnect()
        // Stopping the watchdog here means no resends are attempted on the closed link.
        stopThread()
        val mode = bluetoothMode
        mode.disconnect()
    }

    override fun reConnectBluetooth() {
        // The connection is cast to BluetoothMode, so any other connection type throws
        // ClassCastException.
        handleUpgrade.connection.let {
            it as BluetoothMode
            it.reconnect()
        }
    }

    fun initFilePath(filePath: String?) {
        // A null or blank path is ignored, and the previous path and mapper stay in place. A
        // usable path builds a new UpgradeFileMapper that replaces the old one.
        filePath?.apply {
            if (isBlank()) {
                return
            }
            this@UpgradeContext.filePath = this
            upgradeFileMapper = UpgradeFileMapper(context, this)
        }
    }

    fun attachDeviceInformation(): ByteArray {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        val bytes = byteArrayOf()
        val sentDataFrames = UpdatePacketBuilder.pendingPackets
        LogUtil.info(ProtocolHelpers.TAG, "attachDeviceInformation sentDataFramesHashMap " + sentDataFrames.size, 12)
        // Clearing pendingPackets makes this request the only tracked frame. It is stored under
        // the current opCodeSn, without calling nextOpCodeSn.
        if (sentDataFrames.isNotEmpty()) {
            sentDataFrames.clear()
        }
        sentDataFrames[builder.opCodeSn] = bytes
        LogUtil.info(ProtocolHelpers.TAG, "attachDeviceInformation opCodeSn " + (builder.opCodeSn.toInt() and 0xff), 8)
        return bytes
    }

    fun attachDeviceSyncFirmwareStatus(): ByteArray {
        val builder = this.upgradeFileMapper!!.packetBuilder()
        // The last byte of this five-byte frame is the value returned by nextOpCodeSn(). The frame
        // is stored under builder.opCodeSn as read after that call, so the watchdog can resend it
        // by that key. The other attach methods follow the same pattern.
        val bytes = byteArrayOf(-64, -24, 0, 1, builder.nextOpCodeSn())
        UpdatePacketBuilder.pendingPackets[builder.opCodeSn] = bytes
        LogUtil.debug(ProtocolHelpers.TAG, "attachDeviceSyncFirmwareStatus opCodeSn " + (builder.opCodeSn.toInt() and 0xff))
        return bytes
    }

    fun attachDeviceRefreshFirmwareStatus(): ByteArray {
        val builder = this.upgradeFileMapper!!.packetBuilder()
        val bytes = byteArrayOf(-64, -26, 0, 1, builder.nextOpCodeSn())
        UpdatePacketBuilder.pendingPackets[builder.opCodeSn] = bytes
        LogUtil.debug(ProtocolHelpers.TAG, "attachDeviceRefreshFirmwareStatus opCodeSn " + (builder.opCodeSn.toInt() and 0xff))
        return bytes
    }

    fun attachDeviceIfCanUpdate(): ByteArray {
        val upgradeFileMapper = this.upgradeFileMapper!!
        // The offset and length come from the last tran…UpdateFileInfoOffsetResponse, and
        // ByteUtil.fileCheckData computes the check data over that range of the file.
        val offset = ByteUtil.bytesToLong(upgradeFileMapper.packetBuilder().updateOffset)
        val length = ByteUtil.bytesToInt(upgradeFileMapper.packetBuilder().updateLength)
        val path = upgradeFileMapper.filePath
        val checkData = ByteUtil.fileCheckData(length, path, offset)
        val file = if (ByteUtil.isBlankPath(path)) null else File(path)
        // fileSize is 0 for a blank path, the total size for a directory, the length for an
        // existing file, and -1 otherwise. handleUpdateProgress divides by this value.
        upgradeFileMapper.fileSize = if (file == null) 0L
        else if (file.isDirectory) ByteUtil.directorySize(file)
        else if (file.exists() && file.isFile) file.length() else -1L
        val builder = upgradeFileMapper.packetBuilder()
        // The length field is the update length plus one for the sequence byte, so an update
        // length of 16 gives 17. checkData!! throws when no check data was produced.
        val bytes = ByteUtil.concat(
            byteArrayOf(),
            ByteUtil.intToBytes(ByteUtil.bytesToInt(builder.updateLength) + 1),
            byteArrayOf(builder.nextOpCodeSn()),
            checkData!!
        )
        UpdatePacketBuilder.pendingPackets[builder.opCodeSn] = bytes
        LogUtil.info(ProtocolHelpers.TAG, "attachDeviceIfCanUpdate opCodeSn " + (builder.opCodeSn.toInt() and 0xff), 8)
        return bytes
    }

    fun attachDeviceUpdateFileInfoOffset(): ByteArray {
        val builder = this.upgradeFileMapper!!.packetBuilder()
        val bytes = byteArrayOf(-64, -31, 0, 1, builder.nextOpCodeSn())
        UpdatePacketBuilder.pendingPackets[builder.opCodeSn] = bytes
        LogUtil.info(ProtocolHelpers.TAG, "attachDeviceUpdateFileInfoOffset opCodeSn " + (builder.opCodeSn.toInt() and 0xff), 8)
        return bytes
    }

    fun attachChangeDevice(): ByteArray {
        val builder = this.upgradeFileMapper!!.packetBuilder()
        val bytes = ByteUtil.concat(byteArrayOf(-64, -25, 0, 1, builder.nextOpCodeSn()))
        UpdatePacketBuilder.pendingPackets[builder.opCodeSn] = bytes
        LogUtil.debug(ProtocolHelpers.TAG, "attachChangeDevice opCodeSn " + (builder.opCodeSn.toInt() and 0xff))
        return bytes
    }

    fun attachEnterUpdateMode(): ByteArray {
        val builder = this.upgradeFileMapper!!.packetBuilder()
        val bytes = byteArrayOf(-64, -29, 0, 1, builder.nextOpCodeSn())
        UpdatePacketBuilder.pendingPackets[builder.opCodeSn] = bytes
        LogUtil.info(ProtocolHelpers.TAG, "attachEnterUpdateMode opCodeSn " + (builder.opCodeSn.toInt() and 0xff), 8)
        return bytes
    }

    fun attachFirstSendFirmwareUpdateBlockSync(): List<ByteArray> {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        val splitFullBytesArray = upgradeFileMapper.readBlock(
            builder.totalSize,
            builder.firstDataLength
        )
        // Reads the first block at the totalSize and firstDataLength from the enter-mode reply.
        // Splitting uses the btType variant only when btType is exactly 1.
        return builder.splitPackets(splitFullBytesArray, builder.btType != null && builder.btType == 1.toByte())
    }

    fun attachSendFirmwareUpdateBlockSync(): Pair<List<ByteArray>, Int> {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        // blockSize must already be set by a successful block reply. It is returned next to the
        // packets so the caller knows the device's block size.
        val blockFileSize = builder.blockSize!!
        val secondLastBlockFileSize = ByteUtil.bytesToInt(blockFileSize)
        var getFirmwareBlockArray = Pair<List<ByteArray>, Int>(
            emptyList(),
            secondLastBlockFileSize
        )
        if (!Arrays.equals(upgradeFileMapper.packetBuilder().lastOffset, byteArrayOf()) ||
            !Arrays.equals(upgradeFileMapper.packetBuilder().lastLength, byteArrayOf())
        ) {
            // Reads the block at the offset and length from the last block reply. Both must be
            // non-null here.
            val splitFullBytesArray = upgradeFileMapper.readBlock(
                upgradeFileMapper.packetBuilder().lastOffset!!,
                upgradeFileMapper.packetBuilder().lastLength!!
            )
            getFirmwareBlockArray =
                Pair(
                    upgradeFileMapper.packetBuilder().splitPackets(
                        splitFullBytesArray,
                        upgradeFileMapper.packetBuilder().btType != null && upgradeFileMapper.packetBuilder().btType == 1.toByte()
                    ), secondLastBlockFileSize
                )
        }
        return getFirmwareBlockArray
    }

    /**
     * Matches attachSendFirmwareUpdateBlockSync, but the block is split with splitPacketsV2.
     */
    fun attachSendFirmwareUpdateBlockSync2(): Pair<List<ByteArray>, Int> {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        val blockFileSize = builder.blockSize!!
        val secondLastBlockFileSize = ByteUtil.bytesToInt(blockFileSize)
        var getFirmwareBlockArray = Pair<List<ByteArray>, Int>(
            emptyList(),
            secondLastBlockFileSize
        )
        if (!Arrays.equals(upgradeFileMapper.packetBuilder().lastOffset, byteArrayOf()) ||
            !Arrays.equals(upgradeFileMapper.packetBuilder().lastLength, byteArrayOf())
        ) {
            val splitFullBytesArray = upgradeFileMapper.readBlock(
                upgradeFileMapper.packetBuilder().lastOffset!!,
                upgradeFileMapper.packetBuilder().lastLength!!
            )
            getFirmwareBlockArray =
                Pair(
                    upgradeFileMapper.packetBuilder().splitPacketsV2(
                        splitFullBytesArray,
                        upgradeFileMapper.packetBuilder().btType != null && upgradeFileMapper.packetBuilder().btType == 1.toByte()
                    ), secondLastBlockFileSize
                )
        }
        return getFirmwareBlockArray
    }

    /**
     * Matches attachFirstSendFirmwareUpdateBlockSync, but the block is split with splitPacketsV2
     * and a mutable list is returned.
     */
    fun attachFirstSendFirmwareUpdateBlockSync2(): MutableList<ByteArray> {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        val splitFullBytesArray = upgradeFileMapper.readBlock(
            builder.totalSize,
            builder.firstDataLength
        )
        return builder.splitPacketsV2(
            splitFullBytesArray,
            builder.btType != null && builder.btType == 1.toByte()
        )
    }

    fun attachSetDeviceReboot(): ByteArray {
        val builder = this.upgradeFileMapper!!.packetBuilder()
        val bytes = byteArrayOf(0)
        // The frame is a five-byte head ending in the next sequence number, followed by one zero
        // payload byte, for six bytes in total.
        val frame = ByteUtil.concat(byteArrayOf(-64, 3, 0, 2, builder.nextOpCodeSn()), bytes)
        UpdatePacketBuilder.pendingPackets[builder.opCodeSn] = frame
        LogUtil.debug(ProtocolHelpers.TAG, "attachSetDeviceReboot opCodeSn " + (builder.opCodeSn.toInt() and 0xff))
        return frame
    }

    override fun disConnectedMethod() {
        upgradeOTAUIListener?.showDisConnected()
    }

    fun clearUpdateProgress() {
        this.upgradeFileMapper!!
    }

    fun handleUpdateProgress(): Int {
        val upgradeFileMapper = this.upgradeFileMapper!!
        val builder = upgradeFileMapper.packetBuilder()
        // Both lastLength and lastOffset come from the last successful block reply and throw if
        // they were cleared.
        val lastLength = ByteUtil.bytesToInt(builder.lastLength!!)
        val lastUpgradeOffset = ByteUtil.bytesToLong(upgradeFileMapper.packetBuilder().lastOffset!!)
        // The result is the offset as a percentage of fileSize. For example, an offset of 51200 in
        // a file of 102400 gives 50. An offset and length that are both zero give 100.
        return if (lastUpgradeOffset != 0L || lastLength != 0) {
            (lastUpgradeOffset.toFloat() / upgradeFileMapper.fileSize * 100).toInt()
        } else 100
    }

    fun get_protocol_version(): Int? {
        // Slot 2 holds Byte.toString of byte 5 of a 6-byte version item, so it parses back to an
        // Int. It is null if no such item was received.
        return this.upgradeFileMapper!!.packetBuilder().versionNames[2]?.toInt()
    }

    fun resetAffiliate() {
        val upgradeFileMapper = this.upgradeFileMapper!!
        // Only the sequence number is reset, so the next nextOpCodeSn starts from 0. The pending
        // maps are not touched.
        upgradeFileMapper.packetBuilder().opCodeSn = 0
    }

    /**
     * The listener is cast to ResendController at the first resend or timeout, so any other
     * ReSendListen throws ClassCastException there.
     */
    class ReSendCheckThread(var reSendListen: ReSendListen) : Thread() {
        private val TAG: String = ReSendCheckThread::class.java.simpleName
        /**
         * The unit is loop passes, and each pass sleeps one second.
         */
        private val intervalTime = 10
        private val reSendCount = 3

        init {
            // The static tick map is cleared when each thread is created, so a new watchdog never
            // inherits old counts.
            UpdatePacketBuilder.sentCache.clear()
        }

        /**
         * This counter is private to the thread and tracks how often each sequence number has been
         * resent. It is cleared whenever pendingPackets becomes empty.
         */
        private var sameOpCodeSnReSendCountHashMap: MutableMap<Byte, Long> = HashMap()

        // Every second, frames still waiting for a reply are counted up; after intervalTime
        // seconds they are sent again, and after reSendCount resends the listener is told.
        override fun run() {
            super.run()
            try {
                while (!isInterrupted) {
                    val sentDataFrames = UpdatePacketBuilder.pendingPackets
                    // Each pass adds one tick for every sequence number that is still pending.
                    if (sentDataFrames.isNotEmpty()) {
                        val iterator = sentDataFrames.entries.iterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            val counts = UpdatePacketBuilder.sentCache
                            val key = entry.key
                            val count = counts[entry.key]
                            counts[key] = (count ?: 0L) + 1L
                            LogUtil.error(
                                TAG,
                                                                    this.toString() + " opCodeSnCountHashMap key " + entry.key.toInt() +
                                            " timeCount |" + counts[entry.key] + "  " + counts, 12
                            )
                        }
                        for (entry in UpdatePacketBuilder.sentCache.entries) {
                            // The check is strictly greater than, so a frame is resent on the 11th
                            // pass after its counter was last reset, about every 11 seconds.
                            if (entry.value > intervalTime) {
                                val frames = UpdatePacketBuilder.pendingPackets
                                if (frames[entry.key] != null) {
                                    // When a batch is pending under this key in pendingLists, the
                                    // registry's current updateData is sent again instead of the
                                    // single frame.
                                    if (UpdatePacketBuilder.pendingLists[entry.key] != null) {
                                        LogUtil.error(
                                            TAG,
                                            "" + ByteUtil.byteToHex(entry.key) + "" + entry.key.toInt(),
                                            12
                                        )
                                        val sendDataState = BluetoothModeRegistry.sendDataState
                                        if (sendDataState != null) {
                                            LogUtil.debug(sendDataState.tag5, "")
                                            sendDataState.updateData?.let { sendDataState.sendUpdateData(it, true) }
                                        }
                                    } else {
                                        (reSendListen as ResendController).resend(entry.key, frames[entry.key]!!)
                                    }
                                    // The first resend stores 1. Later resends check the count
                                    // first, then add one. Counts run 1, 2, 3, and the fourth
                                    // resend sees 3 and calls onResendTimeout. Every resend after
                                    // that calls it again.
                                    if (!sameOpCodeSnReSendCountHashMap.containsKey(entry.key)) {
                                        sameOpCodeSnReSendCountHashMap[entry.key] = 1L
                                    } else {
                                        LogUtil.error(
                                            TAG,
                                                                                            this.toString() + " sameOpCodeSnReSendCountHashMap key " +
                                                        entry.key.toInt() + " timeCount " +
                                                        sameOpCodeSnReSendCountHashMap[entry.key].toString() +
                                                        "  " + sameOpCodeSnReSendCountHashMap, 8
                                        )
                                        if (sameOpCodeSnReSendCountHashMap[entry.key]!! >= reSendCount) {
                                            (reSendListen as ResendController).onResendTimeout()
                                        }
                                        sameOpCodeSnReSendCountHashMap[entry.key] =
                                            sameOpCodeSnReSendCountHashMap[entry.key]!! + 1L
                                    }
                                    // Resetting the tick makes the next resend wait a full
                                    // interval again. Keys whose frame is gone are not reset and
                                    // are skipped on every later pass.
                                    UpdatePacketBuilder.sentCache[entry.key] = 0L
                                }
                            }
                        }
                    } else {
                        // When nothing is pending, both counters are cleared, so a later frame
                        // that reuses a sequence number starts at zero.
                        val counts = UpdatePacketBuilder.sentCache
                        if (counts.isNotEmpty()) {
                            counts.clear()
                        }
                        if (sameOpCodeSnReSendCountHashMap.isNotEmpty()) {
                            sameOpCodeSnReSendCountHashMap.clear()
                        }
                    }
                    // The one-second sleep sets the unit for intervalTime. An interrupt during the
                    // sleep throws InterruptedException, which is caught outside the loop and ends
                    // the thread.
                    Thread.sleep(1000L)
                }
            } catch (e: InterruptedException) {
            }
        }
    }

}
