/*
 * Runs an earphone firmware upgrade through one UpgradeContext held in upgradeContext, and every
 * public operation does nothing when that field is null. checkOrCreateContext builds or reuses the
 * context, sets its transport (SPP UUID with MTU 650, or GATT UUIDs with MTU 223), and registers a
 * listener that turns numeric updateUI codes into IEarphoneOtaHost callbacks. Calls then follow
 * the order create, connect or startOta, pause/resume/cancel, destroy. Before connecting or
 * starting, ensureDebugReadHook wraps the context's packet reader in DebugReadFromCommunication,
 * which logs packets and drops unexpected ones while the upgrade waits for entry. Many SDK members
 * are reached by reflection that swallows failures, so a missing member becomes null, false or a
 * no-op instead of an exception.
 */
package com.dalsaria.aw01.services.bluetooth.core.ota

import android.bluetooth.BluetoothDevice
import android.content.Context

import channel.ChannelId

import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.listener.DefaultEarphoneOtaListener
import com.dalsaria.aw01.services.bluetooth.core.textparser.earphone.OtaPercentParser
import com.galtavo.transaient.ext.Log

import app.upgrade.state.UpgradeState

import communication.ReadFromCommunication

import org.dalsaria.android.sdk.context.UpgradeContext

class EarphoneOtaManager(
    appContext: Context,
    private val host: IEarphoneOtaHost,
) {

    /**
     * Wraps the SDK's original reader and runs in a fixed order: trace, filter, delegate, then
     * trace again. Because it is an inner class, it reads the outer manager's current state and
     * protocol snapshot on every packet.
     */
    inner class DebugReadFromCommunication(
        private val delegate: ReadFromCommunication,
    ) : ReadFromCommunication {

        override fun read(response: ByteArray) {
            // The state's simple class name is the key for both tracing and filtering, and it is
            // "null" when there is no context or no state.
            val stateName = currentOtaState?.javaClass?.simpleName ?: "null"

            if (shouldTraceRawPacket(stateName, response)) {
                debugLog(
                    "=ota raw read= state=$stateName len=${response.size} data=${formatByteArray(response)} protocol=${buildProtocolSnapshot()}"
                )
            }
            // Returning here means the SDK never receives the dropped packet.
            if (shouldDropPacketForCurrentState(stateName, response)) {
                return
            }

            delegate.read(response)
            // The state is read again so the second log line shows any state change that happened
            // during delegate.read.
            val finalStateName = currentOtaState?.javaClass?.simpleName ?: "null"
            if (shouldTraceRawPacket(finalStateName, response)) {
                debugLog(
                    "=ota raw read done= state=$finalStateName protocol=${buildProtocolSnapshot()}"
                )
            }
        }
    }

    /**
     * Only the application context is kept, not the caller's context object.
     */
    private val appContext = appContext.applicationContext
    private val otaPercentParser = OtaPercentParser()
    /**
     * Packets that arrive in these states are logged whatever their length; in other states only
     * packets of 64 bytes or fewer are logged.
     */
    private val tracedStateNames = setOf(
        "AttachDeviceInformationState",
        "OffsetOTAState",
        "CanUpdateOTAState",
        ASK_ENTER_UPGRADE_STATE_NAME,
        "DoubleOsOTAState",
    )

    /**
     * Null when no context has been created, after destroy, or when construction failed.
     */
    var upgradeContext: UpgradeContext? = null
        private set

    /**
     * Resolved by reflection on every access, so it is null if the getter cannot be found or
     * throws.
     */
    val currentOtaState: UpgradeState?
        get() = upgradeContext?.let { getOtaState(it) }

    /**
     * Exceptions from the SDK are swallowed, and the context is kept; only destroy drops it.
     */
    fun cancel() {
        upgradeContext?.let {
            try {
                it.cancelUpgradeOTA()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * The existing context is reused only when one exists and reuse is true. In that case the mode
     * is reapplied only when it differs. For example, a GATT context called with (true, true) gets
     * the SPP UUID and MTU 650, then its pre-information handling runs again. In every other case
     * the old context is destroyed and a new one is built.
     */
    fun checkOrCreateContext(modeSpp: Boolean, reuse: Boolean) {
        val currentContext = upgradeContext
        if (currentContext != null && reuse) {
            if (isModeSpp(currentContext) != modeSpp) {
                applyModeAndUuid(modeSpp)
                upgradeContext?.initUpgradePreInformationHandle()
            }
            ensureDebugReadHook("checkOrCreateContext:reuse")
            return
        }

        destroy()
        // A missing SDK class and any other construction failure both leave the field null, which
        // disables all later calls.
        upgradeContext = try {
            UpgradeContext(appContext, "")
        } catch (error: NoClassDefFoundError) {
            Log.e(TAG, "UpgradeContext class missing, disable ota. $error")
            null
        } catch (error: Throwable) {
            Log.e(TAG, "UpgradeContext init failed, disable ota. $error")
            null
        }
        if (upgradeContext == null) {
            return
        }

        // Mode and UUIDs are set before the pre-information handling and before the hook is
        // installed.
        applyModeAndUuid(modeSpp)
        upgradeContext?.initUpgradePreInformationHandle()
        ensureDebugReadHook("checkOrCreateContext:init")

        setUpgradeUiListener(upgradeContext, object : DefaultEarphoneOtaListener() {
            override fun startConnect() {
                host.onOtaConnectStart()
            }

            override fun showDeviceVersionInformation(ver: Array<out String>) {
                // Null version entries become empty strings before they reach the host.
                host.onOtaFirmwareInfo(ver.map { it ?: "" }.toTypedArray())
            }

            override fun showConnectSuccess() {
                host.onOtaConnectSuccess()
            }

            override fun showConnectFail() {
                host.onOtaConnectFail()
            }

            // The payload is formatted once for every code. Codes not listed below are ignored.
            // Code 100012 passes the text to OtaPercentParser and casts its result to Float for
            // the progress value.
            override fun updateUI(i: Int, o: Any?) {
                currentOtaState
                val payloadText = formatUiPayload(o)
                when (i) {
                    100000 -> host.onOtaSuccess()
                    100012 -> host.onOtaProgress(payloadText, otaPercentParser.onParser(payloadText) as Float)
                    // These five codes all go to onOtaInterrupt, with the raw code passed along so
                    // the host can tell them apart.
                    200000, 100017, -100000, -100001, -100002 -> host.onOtaInterrupt(i, payloadText)
                    100013 -> host.onOtaPause(i, payloadText)
                    // This code is forwarded only when the payload is an array; its elements are
                    // stringified, with null becoming an empty string.
                    100015 -> {
                        if (o is Array<*>) {
                            val ver = o.map { it?.toString() ?: "" }.toTypedArray()
                            host.onOtaFirmwareInfo(ver)
                        }
                    }
                }
            }
        })
    }

    /**
     * Both the context and the device are required. The hook is installed before connecting so
     * packets read during the connection are already traced.
     */
    fun connect(device: BluetoothDevice?) {
        if (upgradeContext == null || device == null) {
            return
        }
        ensureDebugReadHook("connect")
        upgradeContext?.setDevice(device)
        upgradeContext?.connect()
    }

    fun connectSuccessMethod(device: BluetoothDevice?) {
        if (device == null) {
            return
        }
        // No context check is needed before the hook, because ensureDebugReadHook returns early
        // when there is no context.
        ensureDebugReadHook("connectSuccessMethod")
        upgradeContext?.connectSuccessMethod(device)
    }

    /**
     * Clears the file path and detaches the UI listener before destroying the upgrade, then drops
     * the reference. With no context, it only nulls the field.
     */
    fun destroy() {
        upgradeContext?.let {
            it.initFilePath("")
            setUpgradeUiListener(it, null)
            it.destroyUpgradeOTA()
        }
        upgradeContext = null
    }

    /**
     * Can be called repeatedly, because a reader that is already a DebugReadFromCommunication is
     * left alone and wrappers never stack. Any failure to reach the mode or reader is logged, and
     * the hook is skipped.
     */
    fun ensureDebugReadHook(source: String) {
        val currentContext = upgradeContext ?: return
        val bluetoothMode = try {
            currentContext.bluetoothMode
        } catch (error: Throwable) {
            debugLog(
                "=ota raw hook= source=$source failed to get bluetoothMode ${error.javaClass.simpleName}:${error.message}"
            )
            return
        }

        val modeSerial = try {
            bluetoothMode.readFromCommunication
        } catch (error: Throwable) {
            debugLog(
                "=ota raw hook= source=$source failed to get readFromCommunication ${error.javaClass.simpleName}:${error.message}"
            )
            return
        }
        if (modeSerial == null) {
            debugLog("=ota raw hook= source=$source skip, readFromCommunication=null mode=${bluetoothMode.javaClass.simpleName}")
            return
        }
        if (modeSerial is DebugReadFromCommunication) {
            return
        }

        debugLog(
            "=ota raw hook= source=$source install delegate=${modeSerial.javaClass.name} mode=${bluetoothMode.javaClass.name}"
        )
        bluetoothMode.readFromCommunication = DebugReadFromCommunication(modeSerial)
    }

    val device: BluetoothDevice?
        get() = upgradeContext?.getDevice()

    /**
     * Null is passed through to the SDK unchanged.
     */
    fun initFilePath(filePath: String?) {
        upgradeContext?.let {
            it.initFilePath(filePath)
        }
    }

    fun pause() {
        upgradeContext?.pauseUpgradeOTA()
    }

    fun reStart() {
        upgradeContext?.reStartUpgradeOTA()
    }

    fun resume() {
        upgradeContext?.resumeUpgradeOTA()
    }

    /**
     * A null device is ignored, and the current device stays set.
     */
    fun setDevice(device: BluetoothDevice?) {
        upgradeContext?.let {
            if (device != null) {
                it.setDevice(device)
            }
        }
    }

    /**
     * Has the same preconditions and hook step as connect, but starts the upgrade instead.
     */
    fun startOta(device: BluetoothDevice?) {
        if (upgradeContext == null || device == null) {
            return
        }
        ensureDebugReadHook("startOta")
        upgradeContext?.setDevice(device)
        upgradeContext?.startUpgradeOTA()
    }

    /**
     * SPP passes one UUID for both arguments with MTU 650. GATT passes the service UUID, RX, then
     * TX twice, with MTU 223.
     */
    private fun applyModeAndUuid(modeSpp: Boolean) {
        val currentContext = upgradeContext ?: return
        setModeSpp(currentContext, modeSpp)
        if (modeSpp) {
            currentContext.setUUIDCustomValue(
                "00007034-0000-1000-8000-00805F9B34FB",
                "00007034-0000-1000-8000-00805F9B34FB",
            )
            currentContext.requestMtuLength = 650
        } else {
            currentContext.setUUIDCustomValue(
                Config.Service.UUID_EARPHONE_OTA,
                Config.Characteristic.UUID_EARPHONE_OTA_RX,
                Config.Characteristic.UUID_EARPHONE_OTA_TX,
                Config.Characteristic.UUID_EARPHONE_OTA_TX,
            )
            currentContext.requestMtuLength = 223
        }
    }

    private fun debugLog(message: String) {
        Log.d(TAG, message)
    }

    /**
     * Each byte is masked to be unsigned, so byte -29 prints as 0xE3 rather than as a negative
     * value.
     */
    private fun formatByteArray(data: ByteArray?): String {
        if (data == null) {
            return "null"
        }
        return data.joinToString(prefix = "[", postfix = "]", separator = ", ") {
            "0x%02X".format((it.toInt() and 0xFF))
        }
    }

    /**
     * A null payload gives an empty string. Primitive arrays are joined as is, for example
     * IntArray(1, 2) gives "[1, 2]". Object arrays print null elements as "null".
     */
    private fun formatUiPayload(payload: Any?): String {
        return when (payload) {
            null -> ""
            is IntArray -> payload.joinToString(prefix = "[", postfix = "]")
            is FloatArray -> payload.joinToString(prefix = "[", postfix = "]")
            is LongArray -> payload.joinToString(prefix = "[", postfix = "]")
            is BooleanArray -> payload.joinToString(prefix = "[", postfix = "]")
            is Array<*> -> payload.joinToString(prefix = "[", postfix = "]") { it?.toString() ?: "null" }
            else -> payload.toString()
        }
    }

    /**
     * Bytes are formatted through ChannelId.format, and everything else through toString.
     */
    private fun formatValue(value: Any?): String {
        return when (value) {
            null -> "null"
            is Byte -> ChannelId.format(value)
            else -> value.toString()
        }
    }

    /**
     * Tries the two getter names in order and returns null if neither works.
     */
    private fun getOtaState(upgradeContext: UpgradeContext): UpgradeState? {
        return invokeObject(upgradeContext, "getOtaState", "getOtaState\$wuqiSDK_release")
    }

    /**
     * The first name with a zero-argument method decides the result, and a non-Boolean result
     * counts as false. If that call throws, the next name is tried. If no name resolves, the
     * result is false.
     */
    private fun invokeBoolean(target: Any, vararg names: String): Boolean {
        names.forEach { name ->
            try {
                val method = target.javaClass.methods.firstOrNull { it.name == name && it.parameterTypes.isEmpty() }
                    ?: return@forEach
                return method.invoke(target) as? Boolean ?: false
            } catch (_: Throwable) {
            }
        }
        return false
    }

    /**
     * Invokes the first one-parameter method found by name and stops. A throwing call moves on to
     * the next name. If nothing matches, nothing happens and nothing is reported.
     */
    private fun invokeVoid(target: Any, vararg names: String, value: Any?) {
        names.forEach { name ->
            try {
                val method = target.javaClass.methods.firstOrNull { it.name == name && it.parameterTypes.size == 1 } ?: return@forEach
                method.invoke(target, value)
                return
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Four getter spellings are tried, and false is returned if none resolves.
     */
    private fun isModeSpp(upgradeContext: UpgradeContext): Boolean {
        return invokeBoolean(upgradeContext, "getIfModeSpp", "isIfModeSpp", "getModeSpp", "isModeSpp")
    }

    private fun setModeSpp(upgradeContext: UpgradeContext, modeSpp: Boolean) {
        invokeVoid(upgradeContext, "setIfModeSpp", "setModeSpp", value = modeSpp)
    }

    /**
     * Reads the byte at OTA_COMMAND_INDEX as unsigned. Packets of 4 bytes or fewer give null. A
     * 5-byte packet with 0xE3 at index 4 gives 227.
     */
    private fun parseProtocolCommand(response: ByteArray): Int? {
        if (response.size <= OTA_COMMAND_INDEX) {
            return null
        }
        return response[OTA_COMMAND_INDEX].toInt() and 0xFF
    }

    /**
     * Walks up the superclass chain until some class declares the field. It returns null both when
     * the field is not found and when its value is null.
     */
    private fun readField(target: Any, fieldName: String): Any? {
        var currentClass: Class<*>? = target.javaClass
        while (currentClass != null) {
            try {
                val field = currentClass.getDeclaredField(fieldName)
                field.isAccessible = true
                return field.get(target)
            } catch (_: Throwable) {
                currentClass = currentClass.superclass
            }
        }
        return null
    }

    /**
     * A getter that is missing or returns null falls back to the field.
     */
    private fun readMember(target: Any, methodName: String, fieldName: String): Any? {
        return invokeGetter(target, methodName) ?: readField(target, fieldName)
    }

    /**
     * Passing a null listener detaches the current one.
     */
    private fun setUpgradeUiListener(upgradeContext: UpgradeContext?, listener: Any?) {
        if (upgradeContext == null) {
            return
        }
        invokeVoid(
            upgradeContext,
            "setUpgradeOTAUIListener",
            "setUpgradeOTAUIListener\$wuqiSDK_release",
            value = listener,
        )
    }

    /**
     * A packet is dropped only when the state is AskEnterUpgradeOTAState and its command byte is
     * not 0xE3. For example, command 0x10 in that state is dropped and logged as 0x10. Packets too
     * short to carry a command always pass.
     */
    private fun shouldDropPacketForCurrentState(stateName: String, response: ByteArray): Boolean {
        val command = parseProtocolCommand(response) ?: return false
        if (stateName != ASK_ENTER_UPGRADE_STATE_NAME) {
            return false
        }
        if (command == OTA_COMMAND_ENTER_UPGRADE) {
            return false
        }

        debugLog(
            "=ota raw filter= state=$stateName drop unexpected command=0x${command.toString(16).uppercase().padStart(2, '0')} data=${formatByteArray(response)}"
        )
        return true
    }

    /**
     * A packet is traced if either condition holds, so a 100-byte packet in an untraced state is
     * not logged.
     */
    private fun shouldTraceRawPacket(stateName: String, data: ByteArray): Boolean {
        return stateName in tracedStateNames || data.size <= 64
    }

    /**
     * 读取 UpgradeContext 内部 OTA 协议状态。
     */
    fun buildProtocolSnapshot(): String {
        // Any reflective failure becomes a snapshot_error string instead of an exception, because
        // this method runs inside the packet read path.
        val currentContext = upgradeContext ?: return "context=null"
        return try {
            val mapperField = UpgradeContext::class.java.getDeclaredField("upgradeFileMapper")
            mapperField.isAccessible = true
            val mapper = mapperField.get(currentContext) ?: return "upgradeFileMapper=null"
            val getInquireAndAnalyzeMethod = mapper.javaClass.methods.firstOrNull {
                it.name == "getInquireAndAnalyze" && it.parameterTypes.isEmpty()
            } ?: return "inquireAndAnalyze=null"
            val inquireAndAnalyze = getInquireAndAnalyzeMethod.invoke(mapper) ?: return "inquireAndAnalyze=null"

            // opCodeSn is fetched through its getter or, failing that, its field, and then serves
            // as the lookup key for both tracked-frame maps.
            val opCodeSn = readMember(inquireAndAnalyze, "getOpCodeSn", "opCodeSn")
            val canUpdateResult = invokeGetter(inquireAndAnalyze, "getCanUpdateResult")
            val enterModeResult = invokeGetter(inquireAndAnalyze, "getEnterModeResult")
            val needCrc32 = invokeGetter(inquireAndAnalyze, "getNeedCrc32")
            val firstOffsetAddress = formatByteArray(invokeGetter(inquireAndAnalyze, "getFirstOffsetAddress") as? ByteArray)
            val firstDataLength = formatByteArray(invokeGetter(inquireAndAnalyze, "getFirstDataLength") as? ByteArray)
            // Both frame maps are reached through static accessor methods on the analyzer's class.
            val lastSentFrame = formatByteArray(
                findTrackedFrame(inquireAndAnalyze.javaClass, "access\$getSentDataFramesHashMap\$cp", opCodeSn)
            )
            val lastWholeFrame = formatByteArray(
                findTrackedFrame(inquireAndAnalyze.javaClass, "access\$getSendDataWholeFramesHashMap\$cp", opCodeSn)
            )

            "opCodeSn=$opCodeSn, canUpdateResult=${formatValue(canUpdateResult)}, enterModeResult=${formatValue(enterModeResult)}, needCrc32=${formatValue(needCrc32)}, firstOffsetAddress=$firstOffsetAddress, firstDataLength=$firstDataLength, lastSentFrame=$lastSentFrame, lastWholeFrame=$lastWholeFrame"
        } catch (error: Throwable) {
            "snapshot_error=${error.javaClass.simpleName}:${error.message}"
        }
    }

    /**
     * 按 opCodeSn 取已发送的帧，取不到时取键最大的帧。
     */
    private fun findTrackedFrame(analyzerClass: Class<*>, accessorName: String, opCodeSn: Any?): ByteArray? {
        // A non-Byte opCodeSn, or no entry for it, falls back to the largest key. A matching value
        // that is not a ByteArray yields null.
        val targetSn = opCodeSn as? Byte
        return try {
            val method = analyzerClass.methods.firstOrNull {
                it.name == accessorName && it.parameterTypes.isEmpty()
            } ?: return null
            // The accessor is static, so it is invoked with a null receiver.
            val hashMap = method.invoke(null) as? Map<*, *> ?: return null
            if (targetSn != null && hashMap[targetSn] != null) {
                hashMap[targetSn] as? ByteArray
            } else {
                // Keys are ranked as unsigned bytes, so key -1 (0xFF) ranks above 0x7F.
                hashMap.maxByOrNull { (it.key as Number).toByte().toInt() and 0xFF }?.value as? ByteArray
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Because T is erased at runtime, as? T does not check the returned object's actual type here.
     */
    private fun <T> invokeObject(target: Any, vararg names: String): T? {
        names.forEach { name ->
            try {
                val method = target.javaClass.methods.firstOrNull { it.name == name && it.parameterTypes.isEmpty() } ?: return@forEach
                @Suppress("UNCHECKED_CAST")
                return method.invoke(target) as? T
            } catch (_: Throwable) {
            }
        }
        return null
    }

    /**
     * Returns null when the method is absent, when it throws, or when it returns null.
     */
    private fun invokeGetter(target: Any, methodName: String): Any? {
        return try {
            target.javaClass.methods.firstOrNull { it.name == methodName && it.parameterTypes.isEmpty() }
                ?.invoke(target)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * OTA_COMMAND_INDEX and OTA_COMMAND_ENTER_UPGRADE together define the packet filter used in
     * the ask-enter-upgrade state.
     */
    companion object {
        private const val TAG = "EarphoneOtaManager"
        private const val ASK_ENTER_UPGRADE_STATE_NAME = "AskEnterUpgradeOTAState"
        private const val OTA_COMMAND_ENTER_UPGRADE = 0xE3
        private const val OTA_COMMAND_INDEX = 4
    }
}
