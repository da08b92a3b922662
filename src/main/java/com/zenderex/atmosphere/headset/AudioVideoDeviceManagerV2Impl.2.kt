package com.zenderex.atmosphere.headset

import android.bluetooth.BluetoothDevice
import app.instance.AppLog
import com.galtavo.entity.devices.TwsDeviceState
import wuqi.tool.android.all.bluetooth.device.IDevice
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.WuQiDeviceSession

/**
 * V2 音视频配套设备管理器实现。
 */
class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {
    private val TAG = "AudioVideoDeviceV2"
    @Volatile private var recordWuQiSession: WuQiDeviceSession? = null
    @Volatile private lateinit var sessionTransport: WuQiDeviceSession.Transport
    /**
     * Only the SPP transport is checked. A revive is tried first, then the link must be fully
     * usable. Reading sessionTransport before it is assigned throws, because it is lateinit.
     */
    private suspend fun ensureZhuoyiRecordTransportReadyBeforeStart(api: RecordApi, op: String) {
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return
        tryReviveZhuoyiSppTransportLocked(api)
        val twsInfo: TwsDeviceState = IDeviceManager.get().twsInfo
        // The volatile field is copied once so every check below sees the same session.
        val sess = recordWuQiSession
        val dev: IDevice? = sess?.device
        val h: AudioPlayHandler? = api.audioHandler
        val btConnected = twsInfo.isBtConnected
        val ok =
            btConnected &&
                dev != null &&
                dev.connected &&
                dev.ready &&
                h?.transportReady == true &&
                h.writeDelegate != null
        if (!ok) {
            val btDevice: BluetoothDevice? = dev?.device
            AppLog.d(
                TAG,
                "ensureZhuoyiRecordTransportReadyBeforeStart($op) fail bt=$btConnected sess=${dev != null} " +
                    "connected=${dev?.connected} ready=${dev?.ready} transport=${h?.transportReady} " +
                    "writeDelegate=${h?.writeDelegate != null} mac=${btDevice?.address}",
            )
            val msg = zhuoyiStopRecordTransportNotReadyMessage()
            // Any op other than "resume" is reported as a start failure.
            if (op == "resume") {
                failRecordingTransition(RecordingEvent.RecordingResumeFailed(msg), "resume_spp_not_ready")
            } else {
                failRecordingTransition(RecordingEvent.RecordingStartFailed(msg), "start_spp_not_ready")
            }
        }
    }

    /**
     * Unlike the start check, this returns silently when there is no session or device, and never
     * reports a failure.
     */
    private suspend fun ensureZhuoyiSppAliveBeforeZhuoyiCmd(api: RecordApi, stage: String) {
        if (sessionTransport != WuQiDeviceSession.Transport.SPP) return
        val sess = recordWuQiSession ?: return
        val dev = sess.device ?: return
        if (!dev.connected || !dev.ready) {
            AppLog.d(TAG, "ensureZhuoyiSppAliveBeforeZhuoyiCmd($stage): SPP down, refresh")
            tryReviveZhuoyiSppTransportLocked(api)
        }
    }

}
