package com.zenderex.atmosphere.headset

/** The recording stopped and the headset acknowledged StopRecord. */
object RecordingFinished : RecordingState()

/** The headset is about to play translated audio; [reason] names the step that asked for it. */
data class PrepareTranslatePlayback(val reason: String) : RecordingState()

/** The audio/video translation playback mode was written to the earphone; [playing] is the new mode. */
data class AudioVideoTranslationPlaybackModeUpdated(val playing: Boolean) : RecordingState()

/** PlayStopControl could not be sent: the transport to the earphone is not ready. */
data class PlayStopControlTransportNotReadyEvent(val message: String) : RecordingState()

/** StopRecord could not be sent: the transport to the earphone is not ready. */
data class ZhuoyiStopRecordTransportNotReadyEvent(val message: String) : RecordingState()
