/*
 * Builds a fresh AvHeadsetTtsRuntimeSnapshot from an AudioVideoDeviceManagerV2Impl on every call.
 * Code that holds only the function type can then read the manager's current headset TTS downlink
 * state without depending on the manager itself.
 */
package com.zenderex.atmosphere.headset

import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController

class AvTtsRuntimeSnapshotProvider(
    private val manager: AudioVideoDeviceManagerV2Impl,
) : () -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot {
    /**
     * Nothing is cached: each call rereads the instance fields, while the stereo play-control
     * profile flag is read from the companion and is shared by all managers.
     */
    override fun invoke(): AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot {
        val m = manager
        // needPlayControl is exposed as needPlayControlForHeadsetDownlink.
        return AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot(
            playAudioHandler = m.playAudioHandler,
            allowEmitDecodedPcmToApp = m.allowEmitDecodedPcmToApp,
            allowHeadsetPlayDownlinkBeforeRecordAck = m.allowHeadsetPlayDownlinkBeforeRecordAck,
            needPlayControlForHeadsetDownlink = m.needPlayControl,
            sessionRecordScene = m.sessionRecordScene,
            enableYspfyStereoPlayControlProfile = AudioVideoDeviceManagerV2Impl.enableYspfyStereoPlayControlProfile,
            firstFrameArrived = m.firstFrameArrived,
            zhuoyiStartRecordAckElapsedMs = m.zhuoyiStartRecordAckElapsedMs,
        )
    }
}
