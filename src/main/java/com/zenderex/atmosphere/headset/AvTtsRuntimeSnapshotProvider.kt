package com.zenderex.atmosphere.headset

import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController

class AvTtsRuntimeSnapshotProvider(
    private val manager: AudioVideoDeviceManagerV2Impl,
) : () -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot {
    /**
     * Reads the manager's fields fresh on every call, so each snapshot reflects current state. The
     * stereo profile flag is read through the class name, so all instances share it.
     */
    override fun invoke(): AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot {
        val m = manager
        // needPlayControl is exposed as needPlayControlPcmToApp, and firstFrameArrived as
        // zhuoyiFirstVoiceFrameSeenThisSession.
        return AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot(
            playAudioHandler = m.playAudioHandler,
            allowEmitDecodedPcmToApp = m.allowEmitDecodedPcmToApp,
            allowHeadsetPlayDownlinkBeforeRecordAck = m.allowHeadsetPlayDownlinkBeforeRecordAck,
            needPlayControlPcmToApp = m.needPlayControl,
            sessionRecordScene = m.sessionRecordScene,
            yspfyDualChannelAllPlayControl = AudioVideoDeviceManagerV2Impl.enableYspfyStereoPlayControlProfile,
            zhuoyiFirstVoiceFrameSeenThisSession = m.firstFrameArrived,
            zhuoyiStartRecordAckElapsedMs = m.zhuoyiStartRecordAckElapsedMs,
        )
    }
}
