/*
 * Parses each incoming text frame from the speech websocket, reads its "cmd" field and routes it
 * to a handler, which turns server results into callbacks on the single nullable mAsrListener.
 * Results can be recognition, emotion, translation, interpretation, offline or error results.
 * Outgoing audio goes the other way: sendMessage wraps a binary chunk and a copy of its message in
 * a WsRequestDTO and sends it as JSON. If the connection is unusable or the send fails, it may
 * request a reconnect and try once more. Inbound and outbound traffic can be logged and counted,
 * depending on ProviderApplicationInfo.isOutLog and WallSocketLogPolicy.
 */
package com.galtavo.transaient.proider.net.websockt

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ws.WsSendMessage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.websockt.bean.AsrResult
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBean
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketExtBean
import com.galtavo.transaient.proider.net.websockt.bean.WebSocketResponseBean
import com.galtavo.transaient.proider.net.websockt.bean.WsRequestDTO
import okhttp3.WebSocket
import org.json.JSONObject
import java.util.UUID

/**
 * @Description: ASR服务端发来的数据在这分发
 */
open class WallSocketMsg(url: String, appKey: String) : WallSocket(url,appKey) {
    override fun getHeartbeatSource() = WallSocketHeartbeatSource.ASR
    /**
     * Counts outbound packets only while isOutLog is on, so the first logged send gets seq 1; the
     * log policy uses this number to decide which packets to print.
     */
    private var outboundSendSeq = 0L
    /**
     * Outbound and inbound stats objects keep running totals across calls; recordSend or
     * recordMessage returns a summary string only when one should be printed.
     */
    private val outboundStats = WallSocketLogPolicy.OutboundStats()
    private val inboundStats = WallSocketLogPolicy.InboundStats()

    /**
     * Fields read from a frame only for the log line; each is null when absent or blank after
     * trimming.
     */
    data class InboundLogFields(
        val action: String?,
        val errorCode: String?,
        val requestId: String?,
        val scene: String?,
    )

    /**
     * Every callback goes through this listener; while it is null, results, errors and state
     * changes are dropped silently.
     */
    internal var mAsrListener: onWsListener? = null

    private fun dispatchPushBinarySpeech(
        ext: WebSocketExtBean?,
        it: StreamSpeechResultBean,
        dispatch: (StreamSpeechResultBeanVm) -> Unit
    ) {
        // With SUCCESS, the "started" action only signals onAsrStart, and any other action carries
        // a result for the caller's dispatch lambda. With END_MSG_MISSING, only the "recognition"
        // action maps to onAsrFinish; other actions are ignored here rather than reported as
        // errors.
        when (it.errorCode) {
            AsrResultCode.SUCCESS.code -> {
                if (it.action == "started") {
                    mAsrListener?.onAsrStart()
                } else {
                    // Fills in a blank audio direction before the result is wrapped, so the view
                    // model sees the resolved value.
                    reconcilePushBinarySpeechAudioDirection(ext, it)
                    dispatch(StreamSpeechResultBeanVm(it))
                }
            }

            AsrResultCode.END_MSG_MISSING.code -> {
                if (it.action == "recognition") {
                    mAsrListener?.onAsrFinish()
                }
            }

            else -> dispatchAsrError(setASRErrorCode2(it.errorCode, it.requestId, it.msg))
        }
    }

    private fun handleConnectCmd(jsonMessage: String) {
        // requestId is cached even when absent, as an empty string, replacing any earlier cached
        // value.
        val result = WebSocketResponseBean.parseAsrResult(jsonMessage)
        ServiceHub.cacheInterface.saveRequestId(result.requestId ?: "")
        val appKey = result.appkey ?: ""
        // The heartbeat starts and onEventConnect fires only when data and wsId are both present;
        // a connect frame without wsId only updates the cached requestId.
        result.data?.let { dataBean ->
            dataBean.wsId?.let { wsId ->
                startHeart(wsId)
                mAsrListener?.onEventConnect(wsId, appKey)
            }
        }
    }

    private fun handlePingCmd(jsonMessage: String) {
        completeHeartbeatIfPingAck(jsonMessage)
    }

    private fun handlePushMessageCmd(jsonMessage: String) {
        val result = WebSocketResponseBean.parseAsrResult(jsonMessage)
        // Only one result type is handled per frame, checked in order: arsResult, then
        // streamSpeechResult, then offlineResult; a frame with none of them does nothing.
        if (result.data?.arsResult != null) {
            result.data?.arsResult?.let { body: AsrResultBean ->
                when (body.errorCode) {
                    AsrResultCode.SUCCESS.code -> {
                        if (body.action == "started") {
                            mAsrListener?.onAsrStart()
                        } else if (body.action == "emotion") {
                            // Only the first result entry is used, and only when its st value is
                            // non-null; an empty list produces no callback.
                            body.result?.let {
                                it.getOrNull(0)?.apply {
                                    st?.let {
                                        mAsrListener?.onAsrEmotionResult(it)
                                    }
                                }
                            }
                        } else {
                            body.result?.let {
                                it.getOrNull(0)?.apply {
                                    st?.let {
                                        mAsrListener?.onAsrNext(AsrResultBeanVm(body),it)
                                    }
                                }
                            }
                        }
                    }
                    // Unlike the push-binary path, END_MSG_MISSING with any action other than
                    // "recognition" is reported as an error.
                    AsrResultCode.END_MSG_MISSING.code -> {
                        if (body.action == "recognition") {
                            mAsrListener?.onAsrFinish()
                        } else {
                            dispatchAsrError(setASRErrorCode(body))
                        }
                    }
                    else -> {
                        dispatchAsrError(setASRErrorCode(body))
                    }
                }
            }
        } else if (result.data?.streamSpeechResult != null) {
            result.data?.streamSpeechResult?.let {
                when (it.errorCode) {
                    AsrResultCode.SUCCESS.code -> {
                        if (it.action == "started") {
                            mAsrListener?.onAsrStart()
                        } else {
                            mAsrListener?.onTranslateResult(
                                StreamSpeechResultBeanVm(it)
                            )
                        }
                    }

                    AsrResultCode.END_MSG_MISSING.code -> {
                        if (it.action == "recognition") {
                            mAsrListener?.onAsrFinish()
                        } else {
                            dispatchAsrError(setASRErrorCode(it))
                        }
                    }

                    else -> {
                        dispatchAsrError(setASRErrorCode(it))
                    }
                }
            }
        } else if (result.data?.offlineResult != null) {
            // Uses non-null assertions, which the offlineResult null check just above makes hold
            // for this read.
            mAsrListener?.onfflineResult(result.data!!.offlineResult!!)
        }
    }

    /**
     * Logs the failed packet's identifiers, then either returns false or returns whatever the
     * retry lambda returns, so a successful second attempt makes the whole send report true.
     */
    private fun handleSendFailure(
        reason: String,
        mWsSendMessage: WsSendMessage,
        bytes: ByteArray,
        wsNull: Boolean,
        isWSConnected: Boolean,
        retryable: Boolean,
        retry: () -> Boolean,
    ): Boolean {
        Log.e(
            "WallSocketPost",
            "$reason wsNull=$wsNull connected=$isWSConnected eventType=${mWsSendMessage.eventType} end=${mWsSendMessage.end} scene=${mWsSendMessage.scene} taskId=${mWsSendMessage.taskId} requestId=${mWsSendMessage.requestId} packetId=${mWsSendMessage.packetId} binarySize=${bytes.size} retryable=$retryable"
        )
        return if (retryable) retry() else false
    }

    private fun isAllZeroBinary(bytes: ByteArray): Boolean {
        // An empty array is not treated as all-zero: [0,0,0] gives true, [0,1] gives false and []
        // gives false.
        return bytes.isNotEmpty() && bytes.all { it.toInt() == 0 }
    }

    private fun isSystemBluetoothEnabled(): Boolean {
        // Any exception while querying the adapter, as well as a missing adapter, counts as
        // Bluetooth off.
        return runCatching {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            adapter != null && adapter.isEnabled
        }.getOrDefault(false)
    }

    /**
     * Detailed mode prints the whole message through its toString; compact mode prints only the
     * listed identifier fields.
     */
    private fun buildOutboundLog(
        seq: Long,
        byteSize: Int,
        allZero: Boolean,
        mWsSendMessage: WsSendMessage,
    ): String {
        return if (WallSocketLogPolicy.detailedLoggingEnabled) {
            "发送状态 seq=$seq byte.size:$byteSize allZero=$allZero msg:$mWsSendMessage"
        } else {
            "发送 seq=$seq byte.size=$byteSize allZero=$allZero end=${mWsSendMessage.end} eventType=${mWsSendMessage.eventType} scene=${mWsSendMessage.scene} taskId=${mWsSendMessage.taskId} requestId=${mWsSendMessage.requestId} packetId=${mWsSendMessage.packetId} audioDirection=${mWsSendMessage.audioDirection}"
        }
    }

    private fun extractInboundLogFields(json: JSONObject, cmd: String): InboundLogFields {
        // Push-binary frames keep their speech fields under ext.speech and their scene under ext.
        // Each key is tried in camelCase first and then in snake_case.
        if (cmd == SocketCmd.push_binary_message.code) {
            val speech = json.optJSONObject("ext")?.optJSONObject("speech")
            return InboundLogFields(
                action = speech?.optStringNotBlank("action"),
                errorCode = speech?.optStringNotBlank("errorCode") ?: speech?.optStringNotBlank("error_code"),
                requestId = speech?.optStringNotBlank("requestId") ?: speech?.optStringNotBlank("request_id"),
                scene = json.optJSONObject("ext")?.optStringNotBlank("scene"),
            )
        }

        // Other commands carry the speech payload as a JSON string in data.message. If that string
        // does not parse, every field but requestId is null, and requestId falls back to the
        // top-level request_id.
        val messageBody = json.optJSONObject("data")?.optStringNotBlank("message")
        val messageJson = messageBody?.let { runCatching { JSONObject(it) }.getOrNull() }
        return InboundLogFields(
            action = messageJson?.optStringNotBlank("action"),
            errorCode = messageJson?.optStringNotBlank("errorCode") ?: messageJson?.optStringNotBlank("error_code"),
            requestId = messageJson?.optStringNotBlank("requestId")
                ?: messageJson?.optStringNotBlank("request_id")
                ?: json.optStringNotBlank("request_id"),
            scene = messageJson?.optStringNotBlank("scene"),
        )
    }

    private fun JSONObject.optStringNotBlank(name: String): String? {
        // optString with an empty default turns a missing key into "", which trim and takeIf then
        // map to null; for example, "  " gives null and " x " gives "x".
        return optString(name, "").trim().takeIf(String::isNotEmpty)
    }

    /**
     * Fills the result's audioDirection only when it is null or blank, and never overwrites a
     * value the server already set.
     */
    private fun reconcilePushBinarySpeechAudioDirection(
        ext: WebSocketExtBean?,
        it: StreamSpeechResultBean,
    ) {
        val result = it.result ?: return
        if (!result.audioDirection.isNullOrBlank()) {
            return
        }
        val fromExt = ext?.audioDirection?.trim()?.takeIf(String::isNotEmpty)
        val fromWire = it.speechLevelAudioDirection?.trim()?.takeIf(String::isNotEmpty)
        // The ext value wins over the speech-level value. For example, ext " left " and wire
        // "right" resolve to "left"; if both are blank the result is left unchanged.
        val resolved = fromExt ?: fromWire ?: return
        result.audioDirection = resolved
    }

    private fun logInboundMessage(json: JSONObject, cmd: String, length: Int) {
        val fields = extractInboundLogFields(json, cmd)
        val shouldLogMessage =
            WallSocketLogPolicy.shouldLogInboundMessage(cmd, fields.action, fields.errorCode)
        if (shouldLogMessage) {
            if (WallSocketLogPolicy.detailedLoggingEnabled) {
                // Copies through a toString round trip so that removing "data" for the log does
                // not change the object the caller holds; only pushMessage frames keep their data
                // in the detailed log.
                val copy = JSONObject(json.toString())
                if (cmd != SocketCmd.pushMessage.code) {
                    copy.remove("data")
                }
                Log.e("WallSocketMsg", "WallSocket dealMessage :$copy")
            } else {
                Log.e(
                    "WallSocketMsg",
                    "接收 cmd=$cmd scene=${fields.scene ?: ""} action=${fields.action ?: ""} errorCode=${fields.errorCode ?: ""} requestId=${fields.requestId ?: ""} bytes=$length"
                )
            }
        }

        // Stats are recorded whether or not the message itself was logged, and loggedDetail tells
        // the stats object which case happened.
        if (WallSocketLogPolicy.shouldRecordInboundStats(cmd)) {
            inboundStats.recordMessage(
                cmd = cmd,
                byteSize = length,
                loggedDetail = shouldLogMessage,
            )?.let { summary ->
                Log.i("WallSocketMsg", summary)
            }
        }
    }

    private fun setASRErrorCode(body: AsrResult): AsrError {
        return setASRErrorCode2(body.errorCode, body.requestId, body.msg)
    }

    private fun setASRErrorCode2(
        errorCode: String?,
        requestId: String?,
        msg: String?
    ): AsrError {
        // While the device has no network, the server's code is replaced with
        // INTERNAL_CONNECT_FAILED so the caller sees a connectivity error. Otherwise the server's
        // code is looked up as sent, and a null requestId becomes "".
        val nowCode = if (!NetworkUtils.isConnected()) {
            // 没有网络的时候 设置特定的错误码
            AsrResultCode.getEnumByCode(AsrResultCode.INTERNAL_CONNECT_FAILED.code)
        } else {
            AsrResultCode.getEnumByCode(errorCode)
        }
        return AsrError(
            requestId ?: "",
            nowCode,
            msg
        )
    }

    /**
     * EARPHONE_DEVICE_ERROR is not forwarded while the system Bluetooth switch is off.
     */
    private fun shouldSuppressEarphoneDeviceError1016(asrError: AsrError): Boolean {
        // Returns true only for EARPHONE_DEVICE_ERROR while the system Bluetooth switch reads as
        // off; every other error passes through.
        return asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR &&
            !isSystemBluetoothEnabled()
    }

    /**
     * Every error path in this class goes through here, so the Bluetooth suppression applies to
     * all of them.
     */
    private fun dispatchAsrError(asrError: AsrError) {
        if (shouldSuppressEarphoneDeviceError1016(asrError)) {
            Log.i("WallSocketMsg", "skip dispatch 1016 EARPHONE_DEVICE_ERROR: system bluetooth switch off")
            return
        }
        mAsrListener?.onAsrError(asrError)
    }

    /**
     * Sends the binary chunk together with its message as one JSON request;
     * on failure it may reconnect and retry once.
     */
    @Synchronized
    fun sendMessage(
        byte: ByteArray,
        mWsSendMessage: WsSendMessage
    ): Boolean {
        // Being synchronized, concurrent sends are serialized, including any reconnect-and-retry
        // done inside, and outboundSendSeq advances one packet at a time.
        return sendMessageInternal(byte, mWsSendMessage, true)
    }

    private fun sendMessageInternal(
        bytes: ByteArray,
        mWsSendMessage: WsSendMessage,
        allowRetry: Boolean,
    ): Boolean {
        // The field is read once into a local so the null check and the later send use the same
        // socket instance.
        val webSocket: WebSocket? = this.webSocket
        val canSendMessage = canSendMessage()
        // A retry is allowed only on the first attempt and only while the network is up. The retry
        // call passes allowRetry false, so at most two attempts are made per sendMessage call.
        if (webSocket == null || !canSendMessage) {
            return handleSendFailure(
                reason = "发送前连接不可用",
                mWsSendMessage = mWsSendMessage,
                bytes = bytes,
                wsNull = webSocket == null,
                isWSConnected = canSendMessage,
                retryable = allowRetry && NetworkUtils.isConnected(),
            ) {
                requestSendReconnect("send 前连接不可用")
                sendMessageInternal(bytes, mWsSendMessage, false)
            }
        }
        val tempType = mWsSendMessage.eventType
        val copyWsSendMessage = cloneForSend(
            mWsSendMessage,
            sendEventType = if (TextUtils.equals(tempType, "destroy")) "stop" else tempType
        )
        val formReq = WsRequestDTO().also {
            it.appKey = appWsKey
            it.binaryData = bytes
            // A null or empty requestId is replaced by a fresh random UUID for this request only;
            // mWsSendMessage itself is not updated.
            it.requestId = if (TextUtils.isEmpty(mWsSendMessage.requestId)) UUID.randomUUID()
                .toString() else mWsSendMessage.requestId
            it.data = copyWsSendMessage
        }
        val reqJson: String = GsonHelper.gson.toJson(formReq)
        // A false return from the socket's send is treated like an unusable connection and gets
        // the same single retry.
        val ok = webSocket.send(reqJson)
        if (!ok) {
            return handleSendFailure(
                reason = "发送失败",
                mWsSendMessage = mWsSendMessage,
                bytes = bytes,
                wsNull = false,
                isWSConnected = canSendMessage,
                retryable = allowRetry && NetworkUtils.isConnected(),
            ) {
                requestSendReconnect("send 失败")
                sendMessageInternal(bytes, mWsSendMessage, false)
            }
        }
        // formReq.data is the cloned message, so this puts the original event type back on it (for
        // example "stop" back to "destroy") before onSendEvent receives it.
        formReq.data?.eventType = tempType
        mAsrListener?.onSendEvent(copyWsSendMessage)
        if (ProviderApplicationInfo.isOutLog) {
            outboundSendSeq += 1
            val allZero = isAllZeroBinary(bytes)
            // Packets that end a stream or carry an event type are force-logged; plain audio
            // chunks are logged only when the policy samples them.
            val forceLog =
                mWsSendMessage.end || !mWsSendMessage.eventType.isNullOrBlank()
            val shouldLogPacket =
                WallSocketLogPolicy.shouldLogOutboundPacket(outboundSendSeq, forceLog)
            if (shouldLogPacket) {
                val plog = buildOutboundLog(
                    seq = outboundSendSeq,
                    byteSize = bytes.size,
                    allZero = allZero,
                    mWsSendMessage = mWsSendMessage,
                )
                Log.e("WallSocketPost", plog)
            }
            outboundStats.recordSend(
                byteSize = bytes.size,
                allZero = allZero,
                end = mWsSendMessage.end,
                loggedDetail = shouldLogPacket,
            )?.let { summary ->
                Log.i("WallSocketPost", summary)
            }
        }
        return true
    }

    /**
     * Copies every field onto a new message so the outgoing request can carry a different
     * eventType without changing the caller's object; a field added to WsSendMessage will not be
     * sent unless it is also copied here.
     */
    private fun cloneForSend(
        source: WsSendMessage,
        sendEventType: String,
    ): WsSendMessage {
        return WsSendMessage(
            source.wsId,
            source.channel,
            source.token,
            source.deviceId,
            source.sourceLangCode,
            source.scene,
        ).apply {
            end = source.end
            platform = source.platform
            eventType = sendEventType
            eventSentState = source.eventSentState
            targetLangCode = source.targetLangCode
            text = source.text
            userPrompt = source.userPrompt
            voiceLangCode = source.voiceLangCode
            freeMode = source.freeMode
            sourceScene = source.sourceScene
            ttsCode = source.ttsCode
            voiceName = source.voiceName
            voiceCode = source.voiceCode
            sourceDialectCode = source.sourceDialectCode
            sourceIndustryCode = source.sourceIndustryCode
            taskId = source.taskId
            requestId = source.requestId
            localNum = source.localNum
            pauseStartTime = source.pauseStartTime
            packetId = source.packetId
            earphonesMac = source.earphonesMac
            earphonesCaseMac = source.earphonesCaseMac
            openEmotion = source.openEmotion
            speakerDiarization = source.speakerDiarization
            language = source.language
            checkTimeout = source.checkTimeout
            audioDirection = source.audioDirection
        }
    }

    /**
     * Returns true for end packets and for the stop, pause, reset and destroy events.
     */
    private fun shouldSendAllZeroBinary(mWsSendMessage: WsSendMessage): Boolean {
        return mWsSendMessage.end || when (mWsSendMessage.eventType) {
            "stop",
            "pause",
            "reset",
            "destroy" -> true
            else -> false
        }
    }

    /**
     * Every exception is caught and printed, including a frame that is not JSON or has no "cmd"
     * (getString throws), so one bad frame never breaks the receive loop.
     */
    override fun dealMessage(message: String) {
        try {
            val json = JSONObject(message)
            val cmd = json.getString("cmd")
            if (ProviderApplicationInfo.isOutLog) {
                logInboundMessage(json, cmd, message.length)
            }


            // Commands other than these four are ignored after logging; push-binary frames are
            // parsed whole and handed to a separate dispatcher together with this instance.
            if (cmd == SocketCmd.connect.code) {
                handleConnectCmd(message)
            } else if (cmd == SocketCmd.push_binary_message.code) {
                val frame = PushBinaryFrameParser.parse(message)
                WallSocketPushBinaryDispatcher.dispatch(this, frame)
            } else if (cmd == SocketCmd.pushMessage.code) {
                handlePushMessageCmd(message)
            } else if (cmd == SocketCmd.ping.code) {
                handlePingCmd(message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Call-recording and WelnoVel results share the push-binary success, finish and error handling
     * and differ only in which listener method gets the view model.
     */
    internal fun dispatchCallRecordingPushBinarySpeech(
        ext: WebSocketExtBean?,
        it: StreamSpeechResultBean,
    ) {
        dispatchPushBinarySpeech(ext, it) { mAsrListener?.onCallRecordingInterpretationResult(it) }
    }

    internal fun dispatchWelnoVelPushBinarySpeech(
        ext: WebSocketExtBean?,
        it: StreamSpeechResultBean,
    ) {
        dispatchPushBinarySpeech(ext, it) { mAsrListener?.onWelnoVelInterpretationResult(it) }
    }

    /**
     * Unlike the shared helper, this path does not reconcile audio direction before wrapping the
     * result.
     */
    internal fun dispatchSimultaneousInterpretationPushBinarySpeech(it: StreamSpeechResultBean) {
        when (it.errorCode) {
            AsrResultCode.SUCCESS.code -> {
                if (it.action == "started") {
                    mAsrListener?.onAsrStart()
                } else {
                    mAsrListener?.onSimultaneousInterpretationResult(StreamSpeechResultBeanVm(it))
                }
            }
            AsrResultCode.END_MSG_MISSING.code -> {
                if (it.action == "recognition") {
                    mAsrListener?.onAsrFinish()
                }
            }
            else -> dispatchAsrError(setASRErrorCode2(it.errorCode, it.requestId, it.msg))
        }
    }

    override fun close(keepList: Boolean, reconnect: Boolean) {
        // The listener is cleared only after the base close has run, so any callback made during
        // that call still reaches it; keepList true keeps it for reuse.
        super.close(keepList, reconnect)
        if (!keepList) {
            mAsrListener = null
        }
    }

    override fun onStateChange(value: WallSocketStatus) {
        Log.d("onStateChange", "长连接状态 onEventState: $value  $mAsrListener")
        // Forwards every connection state change to the listener, if one is set, after logging it
        // together with the listener's string form.
        mAsrListener?.onEventState(value)
    }
}
